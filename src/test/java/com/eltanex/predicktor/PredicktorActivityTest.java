/*
 * Drives the main screen under Robolectric with a shadow accelerometer. Most tests open a question
 * popup by clicking its button, pick an answer, close it through popupDismiss, and then check the
 * index kept by the Predicktor application object and the drawable and background names shown on
 * the buttons. The last tests feed fake accelerometer readings or click calculate, and check
 * whether the result screen gets started.
 */
package com.eltanex.predicktor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class PredicktorActivityTest {

	private PredicktorActivity act;
	private Predicktor app;
	/**
	 * The same instance is registered in open() and used by sense(), so the events built from it
	 * reach whatever listener the activity registered for this sensor.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	@Before
	public void open() {
		// The sensor is added before the activity is built, so it already exists when setup() runs
		// the activity's lifecycle.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(accelerometer);
		act = Robolectric.buildActivity(PredicktorActivity.class).setup().get();
		app = (Predicktor) act.getApplication();
	}

	private View popup(int buttonId) {
		act.findViewById(buttonId).performClick();
		// Idling the main looper runs any posted work before the latest popup window is read, so
		// the content view belongs to the popup just opened.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private String image(int buttonId) {
		// Turns the drawable back into its resource entry name, so assertions compare names like
		// "ruler" instead of raw resource ids.
		int res = shadowOf(((ImageButton) act.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
		return act.getResources().getResourceEntryName(res);
	}

	private String background(View view) {
		return act.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
	}

	@Test
	public void opensWithTitlesGrayButtonsAndFirstTabSelected() {
		assertEquals("PREDICKTABLES", ((TextView) act.findViewById(R.id.activity_title_two)).getText().toString());
		assertEquals("butt_icon_gray", image(R.id.buttsize_button));
		assertEquals("ruler", image(R.id.height_button));
		assertEquals("bottommenubarselect", background(act.findViewById(R.id.nav_predicktor_button)));
		assertEquals("bottommenubarfull", background(act.findViewById(R.id.nav_isitnormal_button)));
	}

	@Test
	public void answersAreStoredOnCloseAndShownOnTheirButtons() {
		View butt = popup(R.id.buttsize_button);
		// Options count from 1 but stored indexes count from 0, so option4 is expected to be
		// stored as 3.
		butt.findViewById(R.id.option4).performClick();
		assertEquals("orange_button", background(butt.findViewById(R.id.option4)));
		assertEquals("default_button", background(butt.findViewById(R.id.option3)));
		// The close handler is called directly with a null view, and the stored index is only
		// checked after this call.
		act.popupDismiss(null);
		assertEquals(3, app.getIndex("butt"));
		assertEquals("blue_butt_l", image(R.id.buttsize_button));
		assertEquals("predicktables_selected_button", background(act.findViewById(R.id.buttsize_button)));

		View finger = popup(R.id.fingersize_button);
		finger.findViewById(R.id.option1).performClick();
		act.popupDismiss(null);
		assertEquals(0, app.getIndex("finger"));

		View height = popup(R.id.height_button);
		((SeekBar) height.findViewById(R.id.seekbar)).setProgress(16);
		// Progress 16 reads as 78 inches, 6 feet 6 inches, in line with the calculator test, where
		// height index i stands for 62 + i inches.
		assertEquals("6'6\"", ((TextView) height.findViewById(R.id.popuptext)).getText().toString());
		act.popupDismiss(null);
		assertEquals(16, app.getIndex("height"));
		// The image number is one above the stored index: 16 shows height_17.
		assertEquals("blue_height_17", image(R.id.height_button));

		View gay = popup(R.id.gay_button);
		assertEquals("No", ((Button) gay.findViewById(R.id.no_button)).getText().toString());
		gay.findViewById(R.id.yes_button).performClick();
		assertEquals("orange_button", background(gay.findViewById(R.id.yes_button)));
		assertEquals("default_button", background(gay.findViewById(R.id.no_button)));
		act.popupDismiss(null);
		// Yes is stored as index 0.
		assertEquals(0, app.getIndex("gay"));
		assertEquals("gay_yes_blue", image(R.id.gay_button));
	}

	@Test
	public void closingUntouchedStoresTheDefault() {
		popup(R.id.age_button);
		act.popupDismiss(null);
		// An age popup closed without any input still stores index 2 and updates the button image.
		assertEquals(2, app.getIndex("age"));
		assertEquals("blue_age_18s", image(R.id.age_button));
	}

	@Test
	public void customSliderStoresAbsoluteValuesAndShowsTheirImage() {
		app.setIndex("age", 35);
		// The last argument is subtracted from the stored value to get the slider position: 35 -
		// 18 = 17. On dismiss the absolute 35 is stored again, not 17.
		PDTSlidePopup age = new PDTSlidePopup(new PopupManager(act, app), act, app, R.layout.slidepopup, "age",
				R.string.age_title, 0, R.array.age_images, R.array.age_items, 70, 18);
		age.showPopupWindow();
		View view = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(17, ((SeekBar) view.findViewById(R.id.seekbar)).getProgress());
		assertEquals("35", ((TextView) view.findViewById(R.id.popuptext)).getText().toString());
		age.dismissPopupWindow();
		assertEquals(35, app.getIndex("age"));
		assertEquals("blue_age_30s", image(R.id.age_button));
	}

	@Test
	public void resetBringsBackGrayImagesAndCalculatorValues() {
		popup(R.id.pornstar_button).findViewById(R.id.yes_button).performClick();
		act.popupDismiss(null);
		// Reset is expected to drop the earlier Yes and put back the calculator's reset values,
		// which differ from its start values (5.8 against 5.3).
		act.findViewById(R.id.reset_button).performClick();
		assertEquals("porn_star_icon_gray", image(R.id.pornstar_button));
		assertEquals("predicktables_button", background(act.findViewById(R.id.pornstar_button)));
		assertEquals(1, app.getIndex("pornstar"));
		assertEquals(5, app.getIndex("age"));
		assertEquals(5.8, app.calculateLength(), 1e-9);
	}

	/**
	 * Builds an event with only the z axis set, so each reading's size is z alone.
	 */
	private void sense(float z) {
		shadowOf(act.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, z}).build());
	}

	@Test
	public void shakeOpensTheResultOnlyAfterTheGap() {
		sense(30);
		// A strong reading followed 50 ms later by a calm one must not yet start the result
		// screen. After another 100 ms, 150 ms in all, a calm reading does.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		sense(SensorManager.GRAVITY_EARTH);
		assertNull(shadowOf(act).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		sense(SensorManager.GRAVITY_EARTH);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(PredicktionActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void noShakeWhilePopupIsOpen() {
		// With the ring popup still open, neither a strong reading nor a 200 ms wait leads to the
		// result screen.
		popup(R.id.ring_button);
		sense(30);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		sense(SensorManager.GRAVITY_EARTH);
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void calculateOpensTheResult() {
		act.findViewById(R.id.shake_calculate_button).performClick();
		assertEquals(PredicktionActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
