package com.eltanex.predicktor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The Button of the dialog layouts.
 */
public class MyButton extends Button {

	/**
	 * The two-argument constructor is the one a layout inflates.
	 */
	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
