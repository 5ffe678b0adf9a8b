/*
 * Validates the request DTOs for payment approval, cancellation, user-key creation and deletion,
 * deal lookup, TMS push requests and order addresses. Each method reads its DTO's fields once,
 * tests them in a fixed order (required first, then length or digits-only), and throws a plain
 * Exception at the first failed rule, so a caller sees only one problem per call. The exception
 * message is one of the constant strings below. The methods share no state besides those
 * constants, so they can be called in any order and one instance can be reused.
 */
package com.wellevel.kmpay.service;

import com.wellevel.kmpay.dto.DealApproveDto;
import com.wellevel.kmpay.dto.DealCancelDto;
import com.wellevel.kmpay.dto.OrderAddressDto;
import com.wellevel.kmpay.dto.RequestTmsPushDto;
import com.wellevel.kmpay.dto.RetrieveDealInfoDto;
import com.wellevel.kmpay.dto.UserKeyDto;

import java.util.regex.Pattern;

public class DataValidator {
	/**
	 * Each message is a comma-separated triple: the tag USER_ERROR_CODE, a numeric code and a
	 * Korean text. The same constant is reused by several validators, so a code identifies the
	 * rule, not the operation.
	 */
	final static String ERR_MID_NULL = "USER_ERROR_CODE,806,가맹점 ID는 필수입력사항 입니다.";
	final static String ERR_MID_LENGTH = "USER_ERROR_CODE,808,가맹점 ID의 제한 길이가 초과 되었습니다.";
	final static String ERR_PNAME_NULL = "USER_ERROR_CODE,809,상품명은 필수입력사항 입니다.";
	final static String ERR_PNAME_LENGTH = "USER_ERROR_CODE,810,상품명은 영문 40자 이내입니다.";
	final static String ERR_AMT_NULL = "USER_ERROR_CODE,811,상품금액은 필수입력사항 입니다.";
	final static String ERR_AMT_NUM = "USER_ERROR_CODE,812,상품금액은 숫자형입니다.";
	final static String ERR_AMT_LENGTH = "USER_ERROR_CODE,813,상품금액의 제한 길이가 초과 되었습니다.";
	final static String ERR_CURRENCY_NULL = "USER_ERROR_CODE,814,거래통화는 필수입력사항 입니다.";
	final static String ERR_CURRENCY_FIX = "USER_ERROR_CODE,815,거래통화는 KRW고정입니다.";
	final static String ERR_SUPPLYAMT_NUM = "USER_ERROR_CODE,816,공급가액은 숫자형입니다.";
	final static String ERR_GOODSVAT_NUM = "USER_ERROR_CODE,817,부가세는 숫자형입니다.";
	final static String ERR_SERVICEAMT_NUM = "USER_ERROR_CODE,818,봉사료는 숫자형입니다.";
	final static String ERR_CANCELAMT_NUM = "USER_ERROR_CODE,819,취소금액은 숫자형입니다.";
	final static String ERR_SMILECASH_NUM = "USER_ERROR_CODE,820,스마일캐쉬는 숫자형입니다.";
	
	
	final static String ERR_TXNID_NULL ="USER_ERROR_CODE,821,결제요청 ID는 필수입력사항 입니다.";
	final static String ERR_TXNID_LENGTH ="USER_ERROR_CODE,822,결제요청 ID의 제한 길이가 초과 되었습니다.";

	final static String ERR_MTXNNUM_NULL ="USER_ERROR_CODE,823,가맹점 거래번호는 필수입력사항 입니다.";
	final static String ERR_MTXNNUM_LENGTH ="USER_ERROR_CODE,824,가맹점 거래번호의 제한 길이가 초과 되었습니다.";
	
	final static String ERR_PHONENUM_NULL ="USER_ERROR_CODE,835,휴대전화번호는 필수입력사항 입니다.";
	final static String ERR_TMSURL_NULL ="USER_ERROR_CODE,836,TMS 인증요청url은 필수입력사항 입니다.";
	final static String ERR_PERSONINFO_NULL ="USER_ERROR_CODE,837,구매자명 혹은 생년월일은 필수입력사항 입니다."; 
	final static String ERR_PAYHASH_NULL ="USER_ERROR_CODE,838,결제 HASH는 필수입력사항 입니다.";
	
	final static String ERR_USERCI_NULL ="USER_ERROR_CODE,839,USER_CI는 필수입력사항 입니다.";
	final static String ERR_USERCI_LENGTH = "USER_ERROR_CODE,840,USER_CI의 제한 길이가 초과 되었습니다.";

	final static String ERR_USERKEY_NULL ="USER_ERROR_CODE,841,USER_KEY는 필수입력사항 입니다.";
	final static String ERR_USERKEY_LENGTH = "USER_ERROR_CODE,842,USER_KEY의 제한 길이가 초과 되었습니다."; 

	final static String ERR_RETURNURL2_NULL ="USER_ERROR_CODE,843,RETURN_URL2는 필수입력사항 입니다.";
	

	/**
	 * 거래검증
	 * 
	 * @param dto
	 * @throws Exception
	 */
	public void dealApproveValidator(DealApproveDto dto) throws Exception {

		// All fields are read before any check runs, and each getter is called exactly once.
		String merchantID = dto.getMerchantID(); //가맹점 ID
		String merchantTxnNum = dto.getMerchantTxnNum(); //가맹점 거래번호
		String productName = dto.getProductName(); //상품명
		String amount = dto.getAmount(); //상품금액
		String supplyAmt = dto.getSupplyAmt(); //공급가액
		String goodsVat = dto.getGoodsVat(); //부가세
		String serviceAmt = dto.getServiceAmt(); //봉사료
		String currency = dto.getCurrency(); //거래통화
		
		String userKey = dto.getUserKey();
		String smileCash = dto.getSmileCash();		
		String returnUrl2 = dto.getReturnUrl2();
	
		if (merchantID == null || merchantID.equals("")) {
			throw new Exception(ERR_MID_NULL);
		}

		// Length counts Java chars, so a 10-character ID passes and an 11-character one fails with
		// code 808.
		if (merchantID.length() > 10) {
			throw new Exception(ERR_MID_LENGTH);
		}

		if (merchantTxnNum == null || merchantTxnNum.equals("")) {
			throw new Exception(ERR_MTXNNUM_NULL);
		}
		
		// The approval limit for the merchant transaction number is 30, while the cancel and
		// order-address validators allow 40.
		if (merchantTxnNum.length() > 30) {
			throw new Exception(ERR_MTXNNUM_LENGTH);
		}

		if (productName == null || productName.equals("")) {
			throw new Exception(ERR_PNAME_NULL);
		}

		if (productName.length() > 40) {
			throw new Exception(ERR_PNAME_LENGTH);
		}

		if (amount == null || amount.equals("")) {
			throw new Exception(ERR_AMT_NULL);
		}

		// The digit check runs before the length check, so "12a" fails with 812, not 813. "1000"
		// passes, but "-5", "1,000", "10.5" and " 100" all fail.
		if (!Pattern.matches("^[0-9]+$", amount)) {
			throw new Exception(ERR_AMT_NUM);
		}

		// At most 12 digits: "999999999999" passes and "1000000000000" (13 digits) fails. Leading
		// zeros count toward the length.
		if (amount.length() > 12) {
			throw new Exception(ERR_AMT_LENGTH);
		}
		
		
		// Supply amount, VAT, service charge and smile cash are optional here. An empty string
		// skips the digit check, and any other value must be digits only.
		if (!supplyAmt.equals("")) {
			if (!Pattern.matches("^[0-9]+$", supplyAmt)) {
				throw new Exception(ERR_SUPPLYAMT_NUM);
			}
		}
		
		if (!goodsVat.equals("")) {
			if (!Pattern.matches("^[0-9]+$", goodsVat)) {
				throw new Exception(ERR_GOODSVAT_NUM);
			}
		}
		
		if (!serviceAmt.equals("")) {
			if (!Pattern.matches("^[0-9]+$", serviceAmt)) {
				throw new Exception(ERR_SERVICEAMT_NUM);
			}
		}
		
		if (currency == null || currency.equals("")) {
			throw new Exception(ERR_CURRENCY_NULL);
		}
		
		// The comparison is exact and case-sensitive, so "krw" fails with 815 even though it
		// passed the required check above.
		if (!"KRW".equals(currency)) {
			throw new Exception(ERR_CURRENCY_FIX);
		}

		if (!smileCash.equals("")) {
			if (!Pattern.matches("^[0-9]+$", smileCash)) {
				throw new Exception(ERR_SMILECASH_NUM);
			}
		}		
		
		// User key is optional for approval. Null skips the check, an empty string passes with
		// length 0, and only values longer than 500 chars are rejected.
		if(userKey != null) {		
			if (userKey.length() > 500) {
				throw new Exception(ERR_USERKEY_LENGTH);
			}
		}
		
		// The second return URL is required, and it is checked last, after every other field has
		// passed.
		if(returnUrl2 == null || returnUrl2.equals("")) {
			throw new Exception(ERR_RETURNURL2_NULL);
		}
	}
	
	
	/**
	 * Cancellation uses wider limits than approval: merchant ID up to 38 chars, merchant
	 * transaction number up to 40, and transaction ID up to 45.
	 */
	public void dealCancelValidator(DealCancelDto dto) throws Exception {

		String txnId = dto.getTxnId(); //결제요청 ID
		String merchantID = dto.getMerchantID(); //가맹점 ID
		String merchantTxnNum = dto.getMerchantTxnNum(); //가맹점거래번호
		String amount = dto.getAmount(); //취소금액
		String supplyAmt = dto.getSupplyAmt(); //공급가액
		String goodsVat = dto.getGoodsVat(); //부가세		
		String serviceAmt = dto.getServiceAmt(); //봉사료		

		System.out.println("dto  "+txnId);
		if (txnId == null || txnId.equals("")) {
			throw new Exception(ERR_TXNID_NULL);
		}

		if (txnId.length() > 45) {
			throw new Exception(ERR_TXNID_LENGTH);
		}
			
		if (merchantID == null || merchantID.equals("")) {
			throw new Exception(ERR_MID_NULL);
		}

		if (merchantID.length() > 38) {
			throw new Exception(ERR_MID_LENGTH);
		}

		if (merchantTxnNum == null || merchantTxnNum.equals("")) {
			throw new Exception(ERR_MTXNNUM_NULL);
		}
		
		if (merchantTxnNum.length() > 40) {
			throw new Exception(ERR_MTXNNUM_LENGTH);
		}

		// There is no empty-string skip here. An empty cancel amount fails the regex and reports
		// 819, and supply amount, VAT and service charge must likewise be non-empty digit strings.
		if (!Pattern.matches("^[0-9]+$", amount)) {
			throw new Exception(ERR_CANCELAMT_NUM);
		}

		if (!Pattern.matches("^[0-9]+$", supplyAmt)) {
			throw new Exception(ERR_SUPPLYAMT_NUM);
		}
		
		if (!Pattern.matches("^[0-9]+$", goodsVat)) {
			throw new Exception(ERR_GOODSVAT_NUM);
		}
		
		if (!Pattern.matches("^[0-9]+$", serviceAmt)) {
			throw new Exception(ERR_SERVICEAMT_NUM);
		}
		
	}
	
	/**
	 * Creating a user key needs a merchant ID of at most 10 chars and a non-empty user CI of at
	 * most 500 chars.
	 */
	public void createUserKeyValidator(UserKeyDto dto) throws Exception {

		String merchantID = dto.getMerchantID(); //가맹점 ID
		String userCI = dto.getUserCI(); //사용자 CI
		
		if (merchantID == null || merchantID.equals("")) {
			throw new Exception(ERR_MID_NULL);
		}

		if (merchantID.length() > 10) {
			throw new Exception(ERR_MID_LENGTH);
		}

		if (userCI == null || userCI.equals("")) {
			throw new Exception(ERR_USERCI_NULL);
		}

		if (userCI.length() > 500) {
			throw new Exception(ERR_USERCI_LENGTH);
		}
		
	}
	
	public void deleteUserKeyValidator(UserKeyDto dto) throws Exception {

		String merchantID = dto.getMerchantID(); //가맹점 ID
		String userKey = dto.getUserKey(); //사용자 KEY
		
		if (merchantID == null || merchantID.equals("")) {
			throw new Exception(ERR_MID_NULL);
		}

		if (merchantID.length() > 10) {
			throw new Exception(ERR_MID_LENGTH);
		}

		// For deletion the user key is required, unlike approval, where a missing key is accepted.
		if (userKey == null || userKey.equals("")) {
			throw new Exception(ERR_USERKEY_NULL);
		}

		if (userKey.length() > 500) {
			throw new Exception(ERR_USERKEY_LENGTH);
		}				
		
	}
	
	
	/**
	 * A deal lookup needs both the merchant ID (10 chars at most) and the transaction ID (45 chars
	 * at most).
	 */
	public void dealInfoValidator(RetrieveDealInfoDto dto) throws Exception {

		String merchantID = dto.getMerchantID(); //가맹점 ID
		String txnId = dto.getTxnId(); //결제요청 ID
		
		
		if (merchantID == null || merchantID.equals("")) {
			throw new Exception(ERR_MID_NULL);
		}

		if (merchantID.length() > 10) {
			throw new Exception(ERR_MID_LENGTH);
		}
		
		if (txnId == null || txnId.equals("")) {
			throw new Exception(ERR_TXNID_NULL);
		}

		if (txnId.length() > 45) {
			throw new Exception(ERR_TXNID_LENGTH);
		}
		
	}

	/**
	 * Apart from the transaction ID, fields are only checked for presence. Phone number, push URL
	 * and payment hash have no length or format rules.
	 */
	public void requestTmsPush(RequestTmsPushDto dto) throws Exception {

		String txnId = dto.getTxnId(); //결제요청 ID
		String mobileNum = dto.getMobileNum(); // 휴대전화번호
		String requestTmsPushUrl = dto.getRequestTmsPushUrl(); //TMS 인증요청 url
		String name = dto.getName(); //구매자명
		String birthDay = dto.getBirthDay(); //생년월일
		String paymentHash = dto.getPaymentHash(); //결제 HASH
		
		if (txnId == null || txnId.equals("")) {
			throw new Exception(ERR_TXNID_NULL);
		}

		if (txnId.length() > 45) {
			throw new Exception(ERR_TXNID_LENGTH);
		}
				
		
		if (mobileNum == null || mobileNum.equals("")) {
			throw new Exception(ERR_PHONENUM_NULL);
		}		
		
		if (requestTmsPushUrl == null || requestTmsPushUrl.equals("")) {
			throw new Exception(ERR_TMSURL_NULL);
		}
		
		// Rejects only when both name and birthday are missing. An empty name with a birthday set,
		// or the reverse, passes.
		if ((name == null || name.equals("")) && (birthDay == null || birthDay.equals(""))) {
			throw new Exception(ERR_PERSONINFO_NULL);
		}	

		if (paymentHash == null || paymentHash.equals("")) {
			throw new Exception(ERR_PAYHASH_NULL);
		}
		
	}
	
	public void orderAddressValidator(OrderAddressDto dto) throws Exception {

		// This DTO's getter is spelled getMerchantId, unlike getMerchantID on the other DTOs.
		String merchantID = dto.getMerchantId(); //가맹점 ID
		String merchantTxnNum = dto.getMerchantTxnNum(); //가맹점 거래번호
		
		if (merchantID == null || merchantID.equals("")) {
			throw new Exception(ERR_MID_NULL);
		}

		if (merchantID.length() > 10) {
			throw new Exception(ERR_MID_LENGTH);
		}

		if (merchantTxnNum == null || merchantTxnNum.equals("")) {
			throw new Exception(ERR_MTXNNUM_NULL);
		}
		
		// The 40-character limit matches the cancel validator rather than the 30 used for
		// approval.
		if (merchantTxnNum.length() > 40) {
			throw new Exception(ERR_MTXNNUM_LENGTH);
		}	
		
		
	}
}
