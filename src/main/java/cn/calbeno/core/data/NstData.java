/*
 * A mutable holder of twenty analysis values, nineteen int and one boolean, each behind a get/set
 * pair that stores and returns the value as is. Nothing is checked or derived here. A field never
 * set reads 0, or false for isSin, so callers cannot tell an unset value from a real zero. The
 * tests read it back after NstUtils.parse on the bundled recording. They expect a baseline rate of
 * 140, a baby heart rate of 141, two speedups, two fetal moves and no decelerations.
 */
package cn.calbeno.core.data;

/**
 * The result of an analysis, as NstUtils.parse fills it.
 */
public class NstData {

	/**
	 * For the bundled recording the tests expect 141 here, against 140 for baselineRate, so the
	 * two fields are filled separately.
	 */
	private int babyHeartRate;
	private int maxHeartRate;
	private int minHeartRate;
	private int baselineRate;
	private int baselineType;
	private int baselineVariability;
	/**
	 * Tests expect 2 for the bundled recording and 0 when the upload carries no fm array.
	 */
	private int fetalMoveCount;
	/**
	 * The speedup group is declared duration before count, unlike the two decelerate groups;
	 * declaration order has no effect on the accessors.
	 */
	private int speedupDuration;
	private int speedupCount;
	private int speedupRange;
	private int decelerateCount;
	private int decelerateDuration;
	private int decelerateRange;
	private int lateDecelerateCount;
	private int lateDecelerateDuration;
	private int lateDecelerateRange;
	private boolean isSin;
	private int score;
	private int nstResult;
	private int catResult;

	public int getBabyHeartRate() {
		return babyHeartRate;
	}

	/**
	 * Each setter stores its argument without any range check, so negative or out-of-range values
	 * pass through unchanged.
	 */
	public void setBabyHeartRate(int babyHeartRate) {
		this.babyHeartRate = babyHeartRate;
	}

	public int getMaxHeartRate() {
		return maxHeartRate;
	}

	public void setMaxHeartRate(int maxHeartRate) {
		this.maxHeartRate = maxHeartRate;
	}

	public int getMinHeartRate() {
		return minHeartRate;
	}

	public void setMinHeartRate(int minHeartRate) {
		this.minHeartRate = minHeartRate;
	}

	public int getBaselineRate() {
		return baselineRate;
	}

	public void setBaselineRate(int baselineRate) {
		this.baselineRate = baselineRate;
	}

	public int getBaselineType() {
		return baselineType;
	}

	public void setBaselineType(int baselineType) {
		this.baselineType = baselineType;
	}

	public int getBaselineVariability() {
		return baselineVariability;
	}

	public void setBaselineVariability(int baselineVariability) {
		this.baselineVariability = baselineVariability;
	}

	public int getFetalMoveCount() {
		return fetalMoveCount;
	}

	public void setFetalMoveCount(int fetalMoveCount) {
		this.fetalMoveCount = fetalMoveCount;
	}

	public int getSpeedupDuration() {
		return speedupDuration;
	}

	public void setSpeedupDuration(int speedupDuration) {
		this.speedupDuration = speedupDuration;
	}

	public int getSpeedupCount() {
		return speedupCount;
	}

	public void setSpeedupCount(int speedupCount) {
		this.speedupCount = speedupCount;
	}

	public int getSpeedupRange() {
		return speedupRange;
	}

	public void setSpeedupRange(int speedupRange) {
		this.speedupRange = speedupRange;
	}

	public int getDecelerateCount() {
		return decelerateCount;
	}

	public void setDecelerateCount(int decelerateCount) {
		this.decelerateCount = decelerateCount;
	}

	public int getDecelerateDuration() {
		return decelerateDuration;
	}

	public void setDecelerateDuration(int decelerateDuration) {
		this.decelerateDuration = decelerateDuration;
	}

	public int getDecelerateRange() {
		return decelerateRange;
	}

	public void setDecelerateRange(int decelerateRange) {
		this.decelerateRange = decelerateRange;
	}

	public int getLateDecelerateCount() {
		return lateDecelerateCount;
	}

	public void setLateDecelerateCount(int lateDecelerateCount) {
		this.lateDecelerateCount = lateDecelerateCount;
	}

	public int getLateDecelerateDuration() {
		return lateDecelerateDuration;
	}

	public void setLateDecelerateDuration(int lateDecelerateDuration) {
		this.lateDecelerateDuration = lateDecelerateDuration;
	}

	public int getLateDecelerateRange() {
		return lateDecelerateRange;
	}

	public void setLateDecelerateRange(int lateDecelerateRange) {
		this.lateDecelerateRange = lateDecelerateRange;
	}

	/**
	 * The boolean uses a get prefix rather than an is prefix, so bean introspection reports the
	 * property as isSin.
	 */
	public boolean getIsSin() {
		return isSin;
	}

	public void setIsSin(boolean isSin) {
		this.isSin = isSin;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getNstResult() {
		return nstResult;
	}

	public void setNstResult(int nstResult) {
		this.nstResult = nstResult;
	}

	public int getCatResult() {
		return catResult;
	}

	public void setCatResult(int catResult) {
		this.catResult = catResult;
	}
}
