package com.eltanex.predicktor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView of the dialog layouts.
 */
public class MyTextView extends TextView {

	/**
	 * The two-argument constructor is the one a layout inflates.
	 */
	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
