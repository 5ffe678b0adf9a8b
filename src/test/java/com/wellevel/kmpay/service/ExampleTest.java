/*
 * Runs KMPayConnectTest.main against the local HTTP server started by StandIn and captures what it
 * prints. It then checks that the two JSON lines printed are a successful approval and a
 * successful partial cancel of that same deal.
 */
package com.wellevel.kmpay.service;

import static com.wellevel.kmpay.service.StandIn.*;
import static org.junit.Assert.assertEquals;

import com.wellevel.test.KMPayConnectTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.Test;

public class ExampleTest {

	@Test
	public void exampleApprovesThenCancelsThatDealInPart() throws Exception {
		StandIn.start();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer so the printed JSON can be parsed, and the
		// finally block restores it even if main throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			KMPayConnectTest.main(new String[] {url("/dealApprove"), url("/dealCancel"), MID, ENC_KEY, HASH_KEY});
		} finally {
			System.setOut(out);
		}
		List<JSONObject> answers = new ArrayList<JSONObject>();
		for (String line : printed.toString("UTF-8").split("\n")) {
			// Only lines starting with "{" count as answers; any other printed text is skipped.
			if (line.startsWith("{")) {
				answers.add(JSONObject.fromObject(line));
			}
		}
		assertEquals(2, answers.size());
		assertEquals("00", answers.get(0).getString("RESULT_CODE"));
		assertEquals("00", answers.get(1).getString("RESULT_CODE"));
		assertEquals(answers.get(0).getString("TXN_ID"), answers.get(1).getString("TXN_ID"));
		assertEquals("600", answers.get(1).getString("REMAIN_AMOUNT"));
	}
}
