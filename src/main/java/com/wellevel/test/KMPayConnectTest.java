package com.wellevel.test;

import com.wellevel.kmpay.dto.DealApproveDto;
import com.wellevel.kmpay.dto.DealCancelDto;
import com.wellevel.kmpay.service.CallWebService;

import net.sf.json.JSONObject;

public class KMPayConnectTest {

	/**
	 * Requests a deal approval, then a partial cancel of the TXN_ID that came back, and prints
	 * both answers.
	 *
	 * @param args deal approval URL, deal cancel URL, merchant ID, EncKey, HashKey
	 */
	public static void main(String[] args) throws Exception {
		CallWebService service = new CallWebService();
		service.setKMPayHome(".");

		DealApproveDto approve = new DealApproveDto();
		approve.setRequestDealApproveUrl(args[0]);
		approve.setMerchantID(args[2]);
		approve.setMerchantEncKey(args[3]);
		approve.setMerchantHashKey(args[4]);
		approve.setMerchantTxnNum("KMP" + System.currentTimeMillis());
		approve.setProductName("테스트 상품");
		approve.setAmount("1000");
		approve.setReturnUrl2("http://localhost/return");
		JSONObject approved = service.requestDealApprove(approve);
		System.out.println(approved);

		DealCancelDto cancel = new DealCancelDto();
		cancel.setRequestDealCancelUrl(args[1]);
		cancel.setMerchantID(args[2]);
		cancel.setMerchantEncKey(args[3]);
		cancel.setTxnId(approved.optString("TXN_ID"));
		cancel.setMerchantTxnNum(approve.getMerchantTxnNum());
		cancel.setAmount("400");
		cancel.setPartialCancelCode("1");
		System.out.println(service.requestDealCancel(cancel));
	}
}
