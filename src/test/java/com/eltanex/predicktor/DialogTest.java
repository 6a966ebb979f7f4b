/*
 * Checks the two dialog classes against a live PredicktorActivity. A WarningDialog must show the
 * message of the given string and close on cancel. A YesNoDialog must show the given text, report
 * each button to its callback and close.
 */
package com.eltanex.predicktor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

	private Activity act;
	/**
	 * Shared by both answers in one test, so the order of the calls shows as "yesno".
	 */
	private String answer = "";

	@Before
	public void open() {
		// Each test builds a fresh input screen to host its dialogs.
		act = Robolectric.buildActivity(PredicktorActivity.class).setup().get();
	}

	@Test
	public void warningShowsItsMessageAndCancelCloses() {
		new WarningDialog(act, R.string.disagree).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Disagree", ((TextView) dialog.findViewById(R.id.warningmsg)).getText().toString());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	private Dialog yesNo() {
		new YesNoDialog(act, R.layout.termsofusedialog, R.string.app_name, new YesNoDialog.Callback() {
			public void afterYes() { answer += "yes"; }
			public void afterNo() { answer += "no"; }
		}).show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The third argument, the app_name string, appears in the content view.
		assertEquals("Predicktor", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		return dialog;
	}

	@Test
	public void yesAndNoEachAnswerAndClose() {
		Dialog dialog = yesNo();
		dialog.findViewById(R.id.yes).performClick();
		assertEquals("yes", answer);
		assertFalse(dialog.isShowing());

		// A new dialog is needed because the first one closed on yes.
		dialog = yesNo();
		dialog.findViewById(R.id.no).performClick();
		assertEquals("yesno", answer);
		assertFalse(dialog.isShowing());
	}
}
