package com.eltanex.predicktor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The dial of the result screen. Its needle swings from the low end past the length and back to
 * it; the linked MeterTextViews follow the length the needle points at.
 */
public class PredictionMeter extends ImageView {

	/**
	 * The dial runs from MIN_LENGTH on the left (-90 degrees) to MAX_LENGTH on the right (90).
	 */
	private static final double MIN_LENGTH = 2.5;
	/**
	 * Example: 5.5 is 0 degrees (upright), 2.5 is -90 and 8.5 is 90.
	 */
	private static final double MAX_LENGTH = 8.5;
	/**
	 * The needle overshoots by half an inch. For 8.5 it swings to 9.0, which is 105 degrees, past
	 * the end of the dial.
	 */
	private static final double OVERSHOOT = 0.5;

	private ImageView needle;
	private double length;
	/**
	 * The needle starts each swing from here.
	 */
	private double currentLength = MIN_LENGTH;
	private Animation.AnimationListener returnListener;
	private List<MeterTextView> texts = new ArrayList<MeterTextView>();

	public PredictionMeter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initializeMeter(ImageView predick) {
		needle = predick;
	}

	public void setLength(double length) {
		this.length = length;
	}

	public double getCurrentLength() {
		return currentLength;
	}

	public void setReturnAnimationListener(Animation.AnimationListener listener) {
		returnListener = listener;
	}

	void addMeterText(MeterTextView text) {
		// Linking a text twice would move it twice per frame and throw off its slow-factor count.
		if (!texts.contains(text))
			texts.add(text);
	}

	/**
	 * Swings the needle out past the length; when that ends, the swing back to the length carries
	 * the return listener.
	 */
	public void startAnimation() {
		// The swing back is built first and final, so the end of the outward swing can start it.
		final Animation back = new Swing(length + OVERSHOOT, length, 800, true);
		back.setAnimationListener(returnListener);
		// Out takes 1500 ms and back 800 ms, so the needle comes to rest 2.3 s after the start.
		Animation out = new Swing(MIN_LENGTH, length + OVERSHOOT, 1500, false);
		out.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
				needle.startAnimation(back);
			}
		});
		needle.startAnimation(out);
	}

	private void moveTo(double value, boolean settled) {
		currentLength = value;
		for (MeterTextView text : texts)
			text.meterMoved(value, settled);
	}

	/**
	 * Turns the needle about its bottom centre from one length to another.
	 */
	private class Swing extends Animation {
		private double from, to;
		private boolean settles;
		private float pivotX, pivotY;

		Swing(double from, double to, long duration, boolean settles) {
			this.from = from;
			this.to = to;
			this.settles = settles;
			setDuration(duration);
			setInterpolator(new DecelerateInterpolator());
			// Without fill-after, the needle would snap back to no rotation when a swing ends.
			setFillAfter(true);
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The needle turns about its own bottom centre.
			pivotX = width / 2f;
			pivotY = height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// The last frame takes the exact target, so the settled text shows the length itself
			// and not a float sum.
			double value = interpolatedTime >= 1 ? to : from + (to - from) * interpolatedTime;
			float degrees = (float) ((value - MIN_LENGTH) / (MAX_LENGTH - MIN_LENGTH) * 180 - 90);
			t.getMatrix().setRotate(degrees, pivotX, pivotY);
			// Only the last frame of the swing back counts as settled. The outward swing never
			// settles.
			moveTo(value, settles && interpolatedTime >= 1);
		}
	}
}
