/*
 * Shows the predicted length on an animated meter once the window has focus and its views have
 * been laid out. onCreate wires the three MeterTextView readouts and the navigation bar.
 * onWindowFocusChanged asks the shared Predicktor application for the length, hands it to the
 * PredictionMeter with a return-animation listener, links the readouts to the meter and starts the
 * meter animation. When that animation ends at a length of 7 or more, the integer readout gets a
 * bounce-scale pulse. back returns to the input screen, and postUniversity opens a view intent
 * carrying the device's Android ID and the length as query parameters.
 */
package com.eltanex.predicktor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.logging.Logger;

public class PredicktionActivity extends Activity {

	
	
	/**
	 * Last length read from the calculator in onWindowFocusChanged; it stays 0.0 until then, and
	 * postUniversity sends this value.
	 */
	private double length;

	
    private Logger logger = Logger.getLogger(getClass().getName());
    
    
	protected Predicktor myPredicktor;

	
	private MeterTextView distributionText;
	private MeterTextView lengthTextInteger;
	private MeterTextView lengthTextRest;
	
	private PredictionMeter meter;
	private View predicktionMeter;
	
	
	private DecimalFormat oneDecimalForm;

	NavigationBar navBar;

	
	
	/**
	 * Runs when the meter's return animation finishes. Because of the threshold, a result such as
	 * 8.5 triggers the pulse on the integer readout and 5.3 does not.
	 */
	private Animation.AnimationListener returnAnimationListener = new Animation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
		}
 
		public void onAnimationRepeat(Animation animation) {
		}
 
		public void onAnimationEnd(Animation animation) {
			if (meter.getCurrentLength() >= 7) {
				scaleAnimationStart();
			}
		}

	};	
	
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.info("Super created");
        
        setContentView(R.layout.predicktion);
        logger.info("Content view predicktion, set");

        navBar = new NavigationBar(this);
        navBar.setSelected(0);

        // The cast works only if the application object is a Predicktor, which gives this screen
        // the same calculator state the input screen edited.
        myPredicktor = (Predicktor)this.getApplication();
        
        lengthTextInteger = (MeterTextView) this.findViewById(R.id.length_result_integer);
        lengthTextRest = (MeterTextView) this.findViewById(R.id.length_result_rest);
        
        // Each readout gets its own type code here, and all three are linked to the same meter
        // later in onWindowFocusChanged.
        lengthTextInteger.setType(1);
        lengthTextRest.setType(2);
        
        lengthTextRest.setSlowFactor(2);
        distributionText = (MeterTextView) this.findViewById(R.id.center_number);
        
        distributionText.setType(3);
        distributionText.setText("0%");
        
        
        
        ((TextView)findViewById(R.id.activity_title_one)).setText("THE");
        ((TextView)findViewById(R.id.activity_title_two)).setText("PREDICKTION");
    }

    
    /////When the screen had inflated and we have the sizes
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
        // Focus is gained again whenever the window comes back to the front, so this block
        // recomputes the length and restarts the meter animation each time.
        if ( hasFocus ) {
    	    Display display = getWindowManager().getDefaultDisplay(); 
    	    int width = 0;
    	    int height = 0;
    	    // From API level 13 the size comes from DisplayMetrics; older releases use the Display
    	    // getters.
    	    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
    	    	DisplayMetrics metrics = new DisplayMetrics();
    	    	display.getMetrics(metrics);
    	    	width = metrics.widthPixels;
    	    	height = metrics.heightPixels;
    	    }
    	    else {
    	    	width = display.getWidth(); 
    	    	height = display.getHeight();
    	    }
    		ImageView predick = (ImageView) findViewById(R.id.predick);
    		meter = (PredictionMeter) findViewById(R.id.predicktion_meter);
    		// The meter is given the ImageView it drives before any length is set on it.
    		meter.initializeMeter(predick);
            if (meter != null) {
            	logger.info("Meter created");    
            	
            	// Reads the calculator's current indices, so choices made on the input screen
            	// before this window gained focus are included.
            	length = myPredicktor.calculateLength();
            	meter.setLength(length);
            	        
            	//Animation
            	meter.setReturnAnimationListener(returnAnimationListener);
            	
            	lengthTextInteger.setPredictionMeter(meter);
            	lengthTextRest.setPredictionMeter(meter);
            	distributionText.setPredictionMeter(meter);
            	
            	initializePredick();
                // Started last, after the listener is attached, so the end-of-animation check is
                // in place for this run.
                meter.startAnimation();
            }
            else {
            	logger.warning("Couldn't find meter view");
            }
            
        }
    }
    
    
    private void initializePredick() {
    }
    
    
    @Override
    public void onResume() {
    	super.onResume();
    }
    
    /**
     * CLEAR_TOP brings an existing input-screen instance to the front and closes the activities
     * above it. This one is finished so it does not stay on the back stack.
     */
    public void back(View v){
        Intent parentActivityIntent = new Intent(this, PredicktorActivity.class);
        parentActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(parentActivityIntent);
        overridePendingTransition(R.anim.righttoleft_leave, R.anim.righttoleft_enter);
        finish();
    }
    
    /**
     * Appends the Android ID and the length; for example, a length of 5.3 adds "&size=5.3". The
     * link is sent as an ACTION_VIEW intent, so whatever app handles it opens it.
     */
    public void postUniversity(View v) {
        String toAddress = "http://www.sample-site.example/contribute";
        
        toAddress += "?deviceid="+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        toAddress += "&size="+Double.toString(length);
    	
        Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(toAddress));
        finish();
        startActivityForResult(i, 0);
     }
  
  
    @Override
	protected void onPause() {
		super.onPause();
	}
    
    
	/**
	 * Builds a two-phase pulse. The readout first scales from 0.75 to 1.4 with a bouncing curve
	 * over 2000 ms. A second scale from 1.4 back to 0.75, delayed by those 2000 ms, then runs with
	 * a decelerating curve for 2000/3 = 666 ms, because long division drops the fraction.
	 */
	protected void scaleAnimationStart() {

		long scaleAnimationDuration = 2000;
		
		// false means the set does not share one interpolator, so each child keeps the bounce or
		// decelerate curve given to it below.
		AnimationSet scaleUpDown = new AnimationSet(false);
		
		
		
		//ScaleLarge
		float scaleRatio = 1.4f;
		float restingRatio = 0.75f;
		BounceInterpolator scaleBounce = new BounceInterpolator();
		
		// Both scale animations pivot at 0.5 of the view's own width and height, so the text grows
		// and shrinks around its centre.
		Animation scaleAnimation = new ScaleAnimation(restingRatio, scaleRatio, restingRatio, scaleRatio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setInterpolator(scaleBounce);
		scaleAnimation.setDuration(scaleAnimationDuration);
        
       //ScaleBack
		DecelerateInterpolator decelerate = new DecelerateInterpolator();
        Animation scaleBackAnimation = new ScaleAnimation(scaleRatio, restingRatio, scaleRatio, restingRatio, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleBackAnimation.setFillBefore(true);
        scaleBackAnimation.setInterpolator(decelerate);
        scaleBackAnimation.setFillAfter(true);
        scaleBackAnimation.setStartOffset(scaleAnimationDuration);
        scaleBackAnimation.setDuration(scaleAnimationDuration/3);
		    
	    scaleUpDown.addAnimation(scaleAnimation);
	    scaleUpDown.addAnimation(scaleBackAnimation);
	    
	    
	    lengthTextInteger.startAnimation(scaleUpDown);
	}


    
    
    
    
}
