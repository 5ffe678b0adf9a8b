/*
 * Checks the RESULT_CODE that CallWebService returns when one field of a request breaks a rule,
 * and how MerchantCipher hashes and decrypts. Each check changes one field of a valid DTO, or
 * resets the DTO, so that only the rule under test fails. The server is started once for the
 * class, and each call runs on a new service with a 20-second timeout.
 */
package com.wellevel.kmpay.service;

import static com.wellevel.kmpay.service.StandIn.*;
import static org.junit.Assert.assertEquals;

import com.wellevel.kmpay.dto.DealApproveDto;
import com.wellevel.kmpay.dto.DealCancelDto;
import com.wellevel.kmpay.dto.OrderAddressDto;
import com.wellevel.kmpay.dto.RequestTmsPushDto;
import com.wellevel.kmpay.dto.RetrieveDealInfoDto;
import com.wellevel.kmpay.dto.UserKeyDto;
import com.wellevel.mpay.merchant.MerchantCipher;

import org.junit.BeforeClass;
import org.junit.Test;

/** DataValidator's rules as the service reports them, and the cipher's answer to foreign text. */
public class RulesTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIn.start();
	}

	/**
	 * The DTO is reused and mutated between calls, so each assertion depends on the fields set by
	 * the lines before it.
	 */
	private static void assertCode(String code, String method, Object dto) throws Exception {
		assertEquals(code, call(CallWebService.class, 20, method, dto).getString("RESULT_CODE"));
	}

	/**
	 * Gives exactly n characters that are also all digits, so only the length rule can fail; for
	 * example, chars(11) is "11111111111".
	 */
	private static String chars(int n) {
		return "1".repeat(n);
	}

	@Test
	public void dealApproveRules() throws Exception {
		DealApproveDto dto = approveDto("1000");
		dto.setMerchantID("");
		assertCode("806", "requestDealApprove", dto);
		dto.setMerchantID(chars(11));
		assertCode("808", "requestDealApprove", dto);

		// A fresh DTO is built so that the empty merchant ID set above is not what fails first.
		dto = approveDto("12a");
		assertCode("812", "requestDealApprove", dto);
		// "12a" fails for a non-digit, while 13 digits fail on length alone and give a different
		// code.
		dto.setAmount(chars(13));
		assertCode("813", "requestDealApprove", dto);

		dto = approveDto("1000");
		dto.setCurrency("krw");
		assertCode("815", "requestDealApprove", dto);

		// The DTO is rebuilt so that the lowercase currency set above does not mask the return URL
		// check.
		dto = approveDto("1000");
		dto.setReturnUrl2("");
		assertCode("843", "requestDealApprove", dto);
	}

	@Test
	public void dealCancelRulesAllowLongerIdsAndNeedDigitAmounts() throws Exception {
		DealCancelDto dto = new DealCancelDto();
		dto.setMerchantID(MID);
		dto.setMerchantTxnNum("ORD1");
		// Only the merchant ID and order number are set here. retrieveDealInfo, with TxnId also
		// unset, is expected to give this same 821.
		assertCode("821", "requestDealCancel", dto);

		dto.setTxnId("T1");
		dto.setMerchantID(chars(39));
		// A 39-character merchant ID still gives 808, the code an 11-character ID gives on
		// approval.
		assertCode("808", "requestDealCancel", dto);

		// 11 and 40 characters fail on approval but pass here, up to the amount check.
		dto.setMerchantID(chars(11));
		dto.setMerchantTxnNum(chars(40));
		dto.setAmount("");
		assertCode("819", "requestDealCancel", dto);

		dto.setAmount("100");
		// With the amount now valid, "1,000" fails the digit check on the supply amount because of
		// its comma.
		dto.setSupplyAmt("1,000");
		assertCode("816", "requestDealCancel", dto);
	}

	@Test
	public void userKeyAndDealInfoRequireTheirKeys() throws Exception {
		UserKeyDto userKey = new UserKeyDto();
		userKey.setMerchantID(MID);
		assertCode("839", "createUserKey", userKey);
		// The same DTO, holding only a merchant ID, is expected to fail with a different code on
		// create than on delete.
		assertCode("841", "deleteUserKey", userKey);

		RetrieveDealInfoDto info = new RetrieveDealInfoDto();
		info.setMerchantID(MID);
		assertCode("821", "retrieveDealInfo", info);
	}

	@Test
	public void tmsPushNeedsNameOrBirthDay() throws Exception {
		RequestTmsPushDto dto = new RequestTmsPushDto();
		dto.setTxnId("T1");
		dto.setRequestTmsPushUrl(tmsUrl("/tmsPush"));
		assertCode("835", "requestTmsPush", dto);

		dto.setMobileNum("01012345678");
		// Setting the mobile number moves the failure from 835 to 837, so these checks run in a
		// fixed order.
		assertCode("837", "requestTmsPush", dto);

		// A birthday alone is enough; the next rule is the hash.
		dto.setBirthDay("900101");
		assertCode("838", "requestTmsPush", dto);
	}

	@Test
	public void orderAddressRules() throws Exception {
		OrderAddressDto dto = new OrderAddressDto();
		dto.setMerchantId(chars(11));
		assertCode("808", "requestOrderAddress", dto);

		dto.setMerchantId(MID);
		dto.setMerchantTxnNum(chars(41));
		// With a valid merchant ID, a 41-character order number gives 824, while 40 characters
		// passed on cancel.
		assertCode("824", "requestOrderAddress", dto);
	}

	@Test
	public void cipherIsKeyedAndDecryptGivesEmptyForOtherKeyOrPlainJson() throws Exception {
		MerchantCipher cipher = new MerchantCipher();
		// The stand-in shares MerchantCipher, so the hash is pinned to HMAC-SHA256 here.
		assertEquals("f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8",
				cipher.makePaymentHash("The quick brown fox jumps over the lazy dog", "key"));
		String plain = "{\"RESULT_MSG\":\"정상 처리\"}";
		String encrypted = cipher.parameterEncrypt("key-A", plain);
		assertEquals(plain, cipher.parameterDecrypt("key-A", encrypted));
		// Under another key, the GCM tag check fails, and parameterDecrypt catches that and
		// returns "".
		assertEquals("", cipher.parameterDecrypt("key-B", encrypted));
		// "{" is not a Base64 character, so decoding throws before any decryption and the result
		// is "".
		assertEquals("", cipher.parameterDecrypt("key-A", "{\"RESULT_CODE\":\"S001\"}"));
	}
}
