package com.eltanex.predicktor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that follows a PredictionMeter: type 1 the whole inches, type 2 the first decimal,
 * type 3 the share of lengths below it as a whole percent.
 */
public class MeterTextView extends TextView {

	private int type = 1;
	private int slowFactor = 1;
	private int updates = 0;

	public MeterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * With a slow factor of n the text changes on every n-th move of the meter only.
	 */
	public void setSlowFactor(int slowFactor) {
		this.slowFactor = slowFactor;
	}

	public void setPredictionMeter(PredictionMeter meter) {
		meter.addMeterText(this);
	}

	/**
	 * The settled length is always shown, whatever the slow factor.
	 */
	void meterMoved(double length, boolean settled) {
		// The counter only moves on unsettled moves. With a factor of 3, moves 0, 3 and 6 are
		// shown. The factor must be at least 1.
		if (settled || updates++ % slowFactor == 0)
			setText(textFor(length));
	}

	private String textFor(double length) {
		// Rounding to tenths comes first, so 5.96 shows as "6" and ".0" rather than "5" and ".9".
		long tenths = Math.round(length * 10);
		switch (type) {
		case 2:
			return "." + (tenths % 10);
		case 3:
			return Math.round(100 * PredicktorCalculator.cumulativeNormalDistribution(length)) + "%";
		default:
			return Long.toString(tenths / 10);
		}
	}
}
