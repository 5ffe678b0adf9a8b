package com.wellevel.kmpay.service;

import com.wellevel.kmpay.dto.DealApproveDto;
import com.wellevel.stub.KMPayStandInServer;

import net.sf.json.JSONObject;

/** Starts the stand-in once for the test JVM and calls the service classes as a merchant does. */
final class StandIn {
	static final String MID = "M000000001";
	static final String ENC_KEY = "가맹점EncKey-01";
	static final String HASH_KEY = "hashKey-01";
	/** MPayLogUtil keeps one logger for the JVM, so every test logs under this home. */
	static final String LOG_HOME = "target/kmpay-test";
	private static KMPayStandInServer server;

	static synchronized void start() throws Exception {
		if (server == null) {
			server = new KMPayStandInServer(0, 0, MID, ENC_KEY, HASH_KEY);
			// The first home set in the JVM keeps the log file, also for the example's own home.
			new CallWebService().setKMPayHome(LOG_HOME);
			System.setProperty("javax.net.ssl.trustStore", KMPayStandInServer.KEYSTORE);
			System.setProperty("javax.net.ssl.trustStorePassword", KMPayStandInServer.KEYSTORE_PASSWORD);
		}
	}

	static String url(String path) {
		return "http://127.0.0.1:" + server.http.getAddress().getPort() + path;
	}

	static String tmsUrl(String path) {
		return "https://localhost:" + server.https.getAddress().getPort() + path;
	}

	/** Calls a request method of a new CallWebService or CallWebService4NS set up with LOG_HOME. */
	static JSONObject call(Class<?> serviceClass, int timeOut, String method, Object dto) throws Exception {
		Object service = serviceClass.getConstructor(int.class).newInstance(timeOut);
		serviceClass.getMethod("setKMPayHome", String.class).invoke(service, LOG_HOME);
		return (JSONObject) serviceClass.getMethod(method, dto.getClass()).invoke(service, dto);
	}

	static DealApproveDto approveDto(String amount) {
		DealApproveDto dto = new DealApproveDto();
		dto.setRequestDealApproveUrl(url("/dealApprove"));
		dto.setMerchantID(MID);
		dto.setMerchantEncKey(ENC_KEY);
		dto.setMerchantHashKey(HASH_KEY);
		dto.setMerchantTxnNum("ORD" + System.nanoTime());
		dto.setProductName("테스트 상품");
		dto.setAmount(amount);
		dto.setOrderName("홍길동");
		dto.setReturnUrl2("http://localhost/return");
		return dto;
	}
}
