/*
 * Holds one PredicktorCalculator and eight image-default flags for the whole application;
 * activities reach it by casting getApplication(). A category name such as "butt" or "ring"
 * selects which calculator index or flag getIndex, setIndex, setNotDefault and isDefaultState read
 * or write. reset restores both the calculator indices and all the flags, while calculateLength
 * and cumulativeNormalDistribution forward to the calculator.
 */
package com.eltanex.predicktor;

import android.app.Application;

public class Predicktor extends Application {
	
	private PredicktorCalculator calculator;
	
	
	/**
	 * true means the category's button still shows its default image. setNotDefault clears a flag,
	 * and only resetImageState or reset sets it again.
	 */
	private boolean buttImageDefault = true;
	private boolean fingerImageDefault = true;
	private boolean ringImageDefault = true;
	private boolean heightImageDefault = true;
	private boolean shoeImageDefault = true;
	private boolean gayImageDefault = true;
	private boolean pornstarImageDefault = true;
	private boolean ageImageDefault = true;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Created here because the Application's onCreate runs before any activity, so the
		// activities that call into this object find the calculator ready.
		calculator = new PredicktorCalculator();
	}	
	
	public void reset() {
		calculator.reset();
		resetImageState();
	}
	
	public void resetImageState() {
		buttImageDefault = true;
		fingerImageDefault = true;
		ringImageDefault = true;
		heightImageDefault = true;
		shoeImageDefault = true;
		gayImageDefault = true;
		pornstarImageDefault = true;
		ageImageDefault = true;
	}
	
	public double calculateLength () {
		return calculator.calculateLength();
	}
	
	public double cumulativeNormalDistribution (double x) {
		return PredicktorCalculator.cumulativeNormalDistribution(x);
	}
	
	/**
	 * Names are matched exactly. An unknown name yields 0, and a null name throws
	 * NullPointerException from equals.
	 */
	public int getIndex (String type) {
		
		return (  type.equals("butt")      )	? calculator.getButtIndex():
			   (  type.equals("ring")      )    ? calculator.getRingIndex():
			   (  type.equals("finger")    )    ? calculator.getFingerIndex():
			   (  type.equals("age")       )    ? calculator.getAgeIndex():
			   (  type.equals("height")    )    ? calculator.getHeightIndex():
			   (  type.equals("shoe")      )    ? calculator.getShoeIndex():
			   (  type.equals("gay")       )    ? calculator.getGayIndex():
			   (  type.equals("pornstar")  )    ? calculator.getPornStarIndex():
			   0;
	}
	
	/**
	 * An unknown name changes nothing. The value is passed on unchecked, so an out-of-range value
	 * only fails later, when calculateLength indexes its arrays.
	 */
	public void setIndex (String type, int value) {
		

			   if(  type.equals("butt")      )       calculator.setButtIndex(value);
		else if(  type.equals("ring")      )	calculator.setRingIndex(value);
		else if(  type.equals("finger")    )	calculator.setFingerIndex(value);
		else if(  type.equals("age")       )	calculator.setAgeIndex(value);
		else if(  type.equals("height")    )	calculator.setHeightIndex(value);
		else if(  type.equals("shoe")      )	calculator.setShoeIndex(value);
		else if(  type.equals("gay")       )	calculator.setGayIndex(value);
		else if(  type.equals("pornstar")  )	calculator.setPornStarIndex(value);
		

	}
	
	public void setNotDefault (String type) {
		
		if(  type.equals("butt")      )        buttImageDefault = false;
		else if( type.equals("finger")    )    fingerImageDefault = false;
		else if(  type.equals("ring")      )   ringImageDefault = false;
		else if(  type.equals("height")    )   heightImageDefault = false;
		else if(  type.equals("age")       )   ageImageDefault = false;
		else if(  type.equals("shoe")      )   shoeImageDefault = false;
		else if(  type.equals("gay")       )   gayImageDefault = false;
		else if(  type.equals("pornstar")  )   pornstarImageDefault = false;
		
	}
	
	/**
	 * An unknown name reports false, which reads as "not default"; getIndex instead falls back to
	 * 0 for unknown names.
	 */
	public boolean isDefaultState(String type) {
		return (  type.equals("butt")      )	? buttImageDefault:
			   (  type.equals("finger")    )    ? fingerImageDefault:
			   (  type.equals("ring")      )    ? ringImageDefault:
			   (  type.equals("height")    )    ? heightImageDefault:
			   (  type.equals("age")       )    ? ageImageDefault:
			   (  type.equals("shoe")      )    ? shoeImageDefault:
			   (  type.equals("gay")       )    ? gayImageDefault:
			   (  type.equals("pornstar")  )    ? pornstarImageDefault:
			   false;
	}
	
}
