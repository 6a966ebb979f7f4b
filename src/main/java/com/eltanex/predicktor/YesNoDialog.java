/*
 * Builds a themed yes/no Dialog from a layout the caller supplies, which must hold views with the
 * ids content, yes and no. Either button reports to the Callback first and then closes the dialog.
 * The constructor stores the callback and creates the dialog before it fills the text and wires
 * the buttons, since those steps look up views inside the dialog.
 */
package com.eltanex.predicktor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class YesNoDialog {
	private Dialog dialog = null;
	private Callback cb = null;
	
	private View.OnClickListener yes = new View.OnClickListener(){
		public void onClick(View v) {
			// The callback runs before the dismiss, so it still sees the dialog open; cb is used
			// unchecked.
			cb.afterYes();
			YesNoDialog.this.dismiss();
		}
	};
	
	private View.OnClickListener no = new View.OnClickListener(){
		public void onClick(View v) {
			cb.afterNo();
			YesNoDialog.this.dismiss();
		}
	};
	
	public YesNoDialog(Activity act, int dialoglayout, int contentid, Callback callback){
		cb = callback;
		createDialog(act, dialoglayout);
		setDialogContent(contentid);
		setButtonEvents();
	}
	
	private void setDialogContent(int contentid){
		MyTextView content = (MyTextView) dialog.findViewById(R.id.content);
		content.setText(contentid);
	}
	
	private void setButtonEvents(){
		MyButton button = (MyButton) dialog.findViewById(R.id.yes);
		button.setOnClickListener(yes);
		
		MyButton noButton = (MyButton) dialog.findViewById(R.id.no);
		noButton.setOnClickListener(no);	
	}
	
	private void createDialog(Activity act, int dialoglayout){
		dialog = new Dialog(act, R.style.ThemeDialogCustom);
		dialog.setContentView(dialoglayout);	
	}
	
	public void show(){
		if(dialog != null){
			dialog.show();
		}
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	/**
	 * Callers implement this to get exactly one of the two calls per button press.
	 */
	public interface Callback {
		public void afterYes();
		public void afterNo();
	}
}
