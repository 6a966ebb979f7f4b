/*
 * Checks the length estimate of PredicktorCalculator at its start and reset answers and for
 * height, gay and porn star inputs. It also checks the static normal distribution helper at and
 * around its centre.
 */
package com.eltanex.predicktor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PredicktorCalculatorTest {

	private final PredicktorCalculator calc = new PredicktorCalculator();

	@Test
	public void startAndResetValues() {
		// A new calculator gives 5.3, but reset() gives 5.8, so reset sets its own defaults rather
		// than the constructor's.
		assertEquals(5.3, calc.calculateLength(), 1e-9);
		calc.setAgeIndex(9);
		calc.reset();
		assertEquals(5.8, calc.calculateLength(), 1e-9);
	}

	@Test
	public void heightCountsAwayFromTheMiddleBandInBothDirections() {
		calc.setHeightIndex(4); // 66
		assertEquals(5.0, calc.calculateLength(), 1e-9);
		calc.setHeightIndex(0); // 62
		assertEquals(5.4, calc.calculateLength(), 1e-9);
		calc.setHeightIndex(16); // 78
		assertEquals(6.1, calc.calculateLength(), 1e-9);
	}

	@Test
	public void gayAddsAndPornStarReplacesEverything() {
		calc.setGayIndex(0);
		assertEquals(5.6, calc.calculateLength(), 1e-9);
		calc.setButtIndex(0);
		calc.setPornStarIndex(0);
		assertEquals(8.5, calc.calculateLength(), 1e-9);
	}

	@Test
	public void distributionIsHalfAtTheAverageAndMirrored() {
		assertEquals(0.5, PredicktorCalculator.cumulativeNormalDistribution(5.5), 1e-6);
		// 0.8413 is the standard normal value one deviation above the mean, so with 0.5 at 5.5 the
		// helper behaves as mean 5.5 with spread 1.
		assertEquals(0.8413, PredicktorCalculator.cumulativeNormalDistribution(6.5), 1e-4);
		assertEquals(1, PredicktorCalculator.cumulativeNormalDistribution(4.5) + PredicktorCalculator.cumulativeNormalDistribution(6.5), 1e-9);
	}
}
