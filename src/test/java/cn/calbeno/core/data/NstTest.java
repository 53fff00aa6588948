/*
 * Exercises Nst directly by setting its arrays and calling its steps. It uses synthetic heart
 * rates around 140, so expected values can be worked out by hand.
 */
package cn.calbeno.core.data;

import static org.junit.jupiter.api.Assertions.*;

import com.isnowfox.util.JsonUtils;

import org.junit.jupiter.api.Test;

public class NstTest {

	/**
	 * Returns a sine wave with a 40-sample period and amplitude 6 around 140, so values stay
	 * within 134..146; i = 10 gives 146, and every multiple of 20 gives 140.
	 */
	static int[] swing(int length) {
		int[] heartRate = new int[length];
		for (int i = 0; i < length; i++) {
			heartRate[i] = 140 + (int) Math.round(6 * Math.sin(2 * Math.PI * i / 40));
		}
		return heartRate;
	}

	static Nst analyse(int[] heartRate) {
		Nst nst = new Nst();
		nst.doNst(JsonUtils.getObjectMapper().valueToTree(heartRate), JsonUtils.getObjectMapper().createArrayNode());
		return nst;
	}

	@Test
	public void xiubuDropsEdgeZerosAndFillsShortGap() {
		Nst nst = new Nst();
		// Once the two leading and two trailing zeros are dropped, the three-zero gap sits at
		// indices 4 to 6 between 143 and 147, so a straight fill gives 140 + i.
		nst.arrYs = new int[] { 0, 0, 140, 141, 142, 143, 0, 0, 0, 147, 148, 149, 150, 151, 0, 0 };
		nst.xiubu();
		assertEquals(12, nst.arrYs.length);
		assertEquals(140, nst.arrYs[0]);
		assertEquals(151, nst.arrYs[11]);
		for (int i = 4; i < 7; i++) {
			assertTrue(Math.abs(nst.arrYs[i] - (140 + i)) <= 1, "sample " + i + ": " + nst.arrYs[i]);
		}
	}

	@Test
	public void doNstRepairsHalvedAndDoubledReadings() {
		int[] expected = swing(700);
		int[] heartRate = expected.clone();
		// Both indices are multiples of 20, so the true value is 140; the test feeds 70 and 280
		// instead.
		heartRate[200] = heartRate[200] / 2;
		heartRate[400] = heartRate[400] * 2;
		Nst nst = analyse(heartRate);
		assertEquals(140, nst.jixianlv);
		assertTrue(Math.abs(nst.arrYs[200] - expected[200]) <= 1, "halved: " + nst.arrYs[200]);
		assertTrue(Math.abs(nst.arrYs[400] - expected[400]) <= 1, "doubled: " + nst.arrYs[400]);

		heartRate = expected.clone();
		heartRate[0] = 0;
		heartRate[200] = heartRate[200] / 2;
		nst = analyse(heartRate);
		// xiubu drops the leading zero, so sample 200 is at 199.
		assertTrue(Math.abs(nst.arrYs[199] - expected[200]) <= 1, "after a leading zero: " + nst.arrYs[199]);
	}

	static int jixian(int[] heartRate, int[] longAverage) {
		Nst nst = new Nst();
		nst.jiasuYs = heartRate;
		nst.changJiasuYs = longAverage;
		// Fresh copies go in as duanYs and changYs, so each pair starts equal without sharing an
		// array.
		nst.duanYs = heartRate.clone();
		nst.changYs = longAverage.clone();
		nst.jixian();
		return nst.jixianlv;
	}

	@Test
	public void jixianLeavesOutSignalLossFromBothArrays() {
		int[] heartRate = new int[1200];
		int[] longAverage = new int[1200];
		int[] keptHeartRate = new int[900];
		int[] keptLongAverage = new int[900];
		for (int i = 0, j = 0; i < 1200; i++) {
			longAverage[i] = 120 + i / 30;
			// Indices 400 to 699 stay 0 in heartRate while longAverage keeps its ramp, so the
			// result must match a run on the 900 kept samples.
			if (i >= 400 && i < 700) {
				continue;
			}
			heartRate[i] = longAverage[i] + (int) Math.round(6 * Math.sin(2 * Math.PI * i / 40));
			keptHeartRate[j] = heartRate[i];
			keptLongAverage[j++] = longAverage[i];
		}
		assertEquals(jixian(keptHeartRate, keptLongAverage), jixian(heartRate, longAverage));
	}

	@Test
	public void doNstTellsEarlyFromLateDecelerations() {
		int[] heartRate = swing(1200);
		for (int i = 0; i < 60; i++) {
			// The first dip reaches 25 below at i = 30; the second falls to 20 below at i = 120
			// and is back to 10 below by i = 140.
			heartRate[300 + i] -= (int) Math.round(25 * Math.sin(Math.PI * i / 60));
		}
		for (int i = 0; i < 160; i++) {
			heartRate[800 + i] -= i < 120 ? 20 * i / 120 : 20 * (160 - i) / 40;
		}
		Nst nst = analyse(heartRate);
		assertEquals(0, nst.jiasuNum);
		assertEquals(1, nst.jiansuNum);
		assertEquals(1, nst.wanJiansuNum);
	}
}
