package com.wellevel.mpay.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 페이먼트 서버와 HTTP(S) 통신을 수행한다.
 */
public class MPayConnection {

	/**
	 * POSTs the form fields MERCHANT_ID (the merchant ID) and ENC_DATA (the encrypted parameters)
	 * as application/x-www-form-urlencoded to url, http or https, and returns the answer's body
	 * as UTF-8 text. ConnectException and SocketTimeoutException reach the caller unwrapped.
	 *
	 * @param connectTimeout 연결 대기시간 (단위: 초)
	 * @param readTimeout 응답 대기시간 (단위: 초)
	 */
	public String connMPayDLP(String url, String merchantID, String encryptedData, int connectTimeout, int readTimeout) throws Exception {
		String body = "MERCHANT_ID=" + URLEncoder.encode(merchantID, "UTF-8")
				+ "&ENC_DATA=" + URLEncoder.encode(encryptedData, "UTF-8");

		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		try {
			con.setConnectTimeout(connectTimeout * 1000);
			con.setReadTimeout(readTimeout * 1000);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.setDoOutput(true);

			OutputStream out = con.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();

			InputStream in = con.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
