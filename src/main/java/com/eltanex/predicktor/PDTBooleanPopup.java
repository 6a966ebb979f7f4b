package com.eltanex.predicktor;

import android.view.View;
import android.widget.Button;

/**
 * Yes/no popup: yes_button picks index 0 and no_button index 1 of the item and image arrays.
 */
public class PDTBooleanPopup extends PDTPopup {

	private Button[] btns;

	public PDTBooleanPopup(PopupManager popupmanager, PredicktorActivity act, Predicktor app, int popuplayout, String bname, int titleid, int articleindex, int imglistid, int itemlistid) {

		super(popupmanager, act, app, popuplayout, bname, titleid, articleindex, imglistid, itemlistid);

		// The buttons must exist before the restore below calls select.
		initialize();

		// As in PDTMCPopup, a stored non-default state is restored at construction.
		if (!this.app.isDefaultState(this.name)) {
			// One stored index picks both the image and the selected button.
			String filename = images[this.app.getIndex(this.name)];
			PDTAct.setImageButton(this.name, filename, false);
			select(app.getIndex(this.name));
		}
	}

	/**
	 * Initializes the popup
	 */
	private void initialize() {
		btns = new Button[2];
		btns[0] = (Button) popupview.findViewById(R.id.yes_button);
		btns[1] = (Button) popupview.findViewById(R.id.no_button);

		for (int i = 0; i < btns.length; i++) {
			// itemtexts needs at least two entries, yes first and no second.
			btns[i].setText(itemtexts[i]);
			btns[i].setOnClickListener(listener);
		}
	}

	/**
	 * Shows the picked button selected and the other one unselected
	 * @param newindex
	 * 			0 for yes, 1 for no
	 */
	private void select(int newindex) {
		for (int i = 0; i < btns.length; i++) {
			btns[i].setBackgroundResource(i == newindex ? R.drawable.orange_button : R.drawable.default_button);
		}
		currentIndex = newindex;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any view other than yes_button counts as no.
			select(v.getId() == R.id.yes_button ? 0 : 1);
		}
	};

	@Override
	public void showPopupWindow() {
		super.showPopupWindow();
		// Only the first showing from the default state marks the item as answered and shows its
		// stored choice.
		if (app.isDefaultState(name)) {
			app.setNotDefault(name);
			select(app.getIndex(name));
		}
	}

}
