/*
 * Converts a legacy JSON array of samples into the versioned record format (v, data, device,
 * hostDevice), and checks that a JSON string has that format's required keys and value types.
 * parseOld fills every field it cannot derive with fixed defaults, so with a non-null sn its
 * output has every key that dataValid needs. dataValid checks presence against the key tables
 * KEYS, DATAKEYS and DEVICEKEYS before it checks types. main prints whether a built-in sample
 * record is valid.
 */
package cn.calbeno.core.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.isnowfox.util.JsonUtils;

import java.util.Iterator;

public class DataValidUtils {
	
	/**
	 * Top-level keys that dataValid requires; these are checked only for presence, and the types
	 * are checked separately.
	 */
	public static String[] KEYS = new String[] { "v", "data", "device" };
	
	/**
	 * Keys required inside the data object: interval and time must be numbers, and each heartRate
	 * element is type-checked later.
	 */
	public static String[] DATAKEYS = new String[] { "heartRate", "interval", "time" };
	
	/**
	 * Keys required inside the device object; sn must be text, and type and version must be
	 * numbers.
	 */
	public static String[] DEVICEKEYS = new String[] { "sn", "type", "version" };
	
	
	/**
	 * Expects jsonData to be an array of objects, each with a y and a t value; an item lacking
	 * either throws NullPointerException. Each item's y becomes one heartRate entry, in order, and
	 * an item whose t is above zero adds its index times 500 to fm. For example,
	 * [{y:80,t:0},{y:81,t:1},{y:82,t:2}] gives heartRate [80,81,82] and fm [500,1000]. Time and sn
	 * come from the arguments.
	 */
	public static String parseOld(String jsonData, long time, String sn) {
		ObjectMapper objectMapper = JsonUtils.getObjectMapper();
		
		ObjectNode result = objectMapper.createObjectNode();
		
		ObjectNode data = result.putObject("data");
		ArrayNode fm = data.putArray("fm");
		ArrayNode heartRate = data.putArray("heartRate");
		
		data.put("time", time);
		data.put("interval", 500);

		ObjectNode device = result.putObject("device");
		device.put("sn", sn);
		device.put("type", 0);
		device.put("version", 1);

		ObjectNode hostDevice = result.putObject("hostDevice");
		// The legacy input yields only y and t, so hostDevice gets empty strings, with softVersion
		// as the text 0.
		hostDevice.put("deviceId", "");
		hostDevice.put("imei", "");
		hostDevice.put("os", "");
		hostDevice.put("softVersion", "0");
		hostDevice.put("type", "");
		
		result.put("v", 1);

		JsonNode oldData = JsonUtils.deserialize(jsonData);
		for (int i = 0; i < oldData.size(); i++) {
			JsonNode oldItem = oldData.get(i);
			heartRate.add(oldItem.get("y").asInt());
			if (oldItem.get("t").asInt() > 0) {
				fm.add(i * 500);
			}
		}
		return result.toString();
	}

	/**
	 * Returns false at the first missing key or wrong type. The presence loops run first: a
	 * non-object data or device makes get return null there, so the chained get calls after them
	 * never see null for a required key.
	 */
	public static boolean dataValid(String data) {
		JsonNode jsonNode = JsonUtils.deserialize(data);
		for (String key : KEYS) {
			if (jsonNode.get(key) == null) {
				return false;
			}
		}
		for (String dataKey : DATAKEYS) {
			if (jsonNode.get("data").get(dataKey) == null) {
				return false;
			}
		}
		for (String deviceKey : DEVICEKEYS) {
			if (jsonNode.get("device").get(deviceKey) == null) {
				return false;
			}
		}
		if (!jsonNode.get("v").isNumber()) {
			return false;
		}
		if (!jsonNode.get("data").get("interval").isNumber()) {
			return false;
		}
		if (!jsonNode.get("data").get("time").isNumber()) {
			return false;
		}
		if (!jsonNode.get("device").get("sn").isTextual()) {
			return false;
		}
		if (!jsonNode.get("device").get("type").isNumber()) {
			return false;
		}
		if (!jsonNode.get("device").get("version").isNumber()) {
			return false;
		}
		{
			// Each heartRate element must be numeric, and an empty array passes.
			Iterator<JsonNode> iter = jsonNode.get("data").get("heartRate").elements();
			while (iter.hasNext()) {
				JsonNode node = iter.next();
				if (!node.isNumber()) {
					return false;
				}
			}
		}
		// fm, doctor and afm are optional; each is checked only if present, and then all of its
		// elements must be numbers.
		if (jsonNode.get("data").get("fm") != null) {
			Iterator<JsonNode> iter = jsonNode.get("data").get("fm").elements();
			while (iter.hasNext()) {
				JsonNode node = iter.next();
				if (!node.isNumber()) {
					return false;
				}
			}
		}
		if (jsonNode.get("data").get("doctor") != null) {
			Iterator<JsonNode> iter = jsonNode.get("data").get("doctor").elements();
			while (iter.hasNext()) {
				JsonNode node = iter.next();
				if (!node.isNumber()) {
					return false;
				}
			}
		}
		if (jsonNode.get("data").get("afm") != null) {
			Iterator<JsonNode> iter = jsonNode.get("data").get("afm").elements();
			while (iter.hasNext()) {
				JsonNode node = iter.next();
				if (!node.isNumber()) {
					return false;
				}
			}
		}
		return true;
	}

	public static void main(String[] args) {
		String data = " {\n" +
				"  \"data\" : {\n" +
				"    \"afm\" : [],\n" +
				"    \"heartRate\" : [83, 81, 81, 81, 80, 79, 79, 78, 78, 78, 78, 77, 77, 77, 77, 77, 76, 77, 77, 77, 77, 77, 77, 78, 80, 80, 81, 81, 81, 79, 79, 79, 81, 81, 81, 80, 81, 81, 80, 81, 81, 81, 81, 81, 82, 83, 81, 82, 81],\n" +
				"    \"interval\" : 500,\n" +
				"    \"time\" : 1442877702,\n" +
				"    \"fm\" : []\n" +
				"  },\n" +
				"  \"device\" : {\n" +
				"    \"sn\" : \"IHB2LD2L5RYG\",\n" +
				"    \"type\" : 0,\n" +
				"    \"version\" : 1\n" +
				"  },\n" +
				"  \"v\" : 1,\n" +
				"  \"hostDevice\" : {\n" +
				"    \"deviceId\" : \"7b1157e20f4647afbe3621948935502d\",\n" +
				"    \"os\" : \"9.0\",\n" +
				"    \"softVersion\" : \"1\",\n" +
				"    \"type\" : \"iPhone OS\",\n" +
				"    \"imei\" : \"\"\n" +
				"  }\n" +
				"}";
		System.out.println(dataValid(data));
	}
}
