/*
 * Turns a versioned record JSON into an NstData summary. It rejects any version other than 1, runs
 * Nst.doNst over the heartRate and fm arrays, then copies the Nst results into NstData. main
 * repeats the version check and the analysis on the /new.json resource and prints the Nst object.
 */
package cn.calbeno.core.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.isnowfox.util.JsonUtils;

import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class NstUtils {

	public static NstData parse(String jsonData) {
		JsonNode data = JsonUtils.deserialize(jsonData);
		Nst nst = new Nst();
		// A missing v throws NullPointerException here rather than the RuntimeException.
		if (data.get("v").asInt() != 1) {
			throw new RuntimeException("不能处理错误的数据版本:" + data.get("v").asInt());
		}
		nst.doNst(data.get("data").get("heartRate"), data.get("data").get("fm"));
		NstData nstData = new NstData();
		nstData.setBabyHeartRate(nst.xinlvAverage);
		nstData.setMaxHeartRate(nst.maxHeartRate);
		nstData.setMinHeartRate(nst.minHeartRate);
		nstData.setBaselineRate(nst.jixianlv);
		// Baseline type, isSin, score, nstResult and catResult are set to fixed values, not
		// computed from the data.
		nstData.setBaselineType(0);
		nstData.setBaselineVariability(nst.bianyiZhenfu);
		nstData.setFetalMoveCount(nst.taidongNum);
		nstData.setSpeedupDuration(nst.jiasuZhouqi);
		nstData.setSpeedupCount(nst.jiasuNum);
		nstData.setSpeedupRange(nst.jiasuZhenfu);
		nstData.setDecelerateCount(nst.jiansuNum);
		nstData.setDecelerateDuration(nst.jiansuZhouqi);
		nstData.setDecelerateRange(nst.jiansuZhenfu);
		nstData.setLateDecelerateCount(nst.wanJiansuNum);
		nstData.setLateDecelerateDuration(nst.wanJiansuZhouqi);
		nstData.setLateDecelerateRange(nst.wanJiansuZhenfu);
		nstData.setIsSin(false);
		nstData.setScore(0);
		nstData.setNstResult(0);
		nstData.setCatResult(0);
		return nstData;
	}

	public static void main(String[] args) throws IOException {
		// Reads the classpath resource as UTF-8 text.
		String json = IOUtils.toString(NstUtils.class.getResourceAsStream("/new.json"), "utf8");
		JsonNode data = JsonUtils.deserialize(json);
		Nst nst = new Nst();
		if (data.get("v").asInt() != 1) {
			throw new RuntimeException("不能处理错误的数据版本:" + data.get("v").asInt());
		}
		nst.doNst(data.get("data").get("heartRate"), data.get("data").get("fm"));

		System.out.println(nst);
	}
}
