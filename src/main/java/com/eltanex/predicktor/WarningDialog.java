/*
 * Wraps a themed Dialog that shows a warning string resource with one cancel button that closes
 * it. The constructor builds the dialog first, because setting the message and the listener both
 * look up views inside it.
 */
package com.eltanex.predicktor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class WarningDialog {
	private Dialog dialog = null;
	
	/**
	 * Shared by the cancel button; it only dismisses, with no further action.
	 */
	private View.OnClickListener cancel = new View.OnClickListener(){
		public void onClick(View v) {
			WarningDialog.this.dismiss();
		}
	};
	
	public WarningDialog(Activity act, int warningmsg){
		createDialog(act, R.layout.warningdialog);
		setWarningMsg(warningmsg);
		setButtonEvents();
	}
	
	public void setWarningMsg(int warningmsg){
		MyTextView tv = (MyTextView) dialog.findViewById(R.id.warningmsg);
		tv.setText(warningmsg);
	}
	
	private void setButtonEvents(){
		MyButton button = (MyButton) dialog.findViewById(R.id.cancel);
		button.setOnClickListener(cancel);	
	}
	
	private void createDialog(Activity act, int dialoglayout){
		dialog = new Dialog(act, R.style.ThemeDialogCustom);
		dialog.setContentView(dialoglayout);	
	}
	
	public void show(){
		// Guards against a dialog that was never built.
		if(dialog != null){
			dialog.show();
		}
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
}
