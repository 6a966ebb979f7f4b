/*
 * Shows a population figure for one measurement in a widget of the activity. updateStatsText turns
 * the cumulative normal distribution of length into a head count: a world figure, a country's
 * share, or the band ±0.05 around length for a country. It then scales the count to thousand,
 * million or billion and either shows "???" or starts the animation. The animation is a Timer
 * ticking every 50 ms that posts to the UI thread and swings the shown number around the final
 * value with a shrinking swing. numpeople and speed are shared between updateStatsText and the
 * timer callbacks.
 */
package com.eltanex.predicktor;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class PopulationStat {

	//Widget layout
	private View myview;
	private IsItNormalActivity myact;
	//Animation thread
	private Timer spinner = null;
	//TextFields likely to change
	private TextView magnitudetext;
	private TextView populationtext;
	private TextView countrytext;

	public enum STATTYPE {
		CUMULATIVEWORLD, CUMULATIVECOUNTRY, SAMESIZEASCOUNTRY
	}

	private STATTYPE type;
	private double speed, numpeople;
	private double spinSpeed;
	int countryIndex = 0;

	PopulationStat(IsItNormalActivity act, int layoutid, STATTYPE type, double startSpeed) {
		myact = act;
		myview = act.findViewById(layoutid);
		this.type = type;

		spinSpeed = startSpeed;

		initializer();
	}

	private void initializer() {
		magnitudetext = (TextView) myview.findViewById(R.id.center_text);
		countrytext = (TextView) myview.findViewById(R.id.right_text_3);
		populationtext = (TextView) myview.findViewById(R.id.center_number);

		if (type == STATTYPE.CUMULATIVEWORLD) {
			((TextView) myview.findViewById(R.id.right_text_2)).setText("IN THE");
			countrytext.setText("WORLD");
		} else if (type == STATTYPE.SAMESIZEASCOUNTRY) {
			TextView left2 = (TextView) myview.findViewById(R.id.left_text_2);
			TextView left3 = (TextView) myview.findViewById(R.id.left_text_3);
			left2.setText("THE SAME");
			left3.setText("SIZE AS");
		}

	}

	/**
	 * Copies characters up to and including the third digit, keeping any dot or other non-digit on
	 * the way: "12.3456" gives "12.3".
	 */
	private String getFirstThreeDigits(String num) {

		String str = "";
		int counter = 0;
		for (int i = 0; i < num.length(); i++) {
			char c = num.charAt(i);
			str += c;
			if (Character.isDigit(c)) {
				counter++;
				if (counter > 2)
					break;
			}
		}
		return str;

	}

	// Starts the spinning number animation on a new timer
	public void startNumberAnimation(int index) {
		countryIndex = index;
		// Cancels any running timer first, so only one animation at a time writes to
		// populationtext.
		destroyTimer();
		spinner = new Timer();
		speed = spinSpeed;
		spinner.schedule(new TimerTask() {
			@Override
			public void run() {

				myact.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (Math.abs(speed) < 0.1) {
							populationtext.setText(getFirstThreeDigits(Double.toString(numpeople)));
							destroyTimer();
						} else {
							// Dividing by -1.05 flips the sign and shrinks the size each tick;
							// with a start speed of 1 it takes 48 ticks, about 2.4 s, to drop
							// below 0.1 and stop.
							speed = speed / -1.05;
							populationtext.setText(getFirstThreeDigits(Double.toString(numpeople * (1 + speed))));
						}
					}
				});
			}
		}, 0, 50);

	}

	public void updateStatsText(double length, int countryIndex, boolean initState) {
		Resources res = myact.getResources();
		// Set population
		TypedArray names = res.obtainTypedArray(R.array.countries);
		TypedArray population = res.obtainTypedArray(R.array.population);
		if (type == STATTYPE.CUMULATIVEWORLD) {
			double dist = PredicktorCalculator.cumulativeNormalDistribution(length);
			numpeople = 3.57 * Math.pow(10, 9) * dist;
		} 
		else if (type == STATTYPE.CUMULATIVECOUNTRY) {
			countrytext.setText(names.getString(countryIndex).toUpperCase());
			double dist = PredicktorCalculator.cumulativeNormalDistribution(length);
			numpeople = population.getInteger(countryIndex, 0) * dist * .5;
		} 
		else if (type == STATTYPE.SAMESIZEASCOUNTRY) {
			countrytext.setText(names.getString(countryIndex).toUpperCase());
			double diff_dist = PredicktorCalculator
					.cumulativeNormalDistribution(length + .05)
					- PredicktorCalculator.cumulativeNormalDistribution(length - .05);
			numpeople = population.getInteger(countryIndex, 0) * diff_dist * .5;
		}
		names.recycle();
		population.recycle();

		// Format population figure
		if (numpeople > 1000000000) {
			magnitudetext.setText("BILLION");
			numpeople /= 1000000000;
		} else if (numpeople > 1000000) {
			magnitudetext.setText("MILLION");
			numpeople /= 1000000;
		} else if (numpeople > 1000) {
			magnitudetext.setText("THOUSAND");
			numpeople /= 1000;
		} else {
			numpeople = (int)numpeople;
			magnitudetext.setText("");
		}

		if (initState)
			populationtext.setText("???");
		else
			startNumberAnimation(countryIndex);
	}
	
	public void destroyTimer() {
		if (spinner != null) {
			spinner.cancel();
			spinner = null;
		}
	}
}
