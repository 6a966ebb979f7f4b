/*
 * Input screen where each of eight category buttons opens a popup through PopupManager. A shake,
 * reported through the Shaker callback, or the calculate button moves on to PredicktionActivity.
 * The shaker listens only while no popup is open: opening a popup closes it, popupDismiss reopens
 * it, and onResume and onPause keep it in step with the popup state. setImageButton switches a
 * category button between its gray default icon and a selected drawable found by name, and reset
 * puts all eight back to default after clearing the shared Predicktor state.
 */
package com.eltanex.predicktor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class PredicktorActivity extends Activity implements Shaker.Callback{


	protected Predicktor myPredicktor;
	NavigationBar navBar;
	
	
	Button buttsizeButton;
	Button fingerButton;
	Button heightButton;
	Button ageButton;
	Button gayButton;
	Button shoesizeButton;
	Button pornstarButton;
	Button ringButton;
	Button calculateButton;
	
	ImageButton buttImageBtn;
	ImageButton heightImageBtn;
	ImageButton ageImageBtn;
	ImageButton fingerImageBtn;
	ImageButton ringImageBtn;
	ImageButton shoeImageBtn;
	ImageButton pornstarImageBtn;
	ImageButton gayImageBtn;
	
	private PopupManager popupmanager;
	private Shaker shaker = null;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.predicktor);
        ((TextView)findViewById(R.id.activity_title_one)).setText("THE");
        ((TextView)findViewById(R.id.activity_title_two)).setText("PREDICKTABLES");
        
        myPredicktor = (Predicktor)this.getApplication();
        
        navBar = new NavigationBar(this);
        navBar.setSelected(0);
     
        
        shaker = new Shaker(this, 2.5d, 100L, this);
        // The button fields must be filled before any setImageButton call, which dereferences
        // them.
        initializeImageButtons();
        popupmanager = new PopupManager(this, myPredicktor);
     
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a popup is still open when the activity resumes, the shaker stays closed, so a shake
        // cannot start the result screen behind the popup.
        if (popupmanager.isOpen() == false)
        	shaker.open();
        else shaker.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // popupDismiss reopens the shaker when it closes a popup, so this close must come after it
        // to keep the shaker stopped while paused.
        popupDismiss(null);
        shaker.close();
    }
    
    private void initializeImageButtons () {
    	calculateButton = (Button) findViewById(R.id.shake_calculate_button);


    	buttImageBtn = (ImageButton) findViewById(R.id.buttsize_button);
    	heightImageBtn = (ImageButton) findViewById(R.id.height_button);
    	ageImageBtn = (ImageButton) findViewById(R.id.age_button);
    	fingerImageBtn = (ImageButton) findViewById(R.id.fingersize_button);
    	ringImageBtn = (ImageButton) findViewById(R.id.ring_button);
    	shoeImageBtn = (ImageButton) findViewById(R.id.shoesize_button);
    	pornstarImageBtn = (ImageButton) findViewById(R.id.pornstar_button);
    	gayImageBtn = (ImageButton) findViewById(R.id.gay_button);
    	
    	
    	
    }

    /**
     * Each category button opens its popup by the matching PopupManager slot.
     */
    public void onClick(View view) {
    	
        Intent intent;
        // Dispatch is by view id, and ids not listed here are ignored. Every category case also
        // closes the shaker, so a shake cannot fire while its popup is showing.
        switch (view.getId()) {

        case R.id.shake_calculate_button:
            intent = new Intent(this, PredicktionActivity.class);
               startActivity(intent);
               overridePendingTransition(R.anim.lefttoright_leave, R.anim.lefttoright_enter);
            break;
            
        // Clears the shared calculator indices and image flags, then reset() redraws all eight
        // buttons in their default look.
        case R.id.reset_button:
        	myPredicktor.reset();
        	reset();
            break;
            
        case R.id.buttsize_button:
	    	popupmanager.open(PopupManager.BUTTPOPUP);
		    shaker.close();
	        break;
            
		case R.id.fingersize_button:
			popupmanager.open(PopupManager.FINGERPOPUP);
			shaker.close();
		 	break;
			
		case R.id.height_button:
			popupmanager.open(PopupManager.HEIGHTPOPUP);
			shaker.close();
			break;
			
		case R.id.age_button:
			popupmanager.open(PopupManager.AGEPOPUP);
			shaker.close();
			break;
			
		case R.id.gay_button:
			popupmanager.open(PopupManager.GAYPOPUP);
			shaker.close();
		 	break;
			
		case R.id.shoesize_button:
			popupmanager.open(PopupManager.SHOEPOPUP);
			shaker.close();
		 	break;
			
		case R.id.pornstar_button:
			popupmanager.open(PopupManager.PORNSTARPOPUP);
			shaker.close();
			break;
			
		case R.id.ring_button:
			popupmanager.open(PopupManager.RINGPOPUP);
			shaker.close();
		 	break;
		 }
    }

    //The first parameter is a valid type, the second is the name of the resource, and the third is a boolean that is true if we should reset the button to its default state
    public void setImageButton(String type, String resource, boolean resetDefault) {
    	
    	Resources rsc = getResources();
    	// These placeholders are replaced only when the type matches. An unknown type leaves
    	// setThisButton null, so the calls below throw NullPointerException.
    	int imgSrc = -1;
    	int defaultSrc = -1;
    	ImageButton setThisButton = null;
    	 
    	// Six categories look up "blue_" plus the given name; for example, resource "big" looks
    	// for drawable "blue_big".
    	if (type.equals("butt")  )  {
	           imgSrc = rsc.getIdentifier( "blue_" + resource, "drawable", getPackageName() );
	           defaultSrc = R.drawable.butt_icon_gray;
	           setThisButton = buttImageBtn;
	    }
    	else if (type.equals("ring")  )  {
	           imgSrc = rsc.getIdentifier( "blue_" + resource, "drawable", getPackageName() );
	           defaultSrc = R.drawable.ring_index_icon_gray;
	           setThisButton = ringImageBtn;
	    }
    	else if (type.equals("finger") )  {
	           imgSrc = rsc.getIdentifier( "blue_" + resource, "drawable", getPackageName() );
	           defaultSrc = R.drawable.index_finger_icon_gray;
	           setThisButton = fingerImageBtn;
	    }
    	else if (type.equals("shoe")  )  {
	           imgSrc = rsc.getIdentifier( "blue_" + resource, "drawable", getPackageName() );
	           defaultSrc = R.drawable.shoe_size_icon_gray;
	           setThisButton = shoeImageBtn;
	    }
    	else if (type.equals("age") )  {
	           imgSrc = rsc.getIdentifier( "blue_" + resource, "drawable", getPackageName() );
	           defaultSrc = R.drawable.age_icon_gray;
	           setThisButton = ageImageBtn;
	    }
    	else if (type.equals("height")   )  {
	           imgSrc = rsc.getIdentifier( "blue_" + resource, "drawable", getPackageName() );
	           defaultSrc = R.drawable.ruler;
	           setThisButton = heightImageBtn;
	    }
    	else if (type.equals("gay")  )  {
	           // The gay and pornstar categories use the resource name without a prefix.
	           imgSrc = rsc.getIdentifier( resource, "drawable", getPackageName() );
	           defaultSrc = R.drawable.gay_straight_icon_gray;
	           setThisButton = gayImageBtn;
	    }
    	else if (type.equals("pornstar")  )  {
	           imgSrc = rsc.getIdentifier( resource, "drawable", getPackageName() );
	           defaultSrc = R.drawable.porn_star_icon_gray;
	           setThisButton = pornstarImageBtn;
	    }
    	
    	// This branch ignores imgSrc, which is why reset can pass an empty resource name.
    	if (resetDefault) {
	           setThisButton.setImageResource(defaultSrc);
	           setThisButton.setBackgroundResource(R.drawable.predicktables_button);
    	}
    	else {
	           // If no drawable has the looked-up name, getIdentifier has returned 0 and that id
	           // is passed on here.
	           setThisButton.setImageResource(imgSrc);
	           setThisButton.setBackgroundResource(R.drawable.predicktables_selected_button);
    	}
    }
    
    /**
     * These eight calls cover every type setImageButton handles, so each button gets its gray icon
     * and unselected background.
     */
    public void reset() {
	    myPredicktor.reset();
	    setImageButton("butt", "", true);
	    setImageButton("ring", "", true);
	    setImageButton("finger", "", true);
	    setImageButton("shoe", "", true);
	    setImageButton("age", "", true);
	    setImageButton("height", "", true);
	    setImageButton("gay", "", true);
	    setImageButton("pornstar", "", true);
    }

    @Override
    public void shakingStarted() {}

    @Override
    public void shakingStopped() {
        // Starts the result screen directly, without the slide transition the calculate button
        // uses.
        Intent intent = new Intent(this, PredicktionActivity.class);
		startActivity(intent);
    }
    
    public LayoutInflater getInflater(){
		    // Gets the inflater from the base context's LAYOUT_INFLATER_SERVICE.
		    return (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

    /**
     * v is not read, which lets onPause pass null. The shaker is reopened only when a popup was
     * actually closed.
     */
    public void popupDismiss(View v) {
    	if (popupmanager.isOpen()) {
    		popupmanager.close();
    		shaker.open();
    	}
    }
}
