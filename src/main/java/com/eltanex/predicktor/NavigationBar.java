package com.eltanex.predicktor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The bar at the bottom of each screen (layout navigationbar): button 0 opens the input screen,
 * 1 The Doctor Says and 2 Is It Normal.
 */
public class NavigationBar {

	/**
	 * BUTTONS and SCREENS pair up by index and must keep the same order and length. setSelected
	 * counts in this order.
	 */
	private static final int[] BUTTONS = {R.id.nav_predicktor_button, R.id.nav_thedocsays_button, R.id.nav_isitnormal_button};
	private static final Class<?>[] SCREENS = {PredicktorActivity.class, EltaNexArticleActivity.class, IsItNormalActivity.class};

	private Activity act;

	public NavigationBar(Activity act) {
		this.act = act;
		for (int i = 0; i < BUTTONS.length; i++) {
			final Class<?> screen = SCREENS[i];
			// The activity's layout must be set before the bar is built, or findViewById finds no
			// button.
			act.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button of the current screen also starts that screen again.
					act.startActivity(new Intent(act, screen));
				}
			});
		}
	}

	/**
	 * Shows button index as the current one and the others as not.
	 */
	public void setSelected(int index) {
		for (int i = 0; i < BUTTONS.length; i++) {
			act.findViewById(BUTTONS[i]).setBackgroundResource(i == index ? R.drawable.bottommenubarselect : R.drawable.bottommenubarfull);
		}
	}
}
