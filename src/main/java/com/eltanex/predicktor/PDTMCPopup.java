package com.eltanex.predicktor;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Multiple-choice popup: one button per item label, and the selected button's index picks the
 * matching image name.
 */
public class PDTMCPopup extends PDTPopup {

	private Button[] btns;
	
	private ImageView imageview;
	/**
	 * 
	 * @param popupmanager
	 * 				manager owning this popup
	 * @param act
	 * 				PredicktorActivity containing this popup
	 * @param app
	 * 				application holding the popup states
	 * @param popuplayout
	 * 				layout to be used for this popup
	 * @param bname
	 * 				name identifying this popup
	 * @param titleid
	 * 				resource id of the title
	 * @param articleindex
	 * 				index of the article shown in this popup
	 * @param imglistid
	 * 				resource id of the image name list
	 * @param itemlistid
	 * 				resource id of the item label list
	 */

	public PDTMCPopup(PopupManager popupmanager, PredicktorActivity act, Predicktor app, int popuplayout, String bname, int titleid, int articleindex, int imglistid, int itemlistid) {
		
		super(popupmanager, act, app, popuplayout, bname, titleid, articleindex, imglistid, itemlistid);

		initialize();

		// A stored non-default state is restored into the button image and selection at
		// construction; a default state waits until the first showPopupWindow.
		if (!this.app.isDefaultState(this.name)) {
            String filename = images[this.app.getIndex(this.name)];
            PDTAct.setImageButton(this.name, filename, false);
            select(app.getIndex(this.name), true);
		}
	}

	/**
	 * Initializes the popup
	 */
	private void initialize() {

		imageview = (ImageView) popupview.findViewById(R.id.popup_img);
		int numItems = itemtexts.length;
		
		// The array is sized by the label count but five buttons are always looked up, so the
		// label array must hold at least five entries or these assignments throw.
		btns = new Button[numItems];
		btns[0] = (Button) popupview.findViewById(R.id.option1);
		btns[1] = (Button) popupview.findViewById(R.id.option2);
		btns[2] = (Button) popupview.findViewById(R.id.option3);
		btns[3] = (Button) popupview.findViewById(R.id.option4);
		btns[4] = (Button) popupview.findViewById(R.id.option5);

		// Only the first numItems buttons get text and a listener; a layout button beyond that
		// stays blank and inert.
		for (int i = 0; i < numItems; i++) {
			btns[i].setText(itemtexts[i]);
			btns[i].setOnClickListener(listener);
		}

	}
	
	/**
	 * Unselects all items. They are back to the default resource
	 */
	private void unselectAll() {
		// Fixed at five, matching the buttons looked up in initialize.
		for (int i = 0; i < 5; i++) {
			btns[i].setBackgroundResource(R.drawable.default_button);
		}
	}
	
	/**
	 * Selects a new item in the Multiple Choice list
	 * @param newindex
	 * 			the index for the new item
	 * @param initialized
	 * 			indicator for if it's the first selection
	 */
	private void select(int newindex, boolean initialized) {

		unselectAll();

		btns[newindex].setBackgroundResource(R.drawable.orange_button);

		String filename = images[newindex];
		// The image name is resolved to a drawable id at runtime, so each entry in the image array
		// must match a drawable resource name.
		int imgsrc = PDTAct.getResources().getIdentifier(filename, "drawable", PDTAct.getPackageName());
		imageview.setImageResource(imgsrc);
		// currentIndex is what dismissPopupWindow saves to the app, so a selection persists only
		// once the popup is closed.
		currentIndex = newindex;
	}

	/*
	 * Handles clicks on the buttons in the popup
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Button ids map to indexes 0 to 4 in layout order; any other view is ignored.
			switch (v.getId()) {
			case R.id.option1:
				select(0, false);
				break;
			case R.id.option2:
				select(1, false);
				break;
			case R.id.option3:
				select(2, false);
				break;
			case R.id.option4:
				select(3, false);
				break;
			case R.id.option5:
				select(4, false);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void showPopupWindow() {
		super.showPopupWindow();
		// On the first opening the default index is marked as chosen and shown selected, so
		// closing without a click still saves it.
		if (app.isDefaultState(name)) {
			app.setNotDefault(name);
            select(app.getIndex(name), true);
		}
	}
	
}
