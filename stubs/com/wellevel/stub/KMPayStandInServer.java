/*
 * STAND-IN, not the real thing: a plain stand-in for the payment server and the TMS push server,
 * which can't be had here. It serves one merchant on 127.0.0.1 only, keeps deals and user keys in
 * memory and takes no payment. It reads and writes MPayConnection's wire (the form fields
 * MERCHANT_ID and ENC_DATA) with the project's MerchantCipher.
 *
 * Usage: KMPayStandInServer <httpPort> <httpsPort> <merchantID> <encKey> <hashKey>
 * The HTTPS side uses a localhost certificate that keytool makes in target/stub-localhost.p12
 * (password changeit); a client JVM trusts it with javax.net.ssl.trustStore and
 * javax.net.ssl.trustStorePassword.
 */
package com.wellevel.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.wellevel.mpay.merchant.MerchantCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.sf.json.JSONObject;

public class KMPayStandInServer {
	public static final String KEYSTORE = "target/stub-localhost.p12";
	public static final String KEYSTORE_PASSWORD = "changeit";

	public final HttpServer http;
	public final HttpsServer https;
	private final String merchantID;
	private final String encKey;
	private final String hashKey;
	private final MerchantCipher cipher = new MerchantCipher();
	private final Map<String, JSONObject> deals = new HashMap<String, JSONObject>(); // TXN_ID -> deal
	private final Set<String> userKeys = new HashSet<String>();

	public static void main(String[] args) throws Exception {
		KMPayStandInServer server = new KMPayStandInServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]), args[2], args[3], args[4]);
		System.out.println("Stand-in listening on http://127.0.0.1:" + server.http.getAddress().getPort()
				+ " and https://127.0.0.1:" + server.https.getAddress().getPort());
		Thread.currentThread().join();
	}

	public KMPayStandInServer(int httpPort, int httpsPort, String merchantID, String encKey, String hashKey) throws Exception {
		this.merchantID = merchantID;
		this.encKey = encKey;
		this.hashKey = hashKey;
		InetAddress loopback = InetAddress.getByName("127.0.0.1");

		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		for (String path : new String[] {"/dealApprove", "/dealCancel", "/dealInfo", "/createUserKey", "/deleteUserKey", "/orderAddress"}) {
			http.createContext(path, exchange -> serve(exchange, false));
		}
		https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
		https.createContext("/tmsPush", exchange -> serve(exchange, true));
		http.start();
		https.start();
	}

	private synchronized void serve(HttpExchange exchange, boolean tms) {
		String answer;
		try {
			Map<String, String> form = form(exchange.getRequestBody());
			answer = tms ? tmsPush(form) : merchantRequest(exchange.getRequestURI().getPath(), form);
		} catch (Exception e) {
			answer = error("S999", e.toString()).toString();
		}
		try {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Answers a request of MPayConnection: plain JSON on a wire error, else encrypted JSON. */
	private String merchantRequest(String path, Map<String, String> form) throws Exception {
		if (!merchantID.equals(form.get("MERCHANT_ID"))) {
			return error("S001", "등록되지 않은 가맹점입니다.").toString();
		}
		String plain = cipher.parameterDecrypt(encKey, String.valueOf(form.get("ENC_DATA")));
		if (plain.equals("")) {
			return error("S002", "복호화할 수 없는 전문입니다.").toString();
		}
		JSONObject request = JSONObject.fromObject(plain);
		String hashTarget = hashTarget(path, request);
		if (hashTarget != null && !cipher.makePaymentHash(hashTarget, hashKey).equals(request.optString("PAYMENT_HASH"))) {
			return error("S003", "PAYMENT_HASH가 일치하지 않습니다.").toString();
		}
		return cipher.parameterEncrypt(encKey, answer(path, request).toString());
	}

	/** The hash targets that the service classes build. */
	private String hashTarget(String path, JSONObject request) {
		if (path.equals("/dealApprove")) {
			return request.getString("MERCHANT_ID") + request.getString("MERCHANT_TXN_NUM")
					+ String.format("%07d", Integer.parseInt(request.getString("AMOUNT")));
		} else if (path.equals("/createUserKey")) {
			return request.getString("MERCHANT_ID") + request.getString("USER_CI");
		} else if (path.equals("/deleteUserKey")) {
			return request.getString("MERCHANT_ID") + request.getString("USER_KEY");
		}
		return null;
	}

	private JSONObject answer(String path, JSONObject request) {
		JSONObject result = new JSONObject();
		JSONObject deal = deals.get(request.optString("TXN_ID"));

		if (path.equals("/dealApprove")) {
			deal = new JSONObject();
			deal.put("TXN_ID", UUID.randomUUID().toString().replace("-", ""));
			deal.put("MERCHANT_TXN_NUM", request.getString("MERCHANT_TXN_NUM"));
			deal.put("AMOUNT", request.getString("AMOUNT"));
			deal.put("REMAIN_AMOUNT", request.getString("AMOUNT"));
			deal.put("STATE", "REGISTERED");
			deal.put("ORDER_NAME", request.optString("ORDER_NAME"));
			deal.put("ORDER_TEL", request.optString("ORDER_TEL"));
			deals.put(deal.getString("TXN_ID"), deal);
			result.putAll(deal);
		} else if (path.equals("/dealCancel")) {
			if (deal == null) {
				return error("S004", "발급하지 않은 TXN_ID입니다.");
			}
			long amount = Long.parseLong(request.getString("AMOUNT"));
			long remain = Long.parseLong(deal.getString("REMAIN_AMOUNT"));
			if (amount > remain) {
				return error("S005", "취소금액이 남은 금액을 초과합니다.");
			}
			deal.put("REMAIN_AMOUNT", String.valueOf(remain - amount));
			if (remain == amount) {
				deal.put("STATE", "CANCELLED");
			}
			result.put("TXN_ID", deal.getString("TXN_ID"));
			result.put("CANCEL_AMOUNT", String.valueOf(amount));
			result.put("REMAIN_AMOUNT", deal.getString("REMAIN_AMOUNT"));
		} else if (path.equals("/dealInfo")) {
			if (deal == null) {
				return error("S004", "발급하지 않은 TXN_ID입니다.");
			}
			result.putAll(deal);
		} else if (path.equals("/createUserKey")) {
			String userKey = UUID.randomUUID().toString();
			userKeys.add(userKey);
			result.put("USER_KEY", userKey);
		} else if (path.equals("/deleteUserKey")) {
			if (!userKeys.remove(request.getString("USER_KEY"))) {
				return error("S006", "발급하지 않은 USER_KEY입니다.");
			}
			result.put("USER_KEY", request.getString("USER_KEY"));
		} else {
			for (JSONObject stored : deals.values()) {
				if (stored.getString("MERCHANT_TXN_NUM").equals(request.optString("MERCHANT_TXN_NUM"))) {
					deal = stored;
				}
			}
			if (deal == null) {
				return error("S007", "거래가 없는 가맹점 거래번호입니다.");
			}
			result.putAll(deal);
		}
		result.put("RESULT_CODE", "00");
		result.put("RESULT_MSG", "정상 처리되었습니다.");
		return result;
	}

	/** TMS push: plain form fields in, plain JSON out. */
	private String tmsPush(Map<String, String> form) {
		String txnId = form.get("TXN_ID");
		if (!deals.containsKey(txnId)) {
			return error("S004", "발급하지 않은 TXN_ID입니다.").toString();
		}
		JSONObject result = new JSONObject();
		result.put("TXN_ID", txnId);
		result.put("RESULT_CODE", "00");
		result.put("RESULT_MSG", "푸시를 전송했습니다.");
		return result.toString();
	}

	private static JSONObject error(String code, String message) {
		JSONObject error = new JSONObject();
		error.put("RESULT_CODE", code);
		error.put("RESULT_MSG", message);
		return error;
	}

	private static Map<String, String> form(InputStream in) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return form;
	}

	/** Loads the localhost certificate, making it with the JDK's keytool the first time. */
	private static SSLContext tlsContext() throws Exception {
		File file = new File(KEYSTORE);
		if (!file.exists()) {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "localhost", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
					"-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
					"-keystore", KEYSTORE, "-storepass", KEYSTORE_PASSWORD, "-keypass", KEYSTORE_PASSWORD)
					.inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IllegalStateException("keytool failed to make " + KEYSTORE);
			}
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(file);
		keyStore.load(in, KEYSTORE_PASSWORD.toCharArray());
		in.close();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, KEYSTORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}
}
