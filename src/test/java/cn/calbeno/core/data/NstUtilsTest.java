/*
 * Runs NstUtils.parse and main on the classpath recording /new.json. It checks the known results,
 * the rejection of another version, and an upload without fm.
 */
package cn.calbeno.core.data;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.isnowfox.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

public class NstUtilsTest {

	static String recording() throws IOException {
		// With the leading slash, getResourceAsStream resolves from the classpath root, so
		// new.json must be on the test classpath.
		return IOUtils.toString(NstUtils.class.getResourceAsStream("/new.json"), "utf8");
	}

	@Test
	public void parseFindsBaselineAndAccelerations() throws IOException {
		NstData nstData = NstUtils.parse(recording());
		assertEquals(140, nstData.getBaselineRate());
		assertEquals(141, nstData.getBabyHeartRate());
		assertEquals(2, nstData.getSpeedupCount());
		assertEquals(2, nstData.getFetalMoveCount());
		assertEquals(0, nstData.getDecelerateCount());
	}

	@Test
	public void parseRejectsOtherVersions() throws IOException {
		// Changing v from 1 to 2 must throw, and the message must end with the rejected version.
		String json = recording().replace("{\"v\":1,", "{\"v\":2,");
		RuntimeException e = assertThrows(RuntimeException.class, () -> NstUtils.parse(json));
		assertTrue(e.getMessage().endsWith(":2"));
	}

	@Test
	public void parseWithoutFmCountsNoMovements() throws IOException {
		ObjectNode data = (ObjectNode) JsonUtils.deserialize(recording());
		((ObjectNode) data.get("data")).remove("fm");
		// Without fm the upload still validates, and the movement count drops to 0 while heart
		// rate and speedup count stay as in the full recording.
		assertTrue(DataValidUtils.dataValid(data.toString()));
		NstData nstData = NstUtils.parse(data.toString());
		assertEquals(141, nstData.getBabyHeartRate());
		assertEquals(0, nstData.getFetalMoveCount());
		assertEquals(2, nstData.getSpeedupCount());
	}

	static String printedBy(Executable main) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Output is captured as UTF-8 with autoflush, and the finally block restores the real
		// System.out even if main throws.
		System.setOut(new PrintStream(buffer, true, "utf8"));
		try {
			main.execute();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("utf8");
	}

	@Test
	public void mainPrintsAnalysisOfBundledRecording() throws Throwable {
		String printed = printedBy(() -> NstUtils.main(new String[0]));
		assertTrue(printed.startsWith("Nst [jiasuNum=2,"));
		assertTrue(printed.contains(", jixianlv=140,"));
	}
}
