/*
 * Checks the result screen of PredicktionActivity: the meter swing, the texts that follow it, the
 * contribute link and the back button. Answers are stored in the Predicktor application before the
 * activity is built. show builds the activity and gives it one frame, focus, then another frame;
 * run then advances the clock frame by frame so the swing can be watched.
 */
package com.eltanex.predicktor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PredicktionActivityTest {

	private Predicktor app;

	@Before
	public void frames() {
		// Frames come only as the clock runs, so the swing can be watched.
		ShadowChoreographer.setPaused(true);
		// Each test gets its own application, so the answers set in one test do not carry over.
		app = (Predicktor) RuntimeEnvironment.getApplication();
	}

	private PredicktionActivity show() {
		ActivityController<PredicktionActivity> c = Robolectric.buildActivity(PredicktionActivity.class).setup();
		run(16);
		// Focus is given between frames, as a device would after layout.
		c.windowFocusChanged(true);
		run(16);
		return c.get();
	}

	/** Lets the clock run frame by frame. */
	private void run(long ms) {
		// Steps of 16 ms, rounded up: run(400) runs 25 frames.
		for (long t = 0; t < ms; t += 16)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	private String text(PredicktionActivity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	@Test
	public void meterSwingsToTheLengthAndTheTextsFollow() {
		app.setIndex("butt", 4);
		app.setIndex("height", 0);
		PredicktionActivity act = show();
		// 400 ms into the 1500 ms outward swing, from 2.5 toward 6.0 plus the 0.5 overshoot, the
		// needle is still between its ends.
		run(400);
		double moving = ((PredictionMeter) act.findViewById(R.id.predicktion_meter)).getCurrentLength();
		assertTrue(moving > 2.5 && moving < 6.7);
		// 3000 ms covers the 1500 ms out swing and the 800 ms swing back.
		run(3000);
		// 5.5 + 0.6 (butt) + 0.4 (height 62) - 0.5 (age 18) = 6.0
		assertEquals("6", text(act, R.id.length_result_integer));
		assertEquals(".0", text(act, R.id.length_result_rest));
		// The share shown for 6.0 is 69 percent.
		assertEquals("69%", text(act, R.id.center_number));
		// A settled ordinary length leaves the result without an animation, unlike the pornstar
		// case below.
		assertNull(act.findViewById(R.id.length_result_integer).getAnimation());
	}

	@Test
	public void pornStarGivesTheTopLengthAndPulses() {
		// Index 0 for pornstar gives 8.5, the top of the dial.
		app.setIndex("pornstar", 0);
		PredicktionActivity act = show();
		run(2500);
		assertEquals("8", text(act, R.id.length_result_integer));
		assertEquals(".5", text(act, R.id.length_result_rest));
		assertNotNull(act.findViewById(R.id.length_result_integer).getAnimation());
	}

	@Test
	public void contributeSendsDeviceAndSize() {
		// The device id is set first so the deviceid parameter can be compared with it; 5.3 is the
		// size with only this test's settings.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		PredicktionActivity act = show();
		act.postUniversity(null);
		Intent browser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("abc123", browser.getData().getQueryParameter("deviceid"));
		assertEquals("5.3", browser.getData().getQueryParameter("size"));
	}

	@Test
	public void backReturnsToTheInputScreen() {
		PredicktionActivity act = show();
		// Back starts the input screen and finishes this one.
		act.back(null);
		assertEquals(PredicktorActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertTrue(act.isFinishing());
	}
}
