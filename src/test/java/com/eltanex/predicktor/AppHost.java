/*
 * Runs the app under Robolectric as one JUnit test and drives it with commands read from standard
 * input. The test sets up a simulated device, starts the launch activity and keeps a stack of
 * ActivityControllers as its own back stack. After each command, settle runs frames and then
 * starts or finishes the activities the app asked for, and print dumps the front window's views.
 * start and finish move the activities through their lifecycle calls in the order a device uses.
 * The loop ends on end of input or when the stack empties.
 */
package com.eltanex.predicktor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The start: runs the app in Robolectric as a device would and reads commands, one a line, from
 * standard input (see README). It is the host only; everything the app does stays in its classes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

	public static void main(String[] args) {
		// Running the class through JUnitCore lets RobolectricTestRunner build the Android
		// environment before run starts; the exit code is 0 only if the test passed.
		Result result = new JUnitCore().run(AppHost.class);
		for (Failure failure : result.getFailures())
			System.out.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The activities the app has started, the front one last. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final Context app = RuntimeEnvironment.getApplication();
	private Sensor accelerometer;

	@Test
	public void run() throws Exception {
		// The device: its id, a display whose frames come as the clock runs, an accelerometer.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a8c21d07b9e46");
		// With the choreographer paused, frames come only when clock advances the looper, every 16
		// ms.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Registers an accelerometer so getDefaultSensor finds one and shake commands have a
		// listener to reach.
		shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);

		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// The stack empties when the last activity finishes; print has already reported that the
		// app closed.
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped without being echoed.
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			try {
				// A failing command is printed and the loop goes on, so settle and print still run
				// after it.
				command(line.split("\\s+"));
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			// Settled even after an error, since a command may have started or finished activities
			// before it threw.
			settle();
			print();
		}
	}

	private void command(String[] words) throws Exception {
		switch (words[0]) {
		case "tap":
			// The remaining words are joined back together, so tap can name a multi-word button
			// text.
			View view = find(String.join(" ", Arrays.copyOfRange(words, 1, words.length)));
			if (view != null)
				view.performClick();
			break;
		case "slide":
			View bar = find(words[1]);
			if (bar instanceof SeekBar)
				drag((SeekBar) bar, Integer.parseInt(words[2]));
			else if (bar != null)
				System.out.println("not a seekbar: " + words[1]);
			break;
		case "shake":
			// One reading of 30 m/s², about 3 g, then readings of exactly one g every 20 ms for
			// 500 ms, 25 in all.
			sense(0, 0, 30);
			for (int t = 0; t < 500; t += 20) {
				clock(20);
				sense(0, 0, SensorManager.GRAVITY_EARTH);
			}
			break;
		case "back":
			front().onBackPressed();
			break;
		case "wait":
			// Advances both real time and the looper clock in 16 ms steps, rounded up, so wait 40
			// runs three steps, 48 ms.
			for (int t = 0, ms = Integer.parseInt(words[1]); t < ms; t += 16) {
				Thread.sleep(16);
				clock(16);
			}
			break;
		case "shot":
			shot(words[1]);
			break;
		default:
			System.out.println("unknown command: " + words[0]);
		}
	}

	/** Moves a seekbar as a finger would: touch, move to the position, let go. */
	private void drag(SeekBar bar, int progress) {
		// Calls the hidden SeekBar and ProgressBar methods that a touch would call, so the
		// listener receives fromUser true and no animation runs.
		ReflectionHelpers.callInstanceMethod(SeekBar.class, bar, "onStartTrackingTouch");
		ReflectionHelpers.callInstanceMethod(ProgressBar.class, bar, "setProgressInternal",
				ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
				ClassParameter.from(boolean.class, false));
		ReflectionHelpers.callInstanceMethod(SeekBar.class, bar, "onStopTrackingTouch");
	}

	private void sense(double x, double y, double z) {
		shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] {(float) x, (float) y, (float) z})
						.setTimestamp(System.nanoTime()).build());
	}

	private void clock(long ms) {
		// idleFor moves the main looper clock forward and runs the tasks and frames that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private Activity front() {
		return stack.get(stack.size() - 1).get();
	}

	/** The front window: the front activity's last popup or dialog, else its own window. */
	private View frontWindow() {
		List<View> windows = windows();
		return windows.get(windows.size() - 1);
	}

	private List<View> windows() {
		// WindowManagerGlobal keeps every attached root view; only those of the front activity are
		// kept, with its decor view first.
		List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		List<View> mine = new ArrayList<>();
		mine.add(front().getWindow().getDecorView());
		for (View v : all) {
			// The decor view is skipped so it is not added twice, and detached windows are
			// ignored.
			if (v != mine.get(0) && activityOf(v.getContext()) == front() && v.isAttachedToWindow())
				mine.add(v);
		}
		return mine;
	}

	private static Activity activityOf(Context context) {
		// Unwraps ContextWrapper layers until an Activity is found; an application context gives
		// null.
		while (context instanceof ContextWrapper && !(context instanceof Activity))
			context = ((ContextWrapper) context).getBaseContext();
		return context instanceof Activity ? (Activity) context : null;
	}

	/** The view with id name, else a shown view without an id whose text is name. */
	private View find(String name) {
		// getIdentifier returns 0 when no id resource has that name, and the text search is used
		// instead.
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		// Both lookups search only the front window, so a popup shields the activity beneath it.
		View view = id == 0 ? withText(frontWindow(), name) : frontWindow().findViewById(id);
		if (view == null)
			System.out.println("no view: " + name);
		return view;
	}

	private static View withText(View view, String text) {
		// Only shown TextViews without an id can match, compared case-insensitively; the search is
		// depth-first and returns the first match in child order.
		if (view.getId() == View.NO_ID && view.isShown() && view instanceof TextView
				&& ((TextView) view).getText().toString().equalsIgnoreCase(text))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Runs a frame, then plays the host's part for the activities it started or finished. */
	private void settle() {
		boolean changed = true;
		// Repeats because a started or finished activity can itself start or finish others; it
		// stops after a pass that changes nothing.
		while (changed && !stack.isEmpty()) {
			// One frame, so that what changed is laid out.
			clock(16);
			changed = false;
			// Iterates over a copy because start and finish change the stack.
			for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
				Intent intent;
				while ((intent = shadowOf(c.get()).getNextStartedActivity()) != null) {
					changed = true;
					// An intent without a component, such as a browser request, is printed instead
					// of started.
					if (intent.getComponent() == null)
						System.out.println("leaves the app: " + intent.getAction() + " " + intent.getData());
					else
						start(intent);
				}
			}
			for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
				if (c.get().isFinishing()) {
					changed = true;
					finish(c);
				}
			}
		}
	}

	private void start(Intent intent) {
		Class<? extends Activity> screen;
		try {
			// Class.forName requires the named activity to be on the host's classpath.
			screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		// With CLEAR_TOP, the matching activity and everything above it are finished before a new
		// instance is built.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = 0; i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == screen) {
					while (stack.size() > i)
						finish(stack.get(stack.size() - 1));
					break;
				}
			}
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// The screen below loses focus and pauses before the new one is created, and stops only
		// after the new one has focus.
		if (below != null)
			below.windowFocusChanged(false).pause();
		ActivityController<? extends Activity> next = Robolectric.buildActivity(screen, intent).setup();
		stack.add(next);
		// One frame first, so the new window is laid out before it gains focus.
		clock(16);
		next.windowFocusChanged(true);
		if (below != null)
			below.stop();
	}

	private void finish(ActivityController<? extends Activity> c) {
		// Only removing the front activity brings the one beneath it back; a covered activity is
		// only destroyed.
		boolean wasFront = c == stack.get(stack.size() - 1);
		stack.remove(c);
		if (wasFront) {
			c.windowFocusChanged(false).pause();
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).restart().resume();
			c.stop();
		}
		c.destroy();
		// After a frame, the uncovered activity receives focus, as in start.
		if (wasFront && !stack.isEmpty()) {
			clock(16);
			stack.get(stack.size() - 1).windowFocusChanged(true);
		}
	}

	private void print() {
		if (stack.isEmpty()) {
			System.out.println("the app has closed");
			return;
		}
		View window = frontWindow();
		System.out.println("screen: " + front().getClass().getSimpleName()
				+ (window == front().getWindow().getDecorView() ? "" : " (popup)"));
		printViews(window);
	}

	private void printViews(View view) {
		// A hidden view is skipped together with all of its children.
		if (!view.isShown())
			return;
		String text = null;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			text = ((TextView) view).getText().toString();
		else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			// An image is printed by the resource name of its drawable, but only if the drawable
			// came from a resource id.
			int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
			if (res > 0)
				text = "[" + app.getResources().getResourceEntryName(res) + "]";
		}
		if (text != null) {
			// Views without an id are printed as "-".
			String id = view.getId() > 0 ? app.getResources().getResourceEntryName(view.getId()) : "-";
			System.out.println("  " + id + ": " + text.replace("\n", " "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printViews(((ViewGroup) view).getChildAt(i));
		}
	}

	/** Draws the front activity's windows, popups over it, into a PNG. */
	private void shot(String file) throws Exception {
		View decor = front().getWindow().getDecorView();
		// The bitmap has the front activity's size; popups are drawn into it at their own
		// positions.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		// Drawn twice: an animated view shows the transformation of the draw before.
		for (int pass = 0; pass < 2; pass++) {
			Canvas canvas = new Canvas(bitmap);
			for (View window : windows()) {
				int[] at = new int[2];
				// Each window is shifted to its screen position, so popups land over the right
				// part of the activity.
				window.getLocationOnScreen(at);
				canvas.save();
				canvas.translate(at[0], at[1]);
				// Animations are drawn at the clock's time, as a frame would be.
				ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
				window.draw(canvas);
				canvas.restore();
			}
		}
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
