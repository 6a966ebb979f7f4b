/*
 * Shows a length picked on a seekbar and passes it to three PopulationStat panels: a cumulative
 * world figure, a cumulative country figure and a same-size country figure. showLength turns a
 * seekbar position into a length, writes it with its unit and hands it to every panel. It is
 * called once from onCreate with initState true and then on each progress change with false.
 * onPause destroys each panel's timer, so the figures stop changing once the screen is paused.
 */
package com.eltanex.predicktor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Is It Normal: a length chosen on the seekbar gives three population figures for it.
 */
public class IsItNormalActivity extends Activity {

	/**
	 * The seekbar runs in tenths of an inch from 2.5 to 8.5.
	 */
	private static final double MIN_LENGTH = 2.5;
	/**
	 * Sixty steps of a tenth cover the six inches from 2.5 to 8.5.
	 */
	private static final int STEPS = 60;

	private PopulationStat[] stats;
	private TextView lengthNumber;
	NavigationBar navBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.isitnormal);
		navBar = new NavigationBar(this);
		navBar.setSelected(2);

		((TextView)findViewById(R.id.activity_title_one)).setText("IS IT");
		((TextView)findViewById(R.id.activity_title_two)).setText("NORMAL");

		stats = new PopulationStat[] {
				new PopulationStat(this, R.id.sizestats1, PopulationStat.STATTYPE.CUMULATIVEWORLD, 1.0),
				new PopulationStat(this, R.id.sizestats2, PopulationStat.STATTYPE.CUMULATIVECOUNTRY, 1.0),
				new PopulationStat(this, R.id.sizestats3, PopulationStat.STATTYPE.SAMESIZEASCOUNTRY, 1.0) };

		lengthNumber = (TextView) findViewById(R.id.length_number);
		SeekBar seekbar = (SeekBar) findViewById(R.id.length_seekbar);
		seekbar.setMax(STEPS);
		// The seekbar starts at the middle position 30, which is 2.5 + 3.0 = 5.5 inches.
		seekbar.setProgress(STEPS / 2);
		// Called directly because setting the progress before the listener is attached reports no
		// change.
		showLength(STEPS / 2, true);

		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				showLength(progress, false);
			}
		});
	}

	/**
	 * Shows the length of a seekbar position and the figures for it, the first country's.
	 */
	private void showLength(int progress, boolean initState) {
		// Floating division, so position 40 gives 2.5 + 4.0 = 6.5, not a whole-number step.
		double length = MIN_LENGTH + progress / 10.0;
		lengthNumber.setText(String.format(Locale.US, "%.1f %s", length, getString(R.string.length_unit)));
		// Every panel gets the same length; initState is true only for the first call from
		// onCreate.
		for (PopulationStat stat : stats)
			stat.updateStatsText(length, 0, initState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Once paused, the figures stay as they are; IsItNormalActivityTest checks that they no
		// longer change.
		for (PopulationStat stat : stats)
			stat.destroyTimer();
	}
}
