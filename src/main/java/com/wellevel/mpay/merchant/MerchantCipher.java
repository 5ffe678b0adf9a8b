package com.wellevel.mpay.merchant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hash and cipher shared by the merchant and the payment server. The payment hash is
 * HMAC-SHA256 under the merchant HashKey, as lowercase hex. Parameters are encrypted with
 * AES/GCM under the SHA-256 digest of the merchant EncKey; the text sent is Base64 of a random
 * 12-byte IV followed by the ciphertext of the UTF-8 plain text.
 */
public class MerchantCipher {
	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;

	/**
	 * 위변조 방지를 위한 가맹점 HashKey 기반 해시를 생성한다.
	 */
	public String makePaymentHash(String hashTarget, String merchantHashKey) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(merchantHashKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(hashTarget.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * 가맹점 EncKey로 전문을 암호화한다.
	 */
	public String parameterEncrypt(String merchantEncKey, String plainText) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key(merchantEncKey), new GCMParameterSpec(TAG_BITS, iv));
		byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.getEncoder().encodeToString(out);
	}

	/**
	 * 가맹점 EncKey로 전문을 복호화한다. A text that is no ciphertext under this key, such as a
	 * plain JSON error body, gives "".
	 */
	public String parameterDecrypt(String merchantEncKey, String cipherText) {
		try {
			byte[] in = Base64.getDecoder().decode(cipherText.trim());
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, key(merchantEncKey), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
			return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private SecretKeySpec key(String merchantEncKey) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(merchantEncKey.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "AES");
	}
}
