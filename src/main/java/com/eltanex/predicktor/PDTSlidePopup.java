/*
 * A popup whose answer is picked with a SeekBar, in one of two modes. In resource mode the bar's
 * progress is the stored index into the image and label arrays. In custom mode the stored value is
 * minValue plus the progress. Each progress change runs setState, which saves the value to
 * currentIndex and to app, then updates the picture and the text. On dismiss, the base class
 * writes currentIndex back and sets the activity's button image through the getImageFileName
 * override. A non-default stored answer is restored at construction, and a default one is applied
 * on the first show.
 */
package com.eltanex.predicktor;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.logging.Logger;

public class PDTSlidePopup extends PDTPopup {

	private SeekBar seekbar;
	private ImageView imageview;
	private TextView textview;
	/**
	 * Mode flags for type; they decide how progress maps to the stored value and how image and
	 * text are chosen.
	 */
	public static final int SLIDE_FROM_RESOURCE = 0;
	public static final int SLIDE_CUSTOM = 1;
	private int type = SLIDE_FROM_RESOURCE;
    /**
     * Used only in custom mode, where the bar runs from 0 to maxValue - minValue; with min 18 and
     * max 99 the bar max is 81, and progress 12 stores 30.
     */
    private int minValue;
    private int maxValue;

	/**
	 * initialize must come after super, because the views it looks up live in popupview, which the
	 * base constructor inflates.
	 */
	public PDTSlidePopup(PopupManager popupmanager, PredicktorActivity act, Predicktor app, int popuplayout, String name, int titleid, int articleindex, int imglistid, int itemlistid) {

		super(popupmanager, act, app, popuplayout, name, titleid, articleindex, imglistid, itemlistid);

		initialize();

		if (!this.app.isDefaultState(this.name)) {
            int value = this.app.getIndex(this.name);
            String filename = getImageFileName(this.name);
            PDTAct.setImageButton(this.name, filename, false);
            setSeekbarValue(value);
		}
	}

    public PDTSlidePopup(PopupManager popupmanager, PredicktorActivity act, Predicktor app, int popuplayout, String name, int titleid, int articleindex, int imglistid, int itemlistid, int maxValue, int minValue) {

        super(popupmanager, act, app, popuplayout, name, titleid, articleindex, imglistid, itemlistid);

        // type and the bounds must be set before initialize, because initializeSeekbar reads them
        // to choose the bar's max.
        this.type = SLIDE_CUSTOM;
        this.maxValue = maxValue;
        this.minValue = minValue;
        initialize();

        if (!this.app.isDefaultState(this.name)) {
            int value = this.app.getIndex(this.name);
            String filename = getImageFileName(this.name);
            PDTAct.setImageButton(this.name, filename, false);
            setSeekbarValue(value);
        }
    }

    /**
     * Inverse of saveProgress: in custom mode with minValue 18, a stored value of 30 becomes
     * progress 12.
     */
    private void setSeekbarValue(int value) {
        if(type == SLIDE_FROM_RESOURCE) {
            this.seekbar.setProgress(value);
        }
        else if(type == SLIDE_CUSTOM) {
            this.seekbar.setProgress(value - minValue);
        }
        Logger.getAnonymousLogger().info("New Seekbar value : " + this.seekbar.getProgress());

    }

    /**
     * Overrides the base lookup to use the value stored in app, so dismissPopupWindow and the
     * constructors get a file name that fits either mode.
     */
    protected String getImageFileName(String name) {
        String filename = "";
        switch(type) {
            case SLIDE_FROM_RESOURCE:
                filename = this.images[getCurrentProgress()];
                break;
            case SLIDE_CUSTOM:
                filename = getImageFileNameFromProgress(getCurrentProgress());
                break;
        }
        return filename;
    }

    /**
     * Reads the stored value from app, which saveProgress keeps in step with currentIndex; in
     * custom mode this is minValue + progress, not the raw bar position.
     */
    private int getCurrentProgress() {
        return this.app.getIndex(this.name);
    }

    /**
     * saveProgress runs first so currentIndex and app already hold the new value when the file
     * name and the text are derived from them.
     */
    private void setState(int progress) {
		saveProgress(progress);
        String filename = getImageFileNameFromProgress(currentIndex);
        Logger.getAnonymousLogger().info("progress : " + progress + " text: " + getTextValue() + " current Index : " + currentIndex + " filename : " + filename);
		int imgsrc = PDTAct.getResources().getIdentifier(filename, "drawable", PDTAct.getPackageName());
		this.imageview.setImageResource(imgsrc);
		this.textview.setText(getTextValue());
	}


	/**
	 * The progress argument is only logged; the choice comes from currentIndex or from the value
	 * stored in app.
	 */
	private String getImageFileNameFromProgress(int progress){
        Logger.getAnonymousLogger().info("Getting image filename for : " + progress + " in popup : " + this.name);
		String filename;
		switch (type) {
        case SLIDE_CUSTOM:
            if (this.name == "age") {
                // Buckets by tens: a value of 34 falls through to age_30s, and any value below 20
                // gives age_18s.
                if (currentIndex < 20)
                    filename = "age_18s";
                else if (currentIndex < 30)
                    filename = "age_20s";
                else if (currentIndex < 40)
                    filename = "age_30s";
                else if (currentIndex < 50)
                    filename = "age_40s";
                else if (currentIndex < 60)
                    filename = "age_50s";
                else if (currentIndex < 70)
                    filename = "age_60s";
                else if (currentIndex >= 70)
                    filename = "age_70s";
                else
                    throw new RuntimeException ("File name not found for progress : " + getCurrentProgress());
            }
            else
                throw new RuntimeException ("File name not found for progress : " + getCurrentProgress());
            break;

        case SLIDE_FROM_RESOURCE:
            filename = this.images[getCurrentProgress()];
            break;

            default:
            throw new RuntimeException ("File name not found for progress : " + getCurrentProgress());
		}
		return filename;
	}

	/**
	 * Custom example: minValue 18 and progress 12 store 30; resource mode stores progress as is.
	 */
	private void saveProgress(int progress) {
        Logger.getAnonymousLogger().info("old progress : " + this.currentIndex);
		switch (type) {
		case SLIDE_FROM_RESOURCE:
			this.currentIndex = progress;
			break;
        case SLIDE_CUSTOM:
            this.currentIndex = minValue + progress;
            break;
		}
        Logger.getAnonymousLogger().info("new progress : " + this.currentIndex);
        app.setIndex(name, this.currentIndex);
	}

	/**
	 * Resource mode shows the label at the stored index, custom mode shows the stored number
	 * itself; any other type keeps "n/a".
	 */
	private String getTextValue() {
		String textvalue = "n/a";
		switch (type) {
		case SLIDE_FROM_RESOURCE:
			textvalue = this.itemtexts[getCurrentProgress()];
			break;
        case SLIDE_CUSTOM:
            textvalue = Integer.toString(getCurrentProgress());
		}
		return textvalue;
	}

	/**
	 * Initializes the popup
	 */
	private void initialize() {

		imageview = (ImageView) popupview.findViewById(R.id.popup_img);
		textview = (TextView) popupview.findViewById(R.id.popuptext);
		seekbar = (SeekBar) popupview.findViewById(R.id.seekbar);

		initializeSeekbar();

	}

	private void initializeSeekbar() {

        Logger.getAnonymousLogger().info("Initializing seekbar : ");

		// Initialize the Seekbar
		if(type == SLIDE_FROM_RESOURCE){
            Logger.getAnonymousLogger().info("Seekbar from resource");
		    // Max is length - 1 so every position indexes both arrays: 5 labels give positions 0
		    // to 4.
		    this.seekbar.setMax(this.itemtexts.length-1);
        }
        else if(type == SLIDE_CUSTOM) {
            Logger.getAnonymousLogger().info("min : " + minValue + " max : " + maxValue);
            this.seekbar.setMax(maxValue - minValue);
        }

		// fromUser is ignored, so setProgress calls from code run setState too, and restoring a
		// value also saves it and refreshes the views.
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				setState(progress);
			}
		});

	}
	
	@Override
	public void showPopupWindow() {
		super.showPopupWindow();
		// Clears the default flag, then pushes the stored value through the bar so its listener
		// sets the image and the text.
		if (app.isDefaultState(name)) {
			app.setNotDefault(name);
			// setSeekbarValue maps the stored index to the progress for either mode, and the
			// change listener saves it and updates image and text.
			setSeekbarValue(app.getIndex(this.name));
		}
	}
	
}
