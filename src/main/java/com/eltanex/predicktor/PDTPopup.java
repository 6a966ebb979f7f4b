package com.eltanex.predicktor;

import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Base popup: inflates the layout, wraps it in a full-size PopupWindow and fills title, article
 * text and the read-more link; subclasses add the controls that change currentIndex.
 */
public class PDTPopup {
		
	protected PopupWindow popupwindow = null;
	protected PopupManager popupmanager = null;
	protected PredicktorActivity PDTAct = null;
	protected View popupview = null;
	protected Predicktor app = null;
	protected String name;
	protected int currentIndex, articleindex;
	protected String[] images;
	protected String[] itemtexts;
	
	/**
	 * Constructor for PDTPopup. This is a base class for more specialized pop-up windows.
	 * 
	 * @param popupmanager
	 * 				manager owning this popup
	 * @param act
	 * 				PredicktorActivity containing this popup
	 * @param app
	 * 				application holding the popup states
	 * @param popuplayout
	 * 				layout to be used for this popup
	 * @param name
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
	public PDTPopup(PopupManager popupmanager, PredicktorActivity act, Predicktor app, int popuplayout, String name, int titleid, int articleindex, int imglistid, int itemlistid) {
		
		this.app = app;
		this.PDTAct = act;
		this.popupmanager = popupmanager;
		
		// The view is inflated before the window is created because createPopupWindow reads the
		// popupview field, not its parameter.
		this.popupview = inflateView(popuplayout);
		this.popupwindow = createPopupWindow(popupview);
		
		this.name = name;
		this.articleindex = articleindex;
		// currentIndex starts from the app's stored index, so dismissing straight away stores the
		// same value back.
		currentIndex = this.app.getIndex(this.name);
		this.images = extractImages(imglistid);
		this.itemtexts = extractItemTexts(itemlistid);
		
		setTitle(titleid);
		setArticle();
		setReadMore();
	
	}
	
	/**
	 * Returns the names of the images used for each button
	 * 
	 * @param imglistid
	 * 				the identifier of the image name array
	 * @return
	 * 			the image names
	 */
	private String[] extractImages(int imglistid) {
		return this.PDTAct.getResources().getStringArray(imglistid);
	}

	/**
	 * Returns the names of the labels in each button
	 * 
	 * @param itemlistid
	 * 				the identifier of the label array
	 * @return
	 * 			the labels
	 */
	private String[] extractItemTexts(int itemlistid) {
		return this.PDTAct.getResources().getStringArray(itemlistid);
	}

	/**
	 * Sets the action for the Read More button
	 */
	private void setReadMore() {
		Button readmore = (Button) this.popupview.findViewById(R.id.readmore);
		readmore.setOnClickListener(readmorelistener);
	}
	
	private View.OnClickListener readmorelistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent selectedIntent = new Intent(popupview.getContext(), EltaNexArticleActivity.class);
			// The article screen gets the same index used to pick the short article here.
			selectedIntent.putExtra("faqindex", articleindex);
			PDTAct.startActivity(selectedIntent);
		}
	};

	/**
	 * Sets the title of this pop-up
	 * @param titleid
	 */
	private void setTitle(int titleid) {
		TextView titleText = (TextView) this.popupview.findViewById(R.id.popup_title);
		titleText.setText(titleid);
	}

	/**
	 * Retrieves the article associated with this pop-up based on its article index and sets it into the appropriate text box
	 */
	private void setArticle() {
		Resources res = popupview.getResources();
		
		//Set the first article paragraph
		TextView articleText = (TextView) this.popupview.findViewById(R.id.popup_article);

		// Layouts without a popup_article view skip the article; articleindex must be a valid
		// index into both faq_title and short_article.
		if (articleText != null) {
			
			articleText.setTextColor(res.getColor(R.color.white));

			String[] faqTitles = res.getStringArray(R.array.faq_title);
			
			if (faqTitles[articleindex] != null) {
				String[] shortArticles = res.getStringArray(R.array.short_article);
				
				articleText.setText(shortArticles[articleindex]);
			}
		}

	}
	
	/**
	 * Inflates the XML layout associated with this pop-up
	 * @param popuplayout
	 * 				the ID of the layout of this pop-up
	 * @return
	 * 			View of the pop-up
	 */
	private View inflateView(int popuplayout) {
		return PDTAct.getLayoutInflater().inflate(popuplayout, null);
	}

	/**
	 * Creates the popupwindow for the pop-up
	 * @param pv
	 * 		the view to be used in the PopupWindow
	 * @return
	 * 		the PopupWindow object
	 */
	private PopupWindow createPopupWindow(View pv) {
		// Created without focus, so touches outside the popup are not consumed to close it.
		return new PopupWindow(popupview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
	}
	
	/**
	 * Dismiss the popup window
	 */
	public void dismissPopupWindow() {
		if (popupwindow != null) {
			// Saving the index and refreshing the activity's button image both happen before the
			// window closes.
			app.setIndex(name, currentIndex);

            String filename = getImageFileName(name);

            PDTAct.setImageButton(name, filename, false);
            popupwindow.dismiss();
		}

	}
	
	/**
	 * Name of the image for the stored answer; the slider popup maps its custom values to a file
	 * name.
	 */
	protected String getImageFileName(String name) {
		return images[currentIndex];
	}

	/**
	 * Show the pop-up window
	 */
	public void showPopupWindow() {

		popupwindow.setAnimationStyle(R.style.AnimationPopup);
		// Shown first with match-parent size, then resized to the topDisplayGroup bounds; those
		// bounds are only known once that view is laid out.
		popupwindow.showAtLocation(popupview, Gravity.TOP, 0, 0);
		
		int width = this.PDTAct.findViewById(R.id.topDisplayGroup).getWidth();
		int height = this.PDTAct.findViewById(R.id.topDisplayGroup).getHeight();
		popupwindow.update(0, 0, width, height);
	
	}	

}
