/*
 * Checks that dataValid accepts the bundled recording and rejects it once a required key is
 * removed or a value has the wrong JSON type. It also checks that parseOld's output passes the
 * same check.
 */
package cn.calbeno.core.data;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.isnowfox.util.JsonUtils;

import java.io.IOException;

import org.junit.jupiter.api.Test;

public class DataValidUtilsTest {

	@Test
	public void dataValidChecksKeysAndTypes() throws IOException {
		String json = NstUtilsTest.recording();
		assertTrue(DataValidUtils.dataValid(json));
		// Each replacement breaks one thing: the first drops interval, the second makes sn a
		// number, the third puts a string into fm, and the last makes v a string.
		assertFalse(DataValidUtils.dataValid(json.replace("\"interval\":500,", "")));
		assertFalse(DataValidUtils.dataValid(json.replace("\"sn\":\"IHB2LD2L5RYG\"", "\"sn\":7")));
		assertFalse(DataValidUtils.dataValid(json.replace("\"fm\":[150000,", "\"fm\":[\"x\",")));
		assertFalse(DataValidUtils.dataValid(json.replace("{\"v\":1,", "{\"v\":\"1\",")));
	}

	@Test
	public void parseOldBuildsValidUpload() {
		String old = "[{\"y\":140,\"t\":0},{\"y\":141,\"t\":1},{\"y\":142,\"t\":0},{\"y\":143,\"t\":2}]";
		String converted = DataValidUtils.parseOld(old, 1442877702L, "IHB2LD2L5RYG");
		assertTrue(DataValidUtils.dataValid(converted));
		JsonNode data = JsonUtils.deserialize(converted).get("data");
		assertEquals("[140,141,142,143]", data.get("heartRate").toString());
		// The expected fm marks the two samples with nonzero t at index times 500, that is 1 × 500
		// and 3 × 500.
		assertEquals("[500,1500]", data.get("fm").toString());
	}

	@Test
	public void mainPrintsTrue() throws Throwable {
		assertEquals("true", NstUtilsTest.printedBy(() -> DataValidUtils.main(new String[0])).trim());
	}
}
