/*
 * Sends merchant requests to a payment gateway and returns each reply as a JSONObject. Deal
 * approval, cancellation and lookup, user-key creation and deletion, and order-address lookup all
 * follow one path: check the DTO with DataValidator, build a JSON parameter object, encrypt it
 * with MerchantCipher under the merchant encryption key, post it via MPayConnection.connMPayDLP,
 * then decrypt and parse the reply. The push request instead posts plain form fields over HTTPS
 * through connMPayTMS and parses the reply directly. Failures come back inside the returned
 * object: socket timeouts as RESULT_CODE 502, refused connections as 504, messages shaped
 * USER_ERROR_CODE,code,message as that code and message, and anything else as 500. The logger, log
 * directory, timeout and logger-error map are instance state shared by all calls.
 */
package com.wellevel.kmpay.service;

import com.wellevel.kmpay.dto.DealApproveDto;
import com.wellevel.kmpay.dto.DealCancelDto;
import com.wellevel.kmpay.dto.OrderAddressDto;
import com.wellevel.kmpay.dto.RequestTmsPushDto;
import com.wellevel.kmpay.dto.RetrieveDealInfoDto;
import com.wellevel.kmpay.dto.UserKeyDto;
import com.wellevel.mpay.merchant.MerchantCipher;
import com.wellevel.mpay.util.MPayConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * Each request builds its own validator, cipher and connection objects, so only the fields below
 * carry over from one call to the next on the same instance.
 */
public class CallWebService {
	/**
	 * Scratch buffer used only by setKMPayHome to build its start-up log line.
	 */
	private	StringBuffer temp;
	/**
	 * Log4j logger that stays null until setKMPayHome, setLogSeverity or a logging request sets
	 * it; connMPayTMS and KmPaylogInfo call it directly, so it must be set before they run.
	 */
	private Logger log;
	/**
	 * Written only when setLogSeverity fails, under the keys ResultCode and ResultMsg; the entries
	 * remain for the life of the instance and are read when a request finds log still null.
	 */
	private HashMap<String, String> resultData = new HashMap<String, String>();
	/**
	 * Directory handed to the logger factory; setLogHome sets it outright, while setKMPayHome
	 * fills it only when it is still null.
	 */
	private String logHome;
	/**
	 * Passed twice to every connMPayDLP call; connMPayTMS does not read it and uses fixed values
	 * of 20000 ms instead.
	 */
	int timeOut =20;

	/**
	 * Replaces the default of 20 for every gateway call made through this instance.
	 */
	public CallWebService(int timeOut) {
		this.timeOut = timeOut;

	}

	public CallWebService() {

	}


    /**
     * @see (거래승인요청 | 결제승인요청).returnValueObject 를 JSON으로 return
     * @return JSONObject
     * @param dealApproveDto DealApproveDto
     * @throws Exception
     */
	public JSONObject requestDealApprove (DealApproveDto dealApproveDto) throws Exception {

			// resultObj starts empty so the catch blocks always have an object to fill; on success
			// it is replaced by the parsed reply.
			JSONObject resultObj = new JSONObject();
			JSONObject paramValueObj = new JSONObject();

			try {

				//로그설정
				if(log == null){
					// This method and requestTmsPush, the requests that write to log, set up the
					// logger on demand. If it cannot be set up, JL02 is reported.
					setLogSeverity("DEBUG");
					// A logger that is still null means setLogSeverity recorded its failure in
					// resultData; the thrown message uses the comma format that the generic catch
					// below splits back into RESULT_CODE and RESULT_MSG.
					if(log == null){
						throw new Exception("USER_ERROR_CODE," + resultData.get("ResultCode") + "," + resultData.get("ResultMsg"));
					}
				}

	            //데이터 유효성 확인
	            DataValidator	dataValidator = new DataValidator();
	            // Validation runs before any field is read; if it throws, the catches below turn
	            // the exception into the returned result and nothing is sent.
	            dataValidator.dealApproveValidator(dealApproveDto);

	            //페이먼트 거래승인요청에 대한 값 설정
	           	paramValueObj.put("PR_TYPE", dealApproveDto.getPrType());
		    	// Keys are the field names the payload carries; the whole object is serialized to
		    	// one JSON string and encrypted, so renaming a key changes what is sent.
		    	paramValueObj.put("MERCHANT_ID", dealApproveDto.getMerchantID());
		    	paramValueObj.put("MERCHANT_TXN_NUM", dealApproveDto.getMerchantTxnNum());
		    	paramValueObj.put("PRODUCT_NAME", dealApproveDto.getProductName());
		    	paramValueObj.put("AMOUNT", dealApproveDto.getAmount());
	    		paramValueObj.put("CURRENCY", dealApproveDto.getCurrency());
	    		paramValueObj.put("RETURN_URL", dealApproveDto.getReturnUrl());
	    		paramValueObj.put("CHANNEL_TYPE", dealApproveDto.getChannelType());
	    		paramValueObj.put("PAY_REQUESTOR_TEL", dealApproveDto.getRequestorTel());
	    		paramValueObj.put("PAY_REQUESTOR_NAME", dealApproveDto.getRequestorName());
	    		paramValueObj.put("CARD_MERCHANT_NUM", dealApproveDto.getCardMerchantNum());
	    		paramValueObj.put("CERTIFIED_FLAG", dealApproveDto.getCertifiedFlag());
	    		paramValueObj.put("SUPPLY_AMT", dealApproveDto.getSupplyAmt());
	    		paramValueObj.put("GOODS_VAT", dealApproveDto.getGoodsVat());
	    		paramValueObj.put("SERVICE_AMT", dealApproveDto.getServiceAmt());
	    		paramValueObj.put("CANCEL_TIME", dealApproveDto.getCancelTime());
	    		paramValueObj.put("NO_INT_YN",	dealApproveDto.getNoIntYN());
	    		paramValueObj.put("NO_INT_OPT",	dealApproveDto.getNoIntOpt());
	    		paramValueObj.put("MAX_INT",	dealApproveDto.getMaxInt());
	    		paramValueObj.put("FIXED_INT",	dealApproveDto.getFixedInt());
	    		paramValueObj.put("POINT_USE_YN",	dealApproveDto.getPointUseYN());
	    		paramValueObj.put("POSSI_CARD", dealApproveDto.getPossiCard());
	    		paramValueObj.put("BLOCK_CARD", dealApproveDto.getBlockCard());
	    		paramValueObj.put("RETURN_TYPE", dealApproveDto.getReturnType());
	    		paramValueObj.put("RETURN_URL2", dealApproveDto.getReturnUrl2());
	    		paramValueObj.put("RETURN_URL_C", dealApproveDto.getReturnUrlC());
	    		paramValueObj.put("TEST_YN", dealApproveDto.getTestYN());
	    		paramValueObj.put("ETC1", dealApproveDto.getEtc1());
	    		paramValueObj.put("ETC2", dealApproveDto.getEtc2());
	    		paramValueObj.put("PROMOTION_OPTION", dealApproveDto.getPromotionOption());
	    		paramValueObj.put("OFFER_PERIOD_FLAG", dealApproveDto.getOfferPeriodFlag());
	    		paramValueObj.put("OFFER_PERIOD", dealApproveDto.getOfferPeriod());
	    		paramValueObj.put("POSSI_BIN", dealApproveDto.getPossiBin());
	    		paramValueObj.put("BLOCK_BIN", dealApproveDto.getBlockBin());
	    		paramValueObj.put("PLUS_ID", dealApproveDto.getPlusId());
	    		paramValueObj.put("ORDER_GOODS",dealApproveDto.getOrderGoods() );
	    		paramValueObj.put("SUB_MALL_NAME",dealApproveDto.getSubMallName() );
	    		paramValueObj.put("Dummy_PAGE_FLAG",dealApproveDto.getDummyPageFlag() );
	    		paramValueObj.put("ORDER_CHECK_YN",dealApproveDto.getOrderCheckYn() );
	    		paramValueObj.put("ORDER_BIRTH_DAY",dealApproveDto.getOrderBirthDay() );
	    		paramValueObj.put("ORDER_NAME",dealApproveDto.getOrderName() );
	    		paramValueObj.put("ORDER_TEL",dealApproveDto.getOrderTel() );
	    		paramValueObj.put("TAXATION_AMOUNT", dealApproveDto.getTaxationAmount());
	    		paramValueObj.put("USER_KEY", dealApproveDto.getUserKey());
	    		paramValueObj.put("SMILE_CASH", dealApproveDto.getSmileCash());
	    		paramValueObj.put("IS_SMILE_APP_INSTALLED", dealApproveDto.getIsSmileAppInstalled());
	    		paramValueObj.put("CALLED_FROM_APP_OR_ELSE", dealApproveDto.getCalledFromAppOrElse());
	    		paramValueObj.put("SHOP_APP_IOS_SCHEME", dealApproveDto.getShopAppIosScheme());
	    		paramValueObj.put("ITEMTYPE", dealApproveDto.getItemType());

	    		//머천트 해시 생성
	    		MerchantCipher mCipher = new MerchantCipher();

	    		// The hash input is MERCHANT_ID, MERCHANT_TXN_NUM and the amount, concatenated
	    		// with no separator; the values are read back from paramValueObj so they match the
	    		// values that are sent.
	    		StringBuilder hashTarget = new StringBuilder();
	    		hashTarget.append(paramValueObj.getString("MERCHANT_ID"));
	    		hashTarget.append(paramValueObj.getString("MERCHANT_TXN_NUM"));
	    		// Example: AMOUNT 1500 becomes 0001500, so merchant M1 with order T9 hashes
	    		// M1T90001500; an amount of eight or more digits is printed in full, and a
	    		// non-numeric amount throws NumberFormatException, which ends as RESULT_CODE 500.
	    		hashTarget.append( String.format("%07d", Integer.parseInt(paramValueObj.getString("AMOUNT"))));

	    		String payHash = mCipher.makePaymentHash(hashTarget.toString(), dealApproveDto.getMerchantHashKey());
	    		// ETC3 and PAYMENT_HASH are added after the hash is computed, so neither is part
	    		// of the hash input.
	    		paramValueObj.put("ETC3", dealApproveDto.getEtc3());
	    		paramValueObj.put("PAYMENT_HASH", payHash);

				//페이먼트에 API요청
				String payReqResult = "";

				// Names, phone numbers, the birth date and the user key are left out of the log.
				JSONObject logValueObj = JSONObject.fromObject(paramValueObj);
				for (String key : new String[] {"PAY_REQUESTOR_TEL", "PAY_REQUESTOR_NAME", "ORDER_BIRTH_DAY", "ORDER_NAME", "ORDER_TEL", "USER_KEY"}) {
					logValueObj.remove(key);
				}
				log.info("[Request Data]="+logValueObj.toString());

	            MPayConnection mConn = new MPayConnection();

				// The full object is encrypted here, including the fields left out of the log; the
				// merchant ID is also passed separately to connMPayDLP.
				String encryptStr = mCipher.parameterEncrypt(dealApproveDto.getMerchantEncKey(), paramValueObj.toString());

				payReqResult = mConn.connMPayDLP(dealApproveDto.getRequestDealApproveUrl(), dealApproveDto.getMerchantID(), encryptStr, timeOut, timeOut);

				// The same key decrypts the reply; on success the decrypted text, not the raw
				// reply, is what gets logged and parsed.
				String decryptPayReqResult = mCipher.parameterDecrypt(dealApproveDto.getMerchantEncKey(), payReqResult);

				log.info("[Result Data]="+decryptPayReqResult);

				//페이먼트 API 응답 성공시, 복호화한 응답을 resultObj에 setting
				if (decryptPayReqResult != null && !decryptPayReqResult.equals("")) {
					resultObj = JSONObject.fromObject(decryptPayReqResult);
				}

				//페이먼트 API 응답 실패시, RESULT_MSG,RESULT_CODE값 setting
				else {
					// When decryption yields null or empty text, the raw reply is parsed instead:
					// a JSON reply that has RESULT_CODE is returned as it is, one without it gets
					// 501, and an exception thrown while parsing ends as 500.
					resultObj = JSONObject.fromObject(payReqResult);

					if(!resultObj.containsKey("RESULT_CODE")){
						resultObj.put ("RESULT_CODE", "501");
						resultObj.put ("RESULT_MSG", "기타오류 발생.");
					}

				}

        	} catch (  SocketTimeoutException se) {
            	// The generic Exception catch has to come after these typed catches, or the code
            	// would not compile; timeouts map to 502 here and refused connections to 504
            	// below.
            	se.printStackTrace();

            	resultObj.put ("RESULT_CODE", "502");
            	resultObj.put ("RESULT_MSG", "소켓타임아웃 발생");

              } catch (  ConnectException ce) {
            	 ce.printStackTrace();

            	 resultObj.put ("RESULT_CODE", "504");
        		 resultObj.put ("RESULT_MSG", "연결 실패");



              } catch (Exception ex) {
            	  ex.printStackTrace();

            	  // String.valueOf turns a null message into the text null, so split always has
            	  // input. Example: USER_ERROR_CODE,JL02,text yields code JL02 and message text;
            	  // any further comma-separated parts are dropped.
            	  String [] errorMessage = String.valueOf(ex.getMessage()).split(",");

            	  if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){

	  				   resultObj.put ("RESULT_CODE", errorMessage[1]);
		  			   resultObj.put ("RESULT_MSG", errorMessage[2]);
		              	// Returning here keeps the generic 500 below from overwriting the parsed
		              	// code.
		              	return resultObj;

	  				}

              		// Anything else thrown in the try block, such as a parsing or hashing error,
              		// is reported as 500.
              		resultObj.put ("RESULT_CODE", "500");
            		resultObj.put ("RESULT_MSG", "기타오류 발생.");
            	  }
              	return resultObj;
              }

	/**
     * @see (거래취소요청 | 결제취소요청).returnValueObject 를 JSON으로 return
     * @return JSONObject
     * @param dealCancelDto DealCancelDto
     * @throws Exception
     */

	public JSONObject requestDealCancel(DealCancelDto dealCancelDto) throws Exception{

		JSONObject paramValueObj = new JSONObject();
		JSONObject resultObj = new JSONObject();

		try {

			//데이터 유효성 확인
	        DataValidator	dataValidator = new DataValidator();
	        dataValidator.dealCancelValidator(dealCancelDto);

			//페이먼트의 거래취소에 대한 값 설정
			paramValueObj.put("TXN_ID",dealCancelDto.getTxnId());
			// The cancel payload carries TXN_ID, the order number and the partial-cancel amounts,
			// with no PAYMENT_HASH and no logging, unlike approval.
			paramValueObj.put("MERCHANT_TXN_NUM",dealCancelDto.getMerchantTxnNum());
			paramValueObj.put("AMOUNT",dealCancelDto.getAmount());
			paramValueObj.put("PARTIAL_CANCEL_CODE",dealCancelDto.getPartialCancelCode());
			paramValueObj.put("SUPPLY_AMT",dealCancelDto.getSupplyAmt());
			paramValueObj.put("GOODS_VAT",dealCancelDto.getGoodsVat());
			paramValueObj.put("SERVICE_AMT",dealCancelDto.getServiceAmt());
			paramValueObj.put("CHECK_REMAIN_AMT",dealCancelDto.getCheckRemainAmt());
			paramValueObj.put("TAXATION_AMOUNT", dealCancelDto.getTaxationAmount());

			//페이먼트에 API요청
			String payReqResult = "";

            MerchantCipher mCipher = new MerchantCipher();
            MPayConnection mConn = new MPayConnection();

            // Same encrypt, post and decrypt sequence as approval, using the cancel URL from the
            // DTO and this instance's timeOut.
            String encryptStr = mCipher.parameterEncrypt(dealCancelDto.getMerchantEncKey(), paramValueObj.toString());
            payReqResult = mConn.connMPayDLP(dealCancelDto.getRequestDealCancelUrl(), dealCancelDto.getMerchantID(), encryptStr, timeOut, timeOut);
            String decryptPayReqResult = mCipher.parameterDecrypt(dealCancelDto.getMerchantEncKey(), payReqResult);

			//페이먼트 API 응답 성공시, 복호화한 응답을 resultObj에 setting
			if (decryptPayReqResult != null && !decryptPayReqResult.equals("")) {
				resultObj = JSONObject.fromObject(decryptPayReqResult);
			}

			//페이먼트 API 응답 실패시, RESULT_MSG,RESULT_CODE값 setting
			else{

				// Unlike approval, an empty decrypted reply is not parsed raw here; it always maps
				// to 500.
				resultObj.put ("RESULT_CODE", "500");
				resultObj.put ("RESULT_MSG", "기타오류 발생.");

			}

      	} catch (  SocketTimeoutException se) {
          	se.printStackTrace();

          	resultObj.put ("RESULT_CODE", "502");
          	resultObj.put ("RESULT_MSG", "소켓타임아웃 발생");

            } catch (  ConnectException ce) {
          	 ce.printStackTrace();

          	 resultObj.put ("RESULT_CODE", "504");
      		 resultObj.put ("RESULT_MSG", "연결 실패");


            } catch (Exception ex) {
          	  ex.printStackTrace();

          	  // The same USER_ERROR_CODE convention applies: part 1 becomes RESULT_CODE and part 2
          	  // becomes RESULT_MSG.
          	  String [] errorMessage = String.valueOf(ex.getMessage()).split(",");

          	  if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){

  				   resultObj.put ("RESULT_CODE", errorMessage[1]);
	  			   resultObj.put ("RESULT_MSG", errorMessage[2]);
	              	return resultObj;

  				}

            		resultObj.put ("RESULT_CODE", "500");
          		resultObj.put ("RESULT_MSG", "기타오류 발생.");
            	  }
            	return resultObj;
        }

	 /**
     * @see (userkey생성 요청).returnValueObject 를 JSON으로 return
     * @return JSONObject
     * @param userKeyDto UserKeyDto
     * @throws Exception
     */
	public JSONObject createUserKey(UserKeyDto userKeyDto) throws Exception{

		JSONObject paramValueObj = new JSONObject();
		JSONObject resultObj = new JSONObject();

		try {

			//데이터 유효성 확인
	        DataValidator	dataValidator = new DataValidator();
	        // Validation comes first; the DTO getters below are then read once into locals and
	        // reused for the payload, the hash and the connection.
	        dataValidator.createUserKeyValidator(userKeyDto);

			String requestUrl = userKeyDto.getRequestUrl();
            String merchantID = userKeyDto.getMerchantID();
            String merchantEncKey = userKeyDto.getMerchantEncKey();
            String merchantHashKey = userKeyDto.getMerchantHashKey();
            String userCI = userKeyDto.getUserCI();
            String shopUserId = userKeyDto.getShopUserId();

            paramValueObj.put("MERCHANT_ID", merchantID);
            paramValueObj.put("SHOP_USER_ID", shopUserId);
            paramValueObj.put("USER_CI", userCI);

            MerchantCipher mCipher = new MerchantCipher();
            // The hash covers MERCHANT_ID followed by USER_CI only; SHOP_USER_ID is sent but not
            // hashed. Example: merchant M1 and CI C1 hash the string M1C1 with the merchant hash
            // key.
            StringBuilder hashTarget = new StringBuilder();
            hashTarget.append(merchantID);
            hashTarget.append(userCI);

            String paymentHash = mCipher.makePaymentHash(hashTarget.toString(), merchantHashKey);
            paramValueObj.put("PAYMENT_HASH", paymentHash);

            MPayConnection mConn = new MPayConnection();
            String encryptStr = mCipher.parameterEncrypt(merchantEncKey, paramValueObj.toString());
            // The raw reply is kept so the fallback branch can parse it when decryption yields
            // nothing.
            String resultStr = mConn.connMPayDLP(requestUrl, merchantID, encryptStr, timeOut, timeOut);
           	String decResultStr = mCipher.parameterDecrypt(merchantEncKey, resultStr);

			//페이먼트 API 응답 성공시, 복호화한 응답을 resultObj에 setting
			if (decResultStr != null && !decResultStr.equals("")) {
				resultObj = JSONObject.fromObject(decResultStr);
			}

			//페이먼트 API 응답 실패시, RESULT_MSG,RESULT_CODE값 setting
			else {
				resultObj = JSONObject.fromObject(resultStr);

				// The fallback works as in approval: a raw JSON reply keeps its own RESULT_CODE,
				// and 501 is set only when that key is absent.
				if(!resultObj.containsKey("RESULT_CODE")){
					resultObj.put ("RESULT_CODE", "501");
					resultObj.put ("RESULT_MSG", "기타오류 발생.");
				}

			}
      	} catch (  SocketTimeoutException se) {
          	se.printStackTrace();

          	resultObj.put ("RESULT_CODE", "502");
          	resultObj.put ("RESULT_MSG", "소켓타임아웃 발생");

            } catch (  ConnectException ce) {
          	 ce.printStackTrace();

          	 resultObj.put ("RESULT_CODE", "504");
      		 resultObj.put ("RESULT_MSG", "연결 실패");


            } catch (Exception ex) {
          	  ex.printStackTrace();

          	  String [] errorMessage = String.valueOf(ex.getMessage()).split(",");

          	  if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){

  				   resultObj.put ("RESULT_CODE", errorMessage[1]);
	  			   resultObj.put ("RESULT_MSG", errorMessage[2]);
	              	return resultObj;

  				}

            		resultObj.put ("RESULT_CODE", "500");
          		resultObj.put ("RESULT_MSG", "기타오류 발생.");
            	  }
            	return resultObj;
        }


	 /**
     * @see (userkey 삭제 요청).returnValueObject 를 JSON으로 return
     * @return JSONObject
     * @param userKeyDto UserKeyDto
     * @throws Exception
     */
	public JSONObject deleteUserKey(UserKeyDto userKeyDto) throws Exception{

		JSONObject paramValueObj = new JSONObject();
		JSONObject resultObj = new JSONObject();

		try {

	        DataValidator	dataValidator = new DataValidator();
	        // Same flow as createUserKey, except the user is identified by USER_KEY instead of
	        // USER_CI.
	        dataValidator.deleteUserKeyValidator(userKeyDto);

			String requestUrl = userKeyDto.getRequestUrl();
            String merchantID = userKeyDto.getMerchantID();
            String merchantEncKey = userKeyDto.getMerchantEncKey();
            String merchantHashKey = userKeyDto.getMerchantHashKey();
            String userKey = userKeyDto.getUserKey();
            String shopUserId = userKeyDto.getShopUserId();

            paramValueObj.put("MERCHANT_ID", merchantID);
            paramValueObj.put("SHOP_USER_ID", shopUserId);
            paramValueObj.put("USER_KEY", userKey);

            MerchantCipher mCipher = new MerchantCipher();
            StringBuilder hashTarget = new StringBuilder();
            // The hash input is MERCHANT_ID followed by USER_KEY; SHOP_USER_ID again stays outside
            // the hash.
            hashTarget.append(merchantID);
            hashTarget.append(userKey);

            String paymentHash = mCipher.makePaymentHash(hashTarget.toString(), merchantHashKey);
            paramValueObj.put("PAYMENT_HASH", paymentHash);

            MPayConnection mConn = new MPayConnection();
            String encryptStr = mCipher.parameterEncrypt(merchantEncKey, paramValueObj.toString());
            String resultStr = mConn.connMPayDLP(requestUrl, merchantID, encryptStr, timeOut, timeOut);
           	String decResultStr = mCipher.parameterDecrypt(merchantEncKey, resultStr);

			//페이먼트 API 응답 성공시, 복호화한 응답을 resultObj에 setting
			if (decResultStr != null && !decResultStr.equals("")) {
				resultObj = JSONObject.fromObject(decResultStr);
			}

			//페이먼트 API 응답 실패시, RESULT_MSG,RESULT_CODE값 setting
			else {
				resultObj = JSONObject.fromObject(resultStr);

				// A raw reply without RESULT_CODE gets 501, one with it is returned unchanged.
				if(!resultObj.containsKey("RESULT_CODE")){
					resultObj.put ("RESULT_CODE", "501");
					resultObj.put ("RESULT_MSG", "기타오류 발생.");
				}
			}
    	} catch (  SocketTimeoutException se) {
        	se.printStackTrace();

        	resultObj.put ("RESULT_CODE", "502");
        	resultObj.put ("RESULT_MSG", "소켓타임아웃 발생");

          } catch (  ConnectException ce) {
        	 ce.printStackTrace();

        	 resultObj.put ("RESULT_CODE", "504");
    		 resultObj.put ("RESULT_MSG", "연결 실패");


          } catch (Exception ex) {
        	  ex.printStackTrace();

        	  String [] errorMessage = String.valueOf(ex.getMessage()).split(",");

        	  if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){

  				   resultObj.put ("RESULT_CODE", errorMessage[1]);
	  			   resultObj.put ("RESULT_MSG", errorMessage[2]);
	              	return resultObj;

  				}

            		resultObj.put ("RESULT_CODE", "500");
          		resultObj.put ("RESULT_MSG", "기타오류 발생.");
            	  }
            	return resultObj;
        }

	 /**
     * @see (거래조회 | 결제조회).returnValueObject 를 JSON으로 return
     * @return JSONObject
     * @param retrieveDealInfoDto RetrieveDealInfoDto
     * @throws Exception
     */

	public JSONObject retrieveDealInfo(RetrieveDealInfoDto retrieveDealInfoDto) throws Exception{

		JSONObject paramValueObj = new JSONObject();
		JSONObject resultObj = new JSONObject();

		try {

			//데이터 유효성 확인
	        DataValidator	dataValidator = new DataValidator();
	        dataValidator.dealInfoValidator(retrieveDealInfoDto);

			//페이먼트의 거래조회에 대한 값 설정
			paramValueObj.put("TXN_ID", retrieveDealInfoDto.getTxnId());

			//페이먼트에 API요청
			String payReqResult = "";

            MerchantCipher mCipher = new MerchantCipher();
            MPayConnection mConn = new MPayConnection();

            // Only TXN_ID is encrypted into the payload, and no hash is attached; the merchant ID
            // reaches connMPayDLP as a separate argument.
            String encryptStr = mCipher.parameterEncrypt(retrieveDealInfoDto.getMerchantEncKey(), paramValueObj.toString());
            payReqResult = mConn.connMPayDLP(retrieveDealInfoDto.getRetrieveDealInfoUrl(), retrieveDealInfoDto.getMerchantID(), encryptStr, timeOut, timeOut);
            String decryptPayReqResult = mCipher.parameterDecrypt(retrieveDealInfoDto.getMerchantEncKey(), payReqResult);

			//페이먼트 API 응답 성공시, 복호화한 응답을 resultObj에 setting
			if (decryptPayReqResult != null && !decryptPayReqResult.equals("")) {
				resultObj = JSONObject.fromObject(decryptPayReqResult);
			}
			//페이먼트 API 응답 실패시, RESULT_MSG,RESULT_CODE값 setting
			else{

				// As in cancellation, an empty decrypted reply maps straight to 500 without
				// parsing the raw reply.
				resultObj.put ("RESULT_CODE", "500");
				resultObj.put ("RESULT_MSG", "기타오류 발생.");

			}
      	} catch (  SocketTimeoutException se) {
          	se.printStackTrace();

          	resultObj.put ("RESULT_CODE", "502");
          	resultObj.put ("RESULT_MSG", "소켓타임아웃 발생");

            } catch (  ConnectException ce) {
          	 ce.printStackTrace();

          	 resultObj.put ("RESULT_CODE", "504");
      		 resultObj.put ("RESULT_MSG", "연결 실패");


            } catch (Exception ex) {
          	  ex.printStackTrace();

          	  String [] errorMessage = String.valueOf(ex.getMessage()).split(",");

          	  if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){

  				   resultObj.put ("RESULT_CODE", errorMessage[1]);
	  			   resultObj.put ("RESULT_MSG", errorMessage[2]);
	              	return resultObj;

  				}

            		resultObj.put ("RESULT_CODE", "500");
          		resultObj.put ("RESULT_MSG", "기타오류 발생.");
            	  }
            	return resultObj;
        }

	/**
	 * @see 스마일Pay TMS 에 푸시를 전송한다
	 * @return JSONObject
	 * @param rtpDto RequestTmsPushDto
	 * @throws Exception
	 */
	public JSONObject requestTmsPush (RequestTmsPushDto rtpDto) throws Exception {

		// Parameters go into a plain map because this request is sent as form fields, not as
		// encrypted JSON.
		JSONObject resultObj = new JSONObject();

		try {

			//로그설정
			if(log == null){
				// Same on-demand logger setup as approval; connMPayTMS writes through log, so this
				// check has to run before that call.
				setLogSeverity("DEBUG");
				if(log == null){
					throw new Exception("USER_ERROR_CODE," + resultData.get("ResultCode") + "," + resultData.get("ResultMsg"));
				}
			}

	        DataValidator	dataValidator = new DataValidator();
	        dataValidator.requestTmsPush(rtpDto);

	        // PAYMENT_HASH comes ready-made from the DTO; nothing is hashed or encrypted in this
	        // method.
	        HashMap<String,String> params = new HashMap<String,String>();
	        params.put("TXN_ID", rtpDto.getTxnId());
	        params.put("MOBILE_NUM", rtpDto.getMobileNum());
	        params.put("BIRTH", rtpDto.getBirthDay());
	        params.put("NAME", rtpDto.getName());
	        params.put("PAYMENT_HASH", rtpDto.getPaymentHash());

			// A non-200 status comes back from connMPayTMS as its built-in JSON with RESULT_CODE
			// 9999, which is parsed and returned like any other reply.
			String payReqResult = connMPayTMS(rtpDto.getRequestTmsPushUrl(), params);

			//TMS 응답 성공시, 응답을 resultObj에 setting
			if (payReqResult != null && !payReqResult.equals("")) {
				resultObj = JSONObject.fromObject(payReqResult);
			}

			//TMS 응답 실패시, RESULT_MSG,RESULT_CODE값 setting
			else {

				// connMPayTMS never returns null, so only a 200 reply with an empty body reaches
				// this branch.
				resultObj.put ("RESULT_CODE", "500");
				resultObj.put ("RESULT_MSG", "기타오류 발생.");
			}

    	} catch (  SocketTimeoutException se) {
        	se.printStackTrace();

        	// connMPayTMS rethrows timeouts unchanged, so they arrive here and map to 502.
        	resultObj.put ("RESULT_CODE", "502");
        	resultObj.put ("RESULT_MSG", "소켓타임아웃 발생");

          } catch (  ConnectException ce) {
        	 ce.printStackTrace();

        	 resultObj.put ("RESULT_CODE", "504");
    		 resultObj.put ("RESULT_MSG", "연결 실패");

          } catch (Exception ex) {
        	  ex.printStackTrace();

        	  String [] errorMessage = String.valueOf(ex.getMessage()).split(",");

        	  if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){

  				   resultObj.put ("RESULT_CODE", errorMessage[1]);
	  			   resultObj.put ("RESULT_MSG", errorMessage[2]);
	              	return resultObj;

  				}

            		resultObj.put ("RESULT_CODE", "500");
          		resultObj.put ("RESULT_MSG", "기타오류 발생.");
            	  }
            	return resultObj;
          }

	/**
     * @see (주문 배송지 정보 조회 요청).returnValueObject 를 JSON으로 return
     * @return JSONObject
     * @param orderAddressDto OrderAddressDto
     * @throws Exception
     */
	public JSONObject requestOrderAddress (OrderAddressDto orderAddressDto) throws Exception {

			JSONObject resultObj = new JSONObject();
			JSONObject paramValueObj = new JSONObject();

			try {
	            //데이터 유효성 확인
	            DataValidator	dataValidator = new DataValidator();
	            // No logger is set up here; this request neither logs nor checks log.
	            dataValidator.orderAddressValidator(orderAddressDto);

	            //페이먼트 파라메터 설정
	           	paramValueObj.put("MERCHANT_ID", orderAddressDto.getMerchantId());
	           	// The payload holds only MERCHANT_ID and MERCHANT_TXN_NUM and carries no hash.
	           	paramValueObj.put("MERCHANT_TXN_NUM",orderAddressDto.getMerchantTxnNum());

	    		//API요청파라메터 암호화
	            MerchantCipher mCipher = new MerchantCipher();
	            MPayConnection mConn = new MPayConnection();

	            String encryptStr = mCipher.parameterEncrypt(orderAddressDto.getMerchantEncKey(), paramValueObj.toString());
	            String addressInfo = mConn.connMPayDLP(orderAddressDto.getRequestUrl(), orderAddressDto.getMerchantId(), encryptStr, timeOut, timeOut);
	            String decryptAddressInfo = mCipher.parameterDecrypt(orderAddressDto.getMerchantEncKey(), addressInfo);

	            // There is no empty-reply check here; the decrypted text is parsed directly, and
	            // any exception from parsing is caught below and becomes 500.
	            resultObj = JSONObject.fromObject(decryptAddressInfo);

        	} catch (  SocketTimeoutException se) {
            	se.printStackTrace();

            	resultObj.put ("RESULT_CODE", "502");
            	resultObj.put ("RESULT_MSG", "소켓타임아웃 발생");

              } catch (  ConnectException ce) {
            	 ce.printStackTrace();

            	 resultObj.put ("RESULT_CODE", "504");
        		 resultObj.put ("RESULT_MSG", "연결 실패");

              } catch (Exception ex) {
            	  ex.printStackTrace();

            	  String [] errorMessage = String.valueOf(ex.getMessage()).split(",");

            	  if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){

	  				   resultObj.put ("RESULT_CODE", errorMessage[1]);
		  			   resultObj.put ("RESULT_MSG", errorMessage[2]);
		              	return resultObj;
	  				}

	              		resultObj.put ("RESULT_CODE", "500");
	            		resultObj.put ("RESULT_MSG", "기타오류 발생.");
	            }
              	return resultObj;
              }

	/**
	 *
	 * TMS와 HTTP Connection을 수행한다.
	 *
	 * @param urlStr
	 * @param params
	 * @return
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws Exception
	 */
	private String connMPayTMS(String urlStr,HashMap<String,String> params) throws IllegalStateException, IOException, Exception{
		// Each call opens its own connection. The URL must use https: a plain http URL fails the
		// cast to HttpsURLConnection with ClassCastException, which the caller reports as 500.
		URL url = new URL(urlStr);
		StringBuffer buf = new StringBuffer();
		String returnStr="";

		HttpsURLConnection con = null;

		try {
		    con = (HttpsURLConnection)url.openConnection();
			// Passing null for both key and trust managers makes the TLSv1.2 context use the JDK
			// defaults.
			SSLContext sc = SSLContext.getInstance("TLSv1.2");      //java version에 따라 지원하는 프로토콜이 다를 수 있음.
			sc.init(null, null, new SecureRandom());
			SSLSocketFactory ssf = sc.getSocketFactory();
			con.setSSLSocketFactory(ssf);

		    // Fixed 20000 ms connect and read timeouts; the timeOut field does not apply to this
		    // path.
		    con.setConnectTimeout(20000);
		    con.setReadTimeout(20000);
		    con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		    con.setDoOutput(true);
		    con.setDoInput(true);
		    con.setRequestMethod("POST");
		    // setFollowRedirects is static, so it sets the default for every HttpURLConnection
		    // created afterwards in the JVM.
		    HttpsURLConnection.setFollowRedirects(true);
		    con.connect();

		    StringBuffer requestParams = new StringBuffer();

		    // With a null or empty map no body is written, and the POST goes out empty.
		    if (params != null && params.size() > 0) {
		      Iterator<String> paramIterator = params.keySet().iterator();

		      // HashMap order is unspecified, so the order of fields in the body varies. Each pair
		      // ends with &, which leaves a trailing & after the last one; for example, NAME A B
		      // gives NAME=A+B&.
		      while (paramIterator.hasNext()) {
		        String key = paramIterator.next();
		        String value = params.get(key);

		        requestParams.append(URLEncoder.encode(key, "UTF-8"));
		        // URLEncoder.encode throws NullPointerException for a null value, so every DTO
		        // field placed in the map must be non-null or the request ends as 500.
		        requestParams.append("=").append(
		            URLEncoder.encode(value, "UTF-8"));
		        requestParams.append("&");
		      }

		      // After URL encoding the body is plain ASCII, so any ASCII-compatible default
		      // charset sends the same bytes.
		      OutputStreamWriter writer = new OutputStreamWriter(
		          con.getOutputStream());

		      writer.write(requestParams.toString());
		      writer.flush();
		      writer.close();
		    }

		    // getResponseCode completes the request and reads the status; only 200 leads to
		    // reading the body.
		    int resCode = con.getResponseCode();

		    if (resCode == HttpsURLConnection.HTTP_OK) {

		      BufferedReader br = new BufferedReader(new InputStreamReader(
		          con.getInputStream(), "UTF-8"));

		      int c = 0;

		      // The body is read one char at a time as UTF-8 until the end of the stream.
		      while ((c = br.read()) != -1) {
		        buf.append((char) c);
		      }

		      returnStr = buf.toString();

		      br.close();
		    } else{
		    	// A non-200 reply is replaced by fixed JSON so the caller can parse it like a
		    	// normal body.
		    	returnStr = "{\"RESULT_CODE\" : 9999, \"RESULT_MSG\" : \"Connection Error\"}";
		    	log.info(returnStr);
		    }

	    	log.info("HttpsURLConnection Result:" + resCode);

		} catch(Exception e){
			// Rethrowing unchanged lets the caller's typed catches still see
			// SocketTimeoutException and ConnectException; the finally block disconnects whether
			// or not an exception occurred.
			throw e;
		} finally{
			if(con != null){
				con.disconnect();
			}
		}

		return returnStr;
	}

	/**
	 * Builds the logger for type KMPay from logHome and the given level. On failure log keeps its
	 * previous value and resultData holds JL02 for the null checks in the logging requests.
	 */
	public void setLogSeverity(String logSeverity){
		String logType = "KMPay";

		try{
			//로거 초기화
			log = MPayLogUtil.getInstance().getLogger(logType,logHome,logSeverity);

		}catch(Exception e){
			// The exception is only printed; callers detect the failure by finding log still null.
			e.printStackTrace();
			//resultData 에 로거 에러코드, 메세지 저장;
			resultData.put("ResultCode", "JL02");
			resultData.put("ResultMsg", "로그 설정 중 오류가 발생했습니다.");
		}
	}

	/**
	 * Affects only loggers created after this call; calling it before setKMPayHome overrides that
	 * method's default location.
	 */
	public void setLogHome(String logPath){
		//로거 홈 디렉토리 설정
		this.logHome = logPath;
	}

	/**
	 * @see 페이먼트 로그 설정
	 */
	public void setKMPayHome(String path){
		//로거 초기화
		if(logHome == null){
			// Example: path base gives logHome base/log; a value already set by setLogHome is left
			// unchanged.
			this.logHome = path + "/log";
		}

		try{
			// Always uses level DEBUG; if getLogger throws, log keeps its earlier value, and the
			// start line below is written through that logger.
			this.log = MPayLogUtil.getInstance().getLogger("KMPay",this.logHome,"DEBUG");
		}catch(Exception e){
			e.printStackTrace();
		}

		// temp is rebuilt on each call and used only for this start line.
		this.temp =	new StringBuffer();
		this.temp.append("Start KMPay : ");

		log.info(this.temp.toString());

	}

	/**
	 * Writes at info level through log, so setKMPayHome, setLogSeverity or one of the logging
	 * requests must have set it first.
	 */
	public void KmPaylogInfo(String logData){
		log.info(logData);
	}

	}
