/*
 * Builds all eight popups up front and opens or closes one at a time by slot index.
 * currentPopupIndex records the open slot, or -1 when none is open.
 */
package com.eltanex.predicktor;

public class PopupManager {

	/**
	 * Slot indices into popups; they must stay within 0 to 7 to match the array size.
	 */
	public static final int BUTTPOPUP = 0;
	public static final int RINGPOPUP = 1;
	public static final int SHOEPOPUP = 2;
	public static final int AGEPOPUP = 3;
	public static final int FINGERPOPUP = 4;
	public static final int HEIGHTPOPUP = 5;
	public static final int GAYPOPUP = 6;
	public static final int PORNSTARPOPUP = 7;
	private PDTPopup[] popups = new PDTPopup[8];
	private int currentPopupIndex;
	
	private PredicktorActivity PDTAct = null;
	private Predicktor PDTApp = null;
	
	public PopupManager (PredicktorActivity act, Predicktor app) {
		this.PDTAct = act;
		this.PDTApp = app;
		currentPopupIndex = -1;
		initializePopups();
	}
	
    /**
     * Each popup's constructor restores its saved answer, so all stored states are applied as soon
     * as the manager is built. Both slide popups use the resource-mode constructor.
     */
    private void initializePopups() {
        this.popups[BUTTPOPUP] = new PDTMCPopup(this, PDTAct, PDTApp, R.layout.verticalmcpopup, "butt", R.string.butt_title, 3, R.array.butt_images, R.array.butt_items);
        this.popups[RINGPOPUP] = new PDTMCPopup(this, PDTAct, PDTApp, R.layout.verticalmcpopup, "ring", R.string.ring_title, 2, R.array.ring_images, R.array.ring_items);
        this.popups[SHOEPOPUP] = new PDTMCPopup(this, PDTAct, PDTApp, R.layout.verticalmcpopup, "shoe", R.string.shoe_title, 4, R.array.shoe_images, R.array.shoe_items);
        this.popups[AGEPOPUP] = new PDTSlidePopup(this, PDTAct, PDTApp, R.layout.slidepopup, "age", R.string.age_title, 0, R.array.age_images, R.array.age_items);
        this.popups[FINGERPOPUP] = new PDTMCPopup(this, PDTAct, PDTApp, R.layout.horizontalmcpopup, "finger", R.string.finger_title, 2, R.array.finger_images, R.array.finger_items);
        this.popups[HEIGHTPOPUP] = new PDTSlidePopup(this, PDTAct, PDTApp, R.layout.slidepopup, "height", R.string.height_title, 1, R.array.height_images, R.array.height_items);
        this.popups[GAYPOPUP] = new PDTBooleanPopup(this, PDTAct, PDTApp, R.layout.booleanpopup, "gay", R.string.gay_title, 5, R.array.gaystraight_images, R.array.gaystraight_items);
        this.popups[PORNSTARPOPUP] = new PDTBooleanPopup(this, PDTAct, PDTApp, R.layout.booleanpopup, "pornstar", R.string.pornstar_title, 6, R.array.pornstar_images, R.array.pornstar_items);
	}
	
	/**
	 * Does not close a popup that is already open; it only overwrites currentPopupIndex.
	 */
	public void open(int index) {
		popups[index].showPopupWindow();
		currentPopupIndex = index;
	}

	/**
	 * Call only while a popup is open (see isOpen), because -1 is not a valid slot.
	 */
	public void close() {
		popups[currentPopupIndex].dismissPopupWindow();
		currentPopupIndex = -1;
	}
	
	public boolean isOpen() {
		return currentPopupIndex != -1;
	}
	
}
