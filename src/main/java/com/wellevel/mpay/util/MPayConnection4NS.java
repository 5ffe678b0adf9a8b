package com.wellevel.mpay.util;

/**
 * The connection used by CallWebService4NS: the same form post as MPayConnection.
 */
public class MPayConnection4NS extends MPayConnection {

	public String connMPayDLP4NS(String url, String merchantID, String encryptedData, int connectTimeout, int readTimeout) throws Exception {
		return connMPayDLP(url, merchantID, encryptedData, connectTimeout, readTimeout);
	}
}
