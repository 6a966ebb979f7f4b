/*
 * Checks the bottom navigation bar and the population figures of Is It Normal. The bar test opens
 * each of the three screens, checks that only its own button shows as selected and that every
 * button starts its screen. The figures test moves the seekbar and compares the figures, after
 * they spin, with values from PredicktorCalculator. It then pauses the activity and checks that
 * the figures stop changing.
 */
package com.eltanex.predicktor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IsItNormalActivityTest {

	private static final int[] NAV = {R.id.nav_predicktor_button, R.id.nav_thedocsays_button, R.id.nav_isitnormal_button};
	private static final Class<?>[] SCREENS = {PredicktorActivity.class, EltaNexArticleActivity.class, IsItNormalActivity.class};

	@Test
	public void theBarReachesEveryScreenFromEveryScreenAndShowsTheCurrentOne() {
		// Three screens by three buttons, nine clicks; the current screen's own button starts it
		// again.
		for (int from = 0; from < 3; from++) {
			Activity act = Robolectric.buildActivity(SCREENS[from].asSubclass(Activity.class)).setup().get();
			for (int i = 0; i < 3; i++) {
				// The background must come from a resource id, or the comparison fails.
				int bg = shadowOf(act.findViewById(NAV[i]).getBackground()).getCreatedFromResId();
				assertEquals(i == from ? R.drawable.bottommenubarselect : R.drawable.bottommenubarfull, bg);
				act.findViewById(NAV[i]).performClick();
				assertEquals(SCREENS[i].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	private String stat(Activity act, int include) {
		View stat = act.findViewById(include);
		// Number and magnitude are joined with one space, which assertFigure splits apart again.
		return ((TextView) stat.findViewById(R.id.center_number)).getText() + " "
				+ ((TextView) stat.findViewById(R.id.center_text)).getText();
	}

	/** The figure is cut to three digits, so it is within one percent. */
	private void assertFigure(double expected, String magnitude, Activity act, int include) {
		String[] shown = stat(act, include).split(" ");
		assertEquals(magnitude, shown[1]);
		// The tolerance is one percent of the expected value; for 6.5, 3.57 × below is allowed an
		// error of 3.57 × below / 100.
		assertEquals(expected, Double.parseDouble(shown[0]), expected / 100);
	}

	/** Lets the figures spin down: about fifty ticks of 50 ms. */
	private void spin() throws InterruptedException {
		// 60 rounds of a real 50 ms sleep followed by an idle, three seconds in all, leave room
		// beyond the fifty ticks the figures need.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void aChosenLengthGivesThreeFigures() throws InterruptedException {
		ActivityController<IsItNormalActivity> c = Robolectric.buildActivity(IsItNormalActivity.class).setup();
		IsItNormalActivity act = c.get();
		// Before any spin, the figures show placeholders and only the magnitude is set.
		assertEquals("??? BILLION", stat(act, R.id.sizestats1));
		assertEquals("??? MILLION", stat(act, R.id.sizestats3));

		SeekBar bar = (SeekBar) act.findViewById(R.id.length_seekbar);
		// Position 40 is 2.5 + 4.0 = 6.5; setProgress alone reaches the listener.
		bar.setProgress(40);
		assertEquals("6.5 inches", ((TextView) act.findViewById(R.id.length_number)).getText().toString());
		spin();
		// 3.57 billion, and half of 335 million, times the share below 6.5; the band 6.45 to 6.55.
		double below = PredicktorCalculator.cumulativeNormalDistribution(6.5);
		double band = PredicktorCalculator.cumulativeNormalDistribution(6.55) - PredicktorCalculator.cumulativeNormalDistribution(6.45);
		assertFigure(3.57 * below, "BILLION", act, R.id.sizestats1);
		assertFigure(335 * .5 * below, "MILLION", act, R.id.sizestats2);
		assertFigure(335 * .5 * band, "MILLION", act, R.id.sizestats3);

		bar.setProgress(10);
		spin();
		// At 3.5 the world figure is below a billion, so it is shown in millions, and the billions
		// are scaled by 1000.
		assertFigure(3570 * PredicktorCalculator.cumulativeNormalDistribution(3.5), "MILLION", act, R.id.sizestats1);

		bar.setProgress(20);
		// After the pause, one idle lets queued work run; the figure read then must stay the same
		// through a full spin.
		c.pause();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		String paused = stat(act, R.id.sizestats1);
		spin();
		assertEquals(paused, stat(act, R.id.sizestats1));
	}
}
