/*
 * Turns eight category indices into a predicted length in inches and offers a normal-distribution
 * helper for that length. Each index selects an entry from a fixed table, except the gay and
 * pornstar indices, which are compared with 0. calculateLength starts from the 5.5 average, adds
 * weighted offsets for ring, finger, butt, height, age and shoe, then applies the two flag rules.
 * The setters accept any int, so a value outside a table's range fails only inside
 * calculateLength.
 */
package com.eltanex.predicktor;

import java.text.DecimalFormat;

public class PredicktorCalculator {

	private static double lengthAverage = 5.5;
	
	
	/**
	 * Valid indices are 0 to 4 for the five-entry tables, 0 to 16 for heights and 0 to 9 for ages.
	 * Index 2 in a -2..2 table contributes nothing.
	 */
	private int[] ringIndice = {-2, -1, 0, 1, 2};
	private int[] buttSizes = {-2, -1, 0, 1, 2};
	private int[] fingerIndice = {-2, -1, 0, 1, 2};
	private int[] heights = {62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78};
	private int[] ages = {16, 17, 18, 19, 20, 30, 40, 50, 60, 70};
	private int[] shoes = {8, 9, 10, 11, 12};
	
	private int ringIndexIndex = 2;
	private int fingerIndexIndex = 2;
	private int buttIndex = 2;
	private int heightIndex = 8;
	private int ageIndex = 2;
	private int shoeIndex = 2;
	private int pornStarIndex = 1;
	private int gayIndex = 1;
	
	private double ringIndexWeight = 0.3;
	private double fingerIndexWeight = 0.3;
	private double buttSizeWeight = .3;
	private double heightWeight = 0.1;
	private int heightAverage = 70;
	private double shoeSizeWeight = 0.1;
	private int shoeSizeAverage = 10;
	
	private double ageWeight = 0;
	private int ageAverage = 30;
	
	private double gayOffset = 0.3;
	
	private double lengthMin = 2.5;
	private double lengthMax = 8.5;
	
	private DecimalFormat oneDecimalForm;
	
	public PredicktorCalculator() {
		oneDecimalForm = new DecimalFormat("#.#");
	}
	
	
	public void reset() {
		ringIndexIndex = 2;
		fingerIndexIndex = 2;
		buttIndex = 2;
		heightIndex = 8;
		// Age index 5 selects 30, which adds no age offset; the field's initial value of 2 selects
		// 18.
		ageIndex = 5;
		shoeIndex = 2;
		pornStarIndex = 1;
		gayIndex = 1;
	}
	
	public int getRingIndex () { return ringIndexIndex; }
	public void setRingIndex (int value) { ringIndexIndex = value; }
	
	public int getFingerIndex () { return fingerIndexIndex; }
	public void setFingerIndex (int value) { fingerIndexIndex = value; }
	
	public int getButtIndex () { return buttIndex; }
	public void setButtIndex (int value) { buttIndex = value; }
	
	public int getHeightIndex () { return heightIndex; }
	public void setHeightIndex (int value) { heightIndex = value; }
	
	public int getAgeIndex () { return ageIndex; }
	public void setAgeIndex (int value) { ageIndex = value; }
	
	public int getShoeIndex () { return shoeIndex; }
	public void setShoeIndex (int value) { shoeIndex = value; }
	
	public int getGayIndex () { return gayIndex; }
	public void setGayIndex (int value) { gayIndex = value; }
	
	public int getPornStarIndex () { return pornStarIndex; }
	public void setPornStarIndex (int value) { pornStarIndex = value; }
	
	
	
	/**
	 * With the initial indices, ring, finger, butt and shoe add 0, height 70 adds +0.3 and age 18
	 * adds -0.5, giving 5.3. After reset(), age 30 adds 0, giving 5.8.
	 */
	public double calculateLength() {
	
	    
	    double lengthResult = lengthAverage; //Initialize the possible length to 5.5 inches
	    //now for each category we add or subtract to determine the new length
	    
	    lengthResult += ringIndice[ringIndexIndex] * ringIndexWeight;
	    lengthResult += fingerIndice[fingerIndexIndex] * fingerIndexWeight;
	    lengthResult += buttSizes[buttIndex] * buttSizeWeight;
	    lengthResult += calculateHeightResult();
	    lengthResult += calculateAgeResult();
	    lengthResult += (shoes[shoeIndex] - shoeSizeAverage) * shoeSizeWeight;
	    
	    if (gayIndex == 0)
	    	lengthResult += gayOffset;
	    
	    
	    // Applied last, so a pornstar index of 0 replaces every earlier offset with 8.5.
	    if (pornStarIndex == 0)
	    	lengthResult = lengthMax;
	    
	    // The result is not clamped to lengthMin or lengthMax.
	    return (lengthResult);
	}
	
	/**
	 * Heights 66 and 67 add nothing. Each inch above 67 or below 66 adds 0.1; for example, 70
	 * gives +0.3 and 62 gives +0.4.
	 */
	private double calculateHeightResult() {
		double heightResult = 0;
		int listedHeightLeftBound = 66;
		int listedHeightRightBound = 67;
		
		int height = heights[getHeightIndex()];
	    if (height == listedHeightLeftBound || height == listedHeightRightBound) {
	    	heightResult = 0;
	    }
	    else if (height > listedHeightRightBound) {
	    	heightResult = heightWeight * (height - listedHeightRightBound);
	    }
	    else if (height < listedHeightLeftBound) { //Height less than one off 5'6
	    	heightResult = heightWeight * (listedHeightLeftBound - height);
	    }
	    return heightResult;
	}
	
	
	/**
	 * Only ages 16 and 17 (-1), 18 (-0.5) and 70 (-1) change the result; ages 19 through 60 add 0.
	 */
	private double calculateAgeResult() {

	    double ageResult = 0;
	    int age = ages[getAgeIndex()];
	    
	    
	    if (age < 19 || age >= 70) {
	        if (age >= 70)  ageResult = -1;
	        else if (age == 18)  ageResult -= .5;
	        else if (age == 16 || age == 17)  ageResult = -1;
	    }
	    
	    
		return ageResult;
	}
	
	
	// Polynomial approximation of the normal CDF, mirrored around the average length
	public static double cumulativeNormalDistribution(double length) {
		// The distance from 5.5 is used as a standard score without scaling, so one inch counts as
		// one standard deviation.
		double d = length - lengthAverage;
		int xLessThanAverage;
		
		if ( d < 0 ) {
			xLessThanAverage = 1;
		}
		else {
			xLessThanAverage = 0;
		}
		
		// Below the average the tail is evaluated at |d|, and the result is flipped when it is
		// returned.
		if ( xLessThanAverage == 1 ) {
			d *= -1;
		}
		
		double a1 =  0.319381530;
	    double a2 = -0.356563782;
	    double a3 =  1.781477937;
	    double a4 = -1.821255978;
	    double a5 =  1.330274429;
		// t lies in (0,1] because d is non-negative here. At d = 0 the polynomial times the
		// 0.398942280401 density constant is about 0.5, so a length of 5.5 returns 0.5.
		double t  =  1 / (0.2316419 * d + 1);
		double cumulative = ((((a5*t + a4)*t + a3)*t + a2)*t + a1)*t;
		cumulative = 1 - 0.398942280401*Math.exp(-0.5*d*d)*cumulative;
		// Returns cumulative above the average and 1 - cumulative below it; for example, 6.5 gives
		// about 0.841 and 4.5 about 0.159.
		return (1.0 - xLessThanAverage) * cumulative + xLessThanAverage * (1.0 - cumulative);
	}
	
}
