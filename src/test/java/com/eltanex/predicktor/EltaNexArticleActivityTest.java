/*
 * Checks which article EltaNexArticleActivity shows for the index passed in its intent, and that
 * its buttons open the browser or finish. One test follows the real route, from a popup's
 * read-more button on the input screen to the intent that popup starts. The others build the
 * activity directly, with or without an index.
 */
package com.eltanex.predicktor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EltaNexArticleActivityTest {

	private EltaNexArticleActivity open(Intent intent) {
		return Robolectric.buildActivity(EltaNexArticleActivity.class, intent).setup().get();
	}

	private String text(EltaNexArticleActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void readMoreInAPopupOpensThatCategorysArticle() {
		PredicktorActivity input = Robolectric.buildActivity(PredicktorActivity.class).setup().get();
		// Opens the shoe-size popup; idling the looper lets it show before its read-more button is
		// found.
		input.findViewById(R.id.shoesize_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.readmore).performClick();

		// The activity is built from the intent the popup started, so the test also checks that
		// the index reaches it.
		EltaNexArticleActivity act = open(shadowOf(input).getNextStartedActivity());
		assertEquals("The oldest guess in the book", text(act, R.id.subTitle));
		assertTrue(text(act, R.id.faqArticle).startsWith("Shoe Size\n"));
		assertTrue(text(act, R.id.faqArticle).endsWith("away from ten.\n"));
	}

	@Test
	public void everyArticleIndexHasItsRawText() {
		String[] titles = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.faq_title);
		// Every title in faq_title must start its article text, followed by a newline.
		for (int i = 0; i < titles.length; i++) {
			EltaNexArticleActivity act = open(new Intent().putExtra("faqindex", i));
			assertTrue(text(act, R.id.faqArticle).startsWith(titles[i] + "\n"));
		}
	}

	@Test
	public void withoutAnIndexTheFirstArticleShows() {
		// Without a faqindex extra, the first article, Age, is shown.
		EltaNexArticleActivity act = open(new Intent());
		assertEquals("Does it shrink with the years?", text(act, R.id.subTitle));
		assertTrue(text(act, R.id.faqArticle).startsWith("Age\n"));
	}

	@Test
	public void readMoreOpensTheBrowserAndBackCloses() {
		EltaNexArticleActivity act = open(new Intent());
		// The handlers are called directly, with null in place of a clicked view.
		act.readMore(null);
		Intent browser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http", browser.getData().getScheme());

		// A second activity is used for back, so the browser check does not affect it.
		act = open(new Intent());
		act.back(null);
		assertTrue(act.isFinishing());
	}
}
