/*
 * Runs each request method of CallWebService and CallWebService4NS against the local server
 * started by StandIn. It follows state from call to call: an approval, then a cancel, deal info or
 * an address lookup on that deal, and a user key created and then deleted. It also checks the log
 * file and the codes for plain JSON errors, a non-200 TMS answer, a closed port and a server that
 * never answers. The Parameterized runner repeats every test once for each class, and @BeforeClass
 * starts the server once for the JVM.
 */
package com.wellevel.kmpay.service;

import static com.wellevel.kmpay.service.StandIn.*;
import static org.junit.Assert.*;

import com.wellevel.kmpay.dto.DealApproveDto;
import com.wellevel.kmpay.dto.DealCancelDto;
import com.wellevel.kmpay.dto.OrderAddressDto;
import com.wellevel.kmpay.dto.RequestTmsPushDto;
import com.wellevel.kmpay.dto.RetrieveDealInfoDto;
import com.wellevel.kmpay.dto.UserKeyDto;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameter;
import org.junit.runners.Parameterized.Parameters;

/** Each job, and the answer branches, through CallWebService and through CallWebService4NS. */
@RunWith(Parameterized.class)
public class ServiceJobsTest {

	@Parameters(name = "{0}")
	public static Object[] services() {
		// The two classes are run through the same tests, and {0} names each run after its class.
		return new Object[] {CallWebService.class, CallWebService4NS.class};
	}

	/**
	 * The Parameterized runner sets this public field before each test; every helper reads it to
	 * pick the class.
	 */
	@Parameter
	public Class<?> service;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIn.start();
	}

	private JSONObject call(String method, Object dto) throws Exception {
		return StandIn.call(service, 20, method, dto);
	}

	/** A request on a new instance with no log set-up. */
	private JSONObject callWithoutLogSetUp(String method, Object dto) throws Exception {
		// The no-argument constructor is used and setKMPayHome is skipped. The log therefore
		// relies on the home that StandIn.start set first in the JVM.
		Object svc = service.getConstructor().newInstance();
		return (JSONObject) service.getMethod(method, dto.getClass()).invoke(svc, dto);
	}

	private static String readLog() throws Exception {
		// Reads the log for the current day, named by the date in yyyyMMdd form under
		// LOG_HOME/log.
		String file = LOG_HOME + "/log/KMPay_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
		return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
	}

	private JSONObject approve() throws Exception {
		return call("requestDealApprove", approveDto("1000"));
	}

	private DealCancelDto cancelDto(JSONObject deal, String amount) {
		DealCancelDto dto = new DealCancelDto();
		dto.setRequestDealCancelUrl(url("/dealCancel"));
		dto.setMerchantID(MID);
		dto.setMerchantEncKey(ENC_KEY);
		// TXN_ID and MERCHANT_TXN_NUM come from the approval answer, so the cancel targets that
		// stored deal; code "1" asks for a partial cancel.
		dto.setTxnId(deal.getString("TXN_ID"));
		dto.setMerchantTxnNum(deal.getString("MERCHANT_TXN_NUM"));
		dto.setAmount(amount);
		dto.setPartialCancelCode("1");
		return dto;
	}

	private RetrieveDealInfoDto dealInfoDto(String txnId) {
		RetrieveDealInfoDto dto = new RetrieveDealInfoDto();
		dto.setRetrieveDealInfoUrl(url("/dealInfo"));
		dto.setMerchantID(MID);
		dto.setMerchantEncKey(ENC_KEY);
		dto.setTxnId(txnId);
		return dto;
	}

	private UserKeyDto userKeyDto(String path) {
		UserKeyDto dto = new UserKeyDto();
		dto.setRequestUrl(url(path));
		dto.setMerchantID(MID);
		dto.setMerchantEncKey(ENC_KEY);
		dto.setMerchantHashKey(HASH_KEY);
		dto.setUserCI("CI-0123456789");
		return dto;
	}

	private RequestTmsPushDto tmsDto(String path, String txnId) {
		RequestTmsPushDto dto = new RequestTmsPushDto();
		dto.setRequestTmsPushUrl(tmsUrl(path));
		dto.setTxnId(txnId);
		dto.setMobileNum("01012345678");
		dto.setName("홍길동");
		dto.setPaymentHash("app-hash");
		return dto;
	}

	@Test
	public void dealApproveAnswersANewTxnIdAndLogsNoPersonalData() throws Exception {
		DealApproveDto dto = approveDto("1000");
		// nanoTime makes the key unique, so finding it in the log line could only come from this
		// request.
		dto.setUserKey("user-key-" + System.nanoTime());
		JSONObject deal = callWithoutLogSetUp("requestDealApprove", dto);
		assertEquals("00", deal.getString("RESULT_CODE"));
		// The server's TXN_ID is a UUID with its four hyphens removed: 36 - 4 = 32 characters.
		assertEquals(32, deal.getString("TXN_ID").length());
		assertEquals("1000", deal.getString("AMOUNT"));

		String requestLine = null;
		for (String line : readLog().split("\n")) {
			// The order number from approveDto is unique for each call, so the line found belongs
			// to this request. If no line matches, requestLine stays null and the assertions below
			// throw.
			if (line.contains("[Request Data]") && line.contains(dto.getMerchantTxnNum())) {
				requestLine = line;
			}
		}
		assertFalse(requestLine.contains(dto.getOrderName()));
		assertFalse(requestLine.contains(dto.getUserKey()));
	}

	@Test
	public void dealCancelInPartLowersWhatRemains() throws Exception {
		JSONObject cancel = call("requestDealCancel", cancelDto(approve(), "400"));
		assertEquals("00", cancel.getString("RESULT_CODE"));
		// 1000 approved minus 400 cancelled leaves 600.
		assertEquals("600", cancel.getString("REMAIN_AMOUNT"));
	}

	@Test
	public void dealInfoShowsWhatRemainsAfterCancel() throws Exception {
		JSONObject deal = approve();
		call("requestDealCancel", cancelDto(deal, "300"));
		JSONObject info = call("retrieveDealInfo", dealInfoDto(deal.getString("TXN_ID")));
		assertEquals("00", info.getString("RESULT_CODE"));
		assertEquals(deal.getString("MERCHANT_TXN_NUM"), info.getString("MERCHANT_TXN_NUM"));
		assertEquals("1000", info.getString("AMOUNT"));
		// AMOUNT keeps the approved 1000, while REMAIN_AMOUNT falls by the 300 cancelled: 1000 -
		// 300 = 700.
		assertEquals("700", info.getString("REMAIN_AMOUNT"));
	}

	@Test
	public void createUserKeyAnswersANewKey() throws Exception {
		JSONObject created = call("createUserKey", userKeyDto("/createUserKey"));
		assertEquals("00", created.getString("RESULT_CODE"));
		assertFalse(created.getString("USER_KEY").isEmpty());
	}

	@Test
	public void deleteUserKeyDropsThatKey() throws Exception {
		UserKeyDto delete = userKeyDto("/deleteUserKey");
		// The key is created first so that the server finds it and removes it; a key it never
		// issued would give an error instead.
		delete.setUserKey(call("createUserKey", userKeyDto("/createUserKey")).getString("USER_KEY"));
		JSONObject deleted = call("deleteUserKey", delete);
		assertEquals("00", deleted.getString("RESULT_CODE"));
		assertEquals(delete.getUserKey(), deleted.getString("USER_KEY"));
	}

	@Test
	public void tmsPushReachesTheServerOverHttps() throws Exception {
		String txnId = approve().getString("TXN_ID");
		// TMS goes over HTTPS to localhost, which works because StandIn.start set the trust store
		// to the generated certificate.
		JSONObject pushed = callWithoutLogSetUp("requestTmsPush", tmsDto("/tmsPush", txnId));
		assertEquals("00", pushed.getString("RESULT_CODE"));
		assertEquals(txnId, pushed.getString("TXN_ID"));
	}

	@Test
	public void orderAddressAnswersTheStoredDeal() throws Exception {
		JSONObject deal = approve();
		OrderAddressDto dto = new OrderAddressDto();
		dto.setRequestUrl(url("/orderAddress"));
		dto.setMerchantId(MID);
		dto.setMerchantEncKey(ENC_KEY);
		dto.setMerchantTxnNum(deal.getString("MERCHANT_TXN_NUM"));
		JSONObject address = call("requestOrderAddress", dto);
		assertEquals("00", address.getString("RESULT_CODE"));
		assertEquals(deal.getString("TXN_ID"), address.getString("TXN_ID"));
		assertEquals("홍길동", address.getString("ORDER_NAME"));
	}

	@Test
	public void logSetUpWritesStartLineAndKmPaylogInfoAppends() throws Exception {
		Object svc = service.getConstructor().newInstance();
		service.getMethod("setKMPayHome", String.class).invoke(svc, LOG_HOME);
		String marker = "marker " + service.getSimpleName() + " " + System.nanoTime();
		// A unique marker is written after the home is set, so finding it proves this call
		// appended to today's file.
		service.getMethod("KmPaylogInfo", String.class).invoke(svc, marker);
		String log = readLog();
		assertTrue(log.contains("Start KMPay"));
		assertTrue(log.contains(marker));
	}

	@Test
	public void plainJsonErrorKeepsItsCodeOnApprovalAndUserKeysButIs500OnCancelAndInfo() throws Exception {
		String otherMerchant = "M999999999"; // the stand-in answers it with plain JSON code S001
		DealApproveDto approve = approveDto("1000");
		approve.setMerchantID(otherMerchant);
		// Approval and both user key calls are expected to pass the server's plain S001 body
		// through unchanged.
		assertEquals("S001", call("requestDealApprove", approve).getString("RESULT_CODE"));
		UserKeyDto create = userKeyDto("/createUserKey");
		create.setMerchantID(otherMerchant);
		assertEquals("S001", call("createUserKey", create).getString("RESULT_CODE"));
		UserKeyDto delete = userKeyDto("/deleteUserKey");
		delete.setMerchantID(otherMerchant);
		delete.setUserKey("never-issued");
		assertEquals("S001", call("deleteUserKey", delete).getString("RESULT_CODE"));

		// The deal is approved under MID; only the cancel request carries the other merchant ID.
		DealCancelDto cancel = cancelDto(approve(), "100");
		cancel.setMerchantID(otherMerchant);
		// Unlike the calls above, cancel and deal info are expected to answer 500 for the same
		// plain body.
		assertEquals("500", call("requestDealCancel", cancel).getString("RESULT_CODE"));
		RetrieveDealInfoDto info = dealInfoDto("any");
		info.setMerchantID(otherMerchant);
		assertEquals("500", call("retrieveDealInfo", info).getString("RESULT_CODE"));
	}

	@Test
	public void tmsAnswerOtherThan200Gives9999() throws Exception {
		// The HTTPS server has no context for /noSuchPath, so it answers 404 rather than 200.
		assertEquals("9999", call("requestTmsPush", tmsDto("/noSuchPath", "T1")).getString("RESULT_CODE"));
	}

	@Test
	public void closedPortGives504AndSilentServerGives502() throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		DealApproveDto approve = approveDto("1000");
		// Binding to port 0 and closing at once leaves a port with no listener, so the connection
		// is refused and 504 is expected.
		ServerSocket closed = new ServerSocket(0, 1, loopback);
		closed.close();
		approve.setRequestDealApproveUrl("http://127.0.0.1:" + closed.getLocalPort() + "/dealApprove");
		assertEquals("504", call("requestDealApprove", approve).getString("RESULT_CODE"));

		// This socket never calls accept, but the connection still completes through its backlog,
		// so the request is sent and no answer ever comes. The 1-second timeout ends the read, and
		// 502 is expected.
		try (ServerSocket silent = new ServerSocket(0, 5, loopback)) {
			approve.setRequestDealApproveUrl("http://127.0.0.1:" + silent.getLocalPort() + "/dealApprove");
			assertEquals("502", StandIn.call(service, 1, "requestDealApprove", approve).getString("RESULT_CODE"));
		}
	}
}
