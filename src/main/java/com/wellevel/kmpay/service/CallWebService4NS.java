/*
 * Wraps the payment server's APIs (deal approve, cancel, user key create and delete, deal info,
 * push request, order address) behind methods that each take a request DTO and return a JSONObject
 * instead of throwing. Each method validates the DTO with DataValidator and builds a JSON
 * parameter object. All but requestTmsPush then encrypt it with the merchant encryption key via
 * MerchantCipher, post it through MPayConnection4NS, and decrypt and parse the reply.
 * requestTmsPush posts unencrypted form fields over its own HTTPS connection. Every method maps a
 * socket timeout to 502, a refused connection to 504, a USER_ERROR_CODE message to its own code
 * and text, and any other exception to 500. The instance shares one log4j logger, created by
 * setKMPayHome, by setLogSeverity, or on demand by the approve and push methods, plus a timeout
 * used by the encrypted calls.
 */
package com.wellevel.kmpay.service;

import com.wellevel.kmpay.dto.DealApproveDto;
import com.wellevel.kmpay.dto.DealCancelDto;
import com.wellevel.kmpay.dto.OrderAddressDto;
import com.wellevel.kmpay.dto.RequestTmsPushDto;
import com.wellevel.kmpay.dto.RetrieveDealInfoDto;
import com.wellevel.kmpay.dto.UserKeyDto;
import com.wellevel.mpay.merchant.MerchantCipher;
import com.wellevel.mpay.util.MPayConnection4NS;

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

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * KMPay.RequestDealApprove, DealCancel, CreateUserKey, DeleteUserKey,
 * RetrieveDealInfo, RequestTmsPush, RequestOrderAddress API 호출 수행 (NS 기준).
 * 호출할 URL과 가맹점번호등의 정보를 설정하면 데이터 검증, 전문 생성은 API 내부에서 수행되며 서버와의 통신 결과를 JSONObject 형태로 반환함.
 */

public class CallWebService4NS {

	/**
	 * 전문 요청/결과 반환을 위한 변수
	 */
    private StringBuffer temp;
	/**
	 * log4j 인스턴스
	 */
    private Logger log;
	/**
	 * 로그 관련 메시지 저장을 위한 인스턴스
	 */
    private HashMap<String, String> resultData = new HashMap<String, String>();
	/**
	 * log4j 로그파일 경로
	 */
    private String logHome;
	/**
	 * 로그설정 결과에 대한 플러그 변수
	 */
    private boolean isOk;
	/**
	 * 서버와 연결 시 최대로 기다리는 응답시간 (단위: 초)
	 */
    int timeOut = 15;

	/**
	 * 생성자
	 *
	 * @param timeOut 서버와 연결 시 최대로 기다리는 응답시간 (단위: 초)
	 */
    public CallWebService4NS(int timeOut) {
        // The value is passed unchanged as both timeout arguments of connMPayDLP4NS; it has no
        // effect on connMPayTMS4NS, which uses fixed 20-second timeouts.
        this.timeOut = timeOut;
    }

    /**
     * Sets the same 15 that the field initializer already gives.
     */
    public CallWebService4NS() {
        this.timeOut = 15;
    }
    

	/**
	 * DealApprove (결제승인 요청) API
	 *
	 * @param requestDTO DealApproveDto를 전송하면 파라미터 검증부터 서버와의 통신후 결과 수신까지 통합 처리.
	 * @return 서버로 부터 수신한 결과를 JSONObject 형태로 변환 후 반환. 오류 발생 시 오류 코드와 오류 텍스트 내용을 포함한 JSONObject 반환.
	 */
	public JSONObject requestDealApprove(DealApproveDto requestDTO) throws Exception {
        JSONObject resultObj = new JSONObject();  // 결과 반환을 위한 JSONObject 객체
        JSONObject paramValueObj = new JSONObject();  // 서버와의 통신을 위해 암호화하기전 단계 인자들의 집합
        try {
            // The logger is set up on demand. If it cannot be set up, JL02 is reported.
            if (log == null) {
                setLogSeverity("DEBUG");
                if (log == null) {
                    // setLogSeverity catches its own failure and leaves log null, so this second
                    // null check is what detects it. The message uses the
                    // USER_ERROR_CODE,code,text form, which the generic catch splits so the caller
                    // receives JL02 and the text recorded in resultData.
                    throw new Exception("USER_ERROR_CODE," + resultData.get("ResultCode") + "," + resultData.get("ResultMsg"));
                }
            }
            // parameter data validation.
            DataValidator validator = new DataValidator();
            // If the validator throws, nothing below runs, so no request is built or sent.
            validator.dealApproveValidator(requestDTO);

            // These keys are the wire names of the request body; each DTO getter is copied one to
            // one, and no default is filled in for an empty value.
            paramValueObj.put("PR_TYPE", requestDTO.getPrType());
            paramValueObj.put("MERCHANT_ID", requestDTO.getMerchantID());
            paramValueObj.put("MERCHANT_TXN_NUM",
                    requestDTO.getMerchantTxnNum());
            paramValueObj.put("PRODUCT_NAME", requestDTO.getProductName());
            paramValueObj.put("AMOUNT", requestDTO.getAmount());
            paramValueObj.put("CURRENCY", requestDTO.getCurrency());
            paramValueObj.put("RETURN_URL", requestDTO.getReturnUrl());
            paramValueObj.put("CHANNEL_TYPE", requestDTO.getChannelType());
            paramValueObj.put("PAY_REQUESTOR_TEL", requestDTO.getRequestorTel());
            paramValueObj.put("PAY_REQUESTOR_NAME", requestDTO.getRequestorName());
            paramValueObj.put("CARD_MERCHANT_NUM", requestDTO.getCardMerchantNum());
            paramValueObj.put("CERTIFIED_FLAG", requestDTO.getCertifiedFlag());
            paramValueObj.put("SUPPLY_AMT", requestDTO.getSupplyAmt());
            paramValueObj.put("GOODS_VAT", requestDTO.getGoodsVat());
            paramValueObj.put("SERVICE_AMT", requestDTO.getServiceAmt());
            paramValueObj.put("CANCEL_TIME", requestDTO.getCancelTime());
            paramValueObj.put("NO_INT_YN", requestDTO.getNoIntYN());
            paramValueObj.put("NO_INT_OPT", requestDTO.getNoIntOpt());
            paramValueObj.put("MAX_INT", requestDTO.getMaxInt());
            paramValueObj.put("FIXED_INT", requestDTO.getFixedInt());
            paramValueObj.put("POINT_USE_YN", requestDTO.getPointUseYN());
            paramValueObj.put("POSSI_CARD", requestDTO.getPossiCard());
            paramValueObj.put("BLOCK_CARD", requestDTO.getBlockCard());
            paramValueObj.put("RETURN_TYPE", requestDTO.getReturnType());
            paramValueObj.put("RETURN_URL2", requestDTO.getReturnUrl2());
            paramValueObj.put("RETURN_URL_C", requestDTO.getReturnUrlC());
            paramValueObj.put("TEST_YN", requestDTO.getTestYN());
            paramValueObj.put("ETC1", requestDTO.getEtc1());
            paramValueObj.put("ETC2", requestDTO.getEtc2());
            paramValueObj.put("PROMOTION_OPTION", requestDTO.getPromotionOption());
            paramValueObj.put("OFFER_PERIOD_FLAG",requestDTO.getOfferPeriodFlag());
            paramValueObj.put("OFFER_PERIOD",requestDTO.getOfferPeriod());
            paramValueObj.put("POSSI_BIN", requestDTO.getPossiBin());
            paramValueObj.put("BLOCK_BIN", requestDTO.getBlockBin());
            paramValueObj.put("PLUS_ID", requestDTO.getPlusId());
            // for AP Plus register
            paramValueObj.put("ORDER_GOODS", requestDTO.getOrderGoods());
            paramValueObj.put("SUB_MALL_NAME", requestDTO.getSubMallName());
            paramValueObj.put("Dummy_PAGE_FLAG", requestDTO.getDummyPageFlag());
            // End for plus register
            paramValueObj.put("ORDER_CHECK_YN", requestDTO.getOrderCheckYn());
            paramValueObj.put("ORDER_BIRTH_DAY", requestDTO.getOrderBirthDay());
            paramValueObj.put("ORDER_NAME", requestDTO.getOrderName());
            paramValueObj.put("ORDER_TEL", requestDTO.getOrderTel());
            paramValueObj.put("TAXATION_AMOUNT", requestDTO.getTaxationAmount());
            paramValueObj.put("USER_KEY", requestDTO.getUserKey());
            paramValueObj.put("SMILE_CASH", requestDTO.getSmileCash());
            paramValueObj.put("IS_SMILE_APP_INSTALLED", requestDTO.getIsSmileAppInstalled());
            paramValueObj.put("CALLED_FROM_APP_OR_ELSE", requestDTO.getCalledFromAppOrElse());
            paramValueObj.put("SHOP_APP_IOS_SCHEME", requestDTO.getShopAppIosScheme());

            // The hash input is MERCHANT_ID, then MERCHANT_TXN_NUM, then AMOUNT zero-padded to
            // seven digits. For example, merchant M1, transaction 100 and amount 1500 give
            // M11000001500. Longer amounts are not cut. A non-numeric or out-of-int-range AMOUNT
            // makes parseInt throw, and that is reported as 500.
            MerchantCipher mCipher = new MerchantCipher();
            StringBuilder hashTarget = new StringBuilder();
            hashTarget.append(paramValueObj.getString("MERCHANT_ID"));
            hashTarget.append(paramValueObj.getString("MERCHANT_TXN_NUM"));
            hashTarget.append(String.format("%07d", Integer.parseInt(paramValueObj.getString("AMOUNT"))));

            // The hash is keyed with the merchant hash key, which is separate from the encryption
            // key used later for the body.
            String payHash = mCipher.makePaymentHash(hashTarget.toString(), requestDTO.getMerchantHashKey());

            // ETC3 and PAYMENT_HASH are added after the hash is computed. Neither is part of the
            // hash input, but both are sent and both appear in the request log line.
            paramValueObj.put("ETC3", requestDTO.getEtc3());
            paramValueObj.put("PAYMENT_HASH", payHash);

            String payReqResult = "";
            // The request is logged before encryption. Names, phone numbers, the birth date and the
            // user key are left out of the log.
            JSONObject logValueObj = JSONObject.fromObject(paramValueObj);
            for (String key : new String[] {"PAY_REQUESTOR_TEL", "PAY_REQUESTOR_NAME", "ORDER_BIRTH_DAY", "ORDER_NAME", "ORDER_TEL", "USER_KEY"}) {
                logValueObj.remove(key);
            }
            log.info("[Request Data]="+logValueObj.toString());
            // call service
            MPayConnection4NS mConn = new MPayConnection4NS();

            // The whole JSON object is encrypted as one string. The reply is decrypted with the
            // same merchant encryption key.
            String encryptStr = mCipher.parameterEncrypt(requestDTO.getMerchantEncKey(),paramValueObj.toString());
            // MERCHANT_ID goes to the connection as a separate argument beside the encrypted body,
            // and timeOut fills both timeout arguments.
            payReqResult = mConn.connMPayDLP4NS(requestDTO.getRequestDealApproveUrl(), requestDTO.getMerchantID(), encryptStr, timeOut, timeOut);
            String decryptPayReqResult = mCipher.parameterDecrypt(requestDTO.getMerchantEncKey(), payReqResult);
            // Unlike the request log, the decrypted reply is logged in full.
            log.info("[Result Data]="+decryptPayReqResult);

            // When decryption yields null or an empty string, the raw reply is parsed as JSON
            // instead. It is kept as is if it has RESULT_CODE; otherwise it is marked 501. Raw
            // text that is not JSON makes fromObject throw, which ends as 500.
            if (decryptPayReqResult != null && !decryptPayReqResult.equals("")) {
                resultObj = JSONObject.fromObject(decryptPayReqResult);
            } else {
                resultObj = JSONObject.fromObject(payReqResult);
                if (!resultObj.containsKey("RESULT_CODE")) {
                    resultObj.put("RESULT_CODE", "501");
                    resultObj.put("RESULT_MSG", "기타오류 발생.");
                }
            }
        } catch (SocketTimeoutException ste) {
            // SocketTimeoutException and ConnectException must be caught ahead of the generic
            // Exception clause. Otherwise they would be absorbed there and reported as 500.
            ste.printStackTrace();
            resultObj.put("RESULT_CODE", "502");
            resultObj.put("RESULT_MSG", "소켓타임아웃 발생");
        } catch (ConnectException ee) {
            ee.printStackTrace();
            resultObj.put("RESULT_CODE", "504");
            resultObj.put("RESULT_MSG", "연결 실패");
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null message into the text null, which fails the
            // USER_ERROR_CODE test and gives 500. A message such as USER_ERROR_CODE,JL02,text
            // splits into a code and a message; anything after a further comma is dropped.
            String[] errorMessage = String.valueOf(e.getMessage()).split(",");
            if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){
                resultObj.put("RESULT_CODE", errorMessage[1]);
                resultObj.put("RESULT_MSG", errorMessage[2]);
            }else{
                resultObj.put("RESULT_CODE", "500");
                resultObj.put("RESULT_MSG", "기타오류 발생.");
            }
        }
        return resultObj;
    }

	/**
	 * Sends a cancel keyed by TXN_ID and MERCHANT_TXN_NUM. Unlike requestDealApprove, it computes
	 * no payment hash, writes no log and never sets up the logger. MERCHANT_ID travels only as a
	 * connection argument. An empty decrypted reply becomes 500 directly, without trying to parse
	 * the raw reply.
	 */
	public JSONObject requestDealCancel(DealCancelDto requestDTO) throws Exception {
        JSONObject paramValueObj = new JSONObject();  // 서버와의 통신을 위해 암호화하기전 단계 인자들의 집합
        JSONObject resultObj = new JSONObject(); // 결과 반환을 위한 JSONObject 객체
        try {
            DataValidator validator = new DataValidator();
            validator.dealCancelValidator(requestDTO);

            paramValueObj.put("TXN_ID", requestDTO.getTxnId());
            paramValueObj.put("MERCHANT_TXN_NUM", requestDTO.getMerchantTxnNum());
            paramValueObj.put("AMOUNT", requestDTO.getAmount());
            paramValueObj.put("PARTIAL_CANCEL_CODE", requestDTO.getPartialCancelCode());
            paramValueObj.put("SUPPLY_AMT", requestDTO.getSupplyAmt());
            paramValueObj.put("GOODS_VAT", requestDTO.getGoodsVat());
            paramValueObj.put("SERVICE_AMT", requestDTO.getServiceAmt());
            paramValueObj.put("CHECK_REMAIN_AMT", requestDTO.getCheckRemainAmt());
            paramValueObj.put("TAXATION_AMOUNT", requestDTO.getTaxationAmount());

            MerchantCipher mCipher = new MerchantCipher();

            MPayConnection4NS mConn = new MPayConnection4NS();

            String payReqResult = "";
            String encryptStr = mCipher.parameterEncrypt(requestDTO.getMerchantEncKey(),paramValueObj.toString());
            payReqResult = mConn.connMPayDLP4NS(requestDTO.getRequestDealCancelUrl(), requestDTO.getMerchantID(), encryptStr, timeOut, timeOut);
            String decryptPayReqResult = mCipher.parameterDecrypt(requestDTO.getMerchantEncKey(), payReqResult);

            if (decryptPayReqResult != null && !decryptPayReqResult.equals("")) {
                resultObj = JSONObject.fromObject(decryptPayReqResult);
            } else {
                resultObj.put("RESULT_CODE", "500");
                resultObj.put("RESULT_MSG", "기타오류 발생.");
            }
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            resultObj.put("RESULT_CODE", "502");
            resultObj.put("RESULT_MSG", "소켓타임아웃 발생");
        } catch (ConnectException ee) {
            ee.printStackTrace();
            resultObj.put("RESULT_CODE", "504");
            resultObj.put("RESULT_MSG", "연결 실패");
        } catch (Exception e) {
            e.printStackTrace();
            String[] errorMessage = String.valueOf(e.getMessage()).split(",");
            if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){
                resultObj.put("RESULT_CODE", errorMessage[1]);
                resultObj.put("RESULT_MSG", errorMessage[2]);
            }else{
                resultObj.put("RESULT_CODE", "500");
                resultObj.put("RESULT_MSG", "기타오류 발생.");
            }
        }
        return resultObj;
    }


	/**
	 * Registers a user key for a shop user. SHOP_USER_ID is sent but not hashed. Reply handling
	 * matches requestDealApprove, including the 501 fallback on a raw reply without RESULT_CODE.
	 * No logger is needed.
	 */
	public JSONObject createUserKey(UserKeyDto requestDTO) throws Exception {
        JSONObject paramValueObj = new JSONObject();
        JSONObject resultObj = new JSONObject();
        try {
            DataValidator validator = new DataValidator();
            validator.createUserKeyValidator(requestDTO);

            String requestUrl = requestDTO.getRequestUrl(); // 요청 URL
            String merchantID = requestDTO.getMerchantID();
            String merchantEncKey = requestDTO.getMerchantEncKey(); // 전문 암호화를 위한 가맹점 고유의 암호화키
            String merchantHashKey = requestDTO.getMerchantHashKey(); // 가맹점 해시키

            String userCI = requestDTO.getUserCI();
            String shopUserId = requestDTO.getShopUserId();

            paramValueObj.put("MERCHANT_ID", merchantID);
            paramValueObj.put("SHOP_USER_ID", shopUserId);
            paramValueObj.put("USER_CI", userCI);

            MerchantCipher mCipher = new MerchantCipher();
            StringBuilder hashTarget = new StringBuilder();
            // The hashed text is MERCHANT_ID followed by USER_CI; for merchant M1 and CI value C9
            // it is M1C9.
            hashTarget.append(merchantID);
            hashTarget.append(userCI);

            String paymentHash = mCipher.makePaymentHash(hashTarget.toString(),merchantHashKey);
            paramValueObj.put("PAYMENT_HASH", paymentHash);

            MPayConnection4NS mConn = new MPayConnection4NS();

			String encryptStr = mCipher.parameterEncrypt(merchantEncKey, paramValueObj.toString());
			String resultStr = mConn.connMPayDLP4NS(requestUrl, merchantID, encryptStr, timeOut, timeOut);
			String decResultStr = mCipher.parameterDecrypt(merchantEncKey, resultStr);

			if (decResultStr != null && !decResultStr.equals("")) {
				resultObj = JSONObject.fromObject(decResultStr);
			} else {
				resultObj = JSONObject.fromObject(resultStr);
				if (!resultObj.containsKey("RESULT_CODE")) {
					resultObj.put("RESULT_CODE", "501");
					resultObj.put("RESULT_MSG", "기타오류 발생.");
				}
			}
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			resultObj.put("RESULT_CODE", "502");
			resultObj.put("RESULT_MSG", "소켓타임아웃 발생");
		} catch (ConnectException ee) {
			ee.printStackTrace();
			resultObj.put("RESULT_CODE", "504");
			resultObj.put("RESULT_MSG", "연결 실패");
		} catch (Exception e) {
			e.printStackTrace();
			String[] errorMessage = String.valueOf(e.getMessage()).split(",");
			if (errorMessage[0] != null
					&& errorMessage[0].equals("USER_ERROR_CODE")) {
				resultObj.put("RESULT_CODE", errorMessage[1]);
				resultObj.put("RESULT_MSG", errorMessage[2]);
			} else {
				resultObj.put("RESULT_CODE", "500");
				resultObj.put("RESULT_MSG", "기타오류 발생.");
			}
		}

		return resultObj;
	}

    /**
     * Works like createUserKey, but sends USER_KEY in place of USER_CI and uses the same 501
     * fallback. Neither user key method touches log, so both run even when no logger was ever set
     * up.
     */
    public JSONObject deleteUserKey(UserKeyDto requestDTO) throws Exception {
        JSONObject paramValueObj = new JSONObject();
        JSONObject resultObj = new JSONObject();
        try {
            // parameter validation
            DataValidator validator = new DataValidator();
            validator.deleteUserKeyValidator(requestDTO);

            String requestUrl = requestDTO.getRequestUrl(); // 요청 URL
            String merchantID = requestDTO.getMerchantID();
            String merchantEncKey = requestDTO.getMerchantEncKey(); // 전문 암호화를 위한 가맹점 고유의 암호화키
            String merchantHashKey = requestDTO.getMerchantHashKey(); // 가맹점 해시키

            String userKey = requestDTO.getUserKey();
            String shopUserId = requestDTO.getShopUserId();

            paramValueObj.put("MERCHANT_ID", merchantID);
            paramValueObj.put("SHOP_USER_ID", shopUserId);
            paramValueObj.put("USER_KEY", userKey);

            MerchantCipher mCipher = new MerchantCipher();
            StringBuilder hashTarget = new StringBuilder();
            hashTarget.append(merchantID);
            // For merchant M1 and user key K7, the hashed text is M1K7.
            hashTarget.append(userKey);
            String paymentHash = mCipher.makePaymentHash(hashTarget.toString(), merchantHashKey);

            paramValueObj.put("PAYMENT_HASH", paymentHash);

            MPayConnection4NS mConn = new MPayConnection4NS();

			String encryptStr = mCipher.parameterEncrypt(merchantEncKey, paramValueObj.toString());
			String resultStr = mConn.connMPayDLP4NS(requestUrl, merchantID, encryptStr, timeOut, timeOut);
			String decResultStr = mCipher.parameterDecrypt(merchantEncKey, resultStr);

			if (decResultStr != null && !decResultStr.equals("")) {
				resultObj = JSONObject.fromObject(decResultStr);
			} else {
				resultObj = JSONObject.fromObject(resultStr);
				if (!resultObj.containsKey("RESULT_CODE")) {
					resultObj.put("RESULT_CODE", "501");
					resultObj.put("RESULT_MSG", "기타오류 발생.");
				}
			}
		} catch (SocketTimeoutException ste) {
			ste.printStackTrace();
			resultObj.put("RESULT_CODE", "502");
			resultObj.put("RESULT_MSG", "소켓타임아웃 발생");
		} catch (ConnectException ee) {
			ee.printStackTrace();
			resultObj.put("RESULT_CODE", "504");
			resultObj.put("RESULT_MSG", "연결 실패");
		} catch (Exception e) {
			e.printStackTrace();
			String[] errorMessage = String.valueOf(e.getMessage()).split(",");
			if (errorMessage[0] != null
					&& errorMessage[0].equals("USER_ERROR_CODE")) {
				resultObj.put("RESULT_CODE", errorMessage[1]);
				resultObj.put("RESULT_MSG", errorMessage[2]);
			} else {
				resultObj.put("RESULT_CODE", "500");
				resultObj.put("RESULT_MSG", "기타오류 발생.");
			}
		}

		return resultObj;
	}

    
	/**
	 * Queries one transaction by TXN_ID alone, with no merchant field or hash in the body. As in
	 * requestDealCancel, an empty decrypted reply becomes 500 without looking at the raw reply.
	 */
	public JSONObject retrieveDealInfo(RetrieveDealInfoDto requestDTO) throws Exception {
        JSONObject paramValueObj = new JSONObject(); // 서버와의 통신을 위해 암호화하기전 단계 인자들의 집합
        JSONObject resultObj = new JSONObject(); // 결과 반환을 위한 JSONObject 객체 

        try {
            DataValidator validator = new DataValidator();
            validator.dealInfoValidator(requestDTO);

            paramValueObj.put("TXN_ID", requestDTO.getTxnId());

            MerchantCipher mCipher = new MerchantCipher();
            MPayConnection4NS mConn = new MPayConnection4NS();

            String payReqResult = "";
            String encryptStr = mCipher.parameterEncrypt(requestDTO.getMerchantEncKey(),paramValueObj.toString());
            payReqResult = mConn.connMPayDLP4NS(requestDTO.getRetrieveDealInfoUrl(), requestDTO.getMerchantID(), encryptStr, timeOut, timeOut);
            String decryptPayReqResult = mCipher.parameterDecrypt(requestDTO.getMerchantEncKey(), payReqResult);
            if (decryptPayReqResult != null && !decryptPayReqResult.equals("")) {
                resultObj = JSONObject.fromObject(decryptPayReqResult);
            } else {
                resultObj.put("RESULT_CODE", "500");
                resultObj.put("RESULT_MSG", "기타오류 발생.");
            }
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            resultObj.put("RESULT_CODE", "502");
            resultObj.put("RESULT_MSG", "소켓타임아웃 발생");
        } catch (ConnectException ee) {
            ee.printStackTrace();
            resultObj.put("RESULT_CODE", "504");
            resultObj.put("RESULT_MSG", "연결 실패");
        } catch (Exception e) {
            e.printStackTrace();
            String[] errorMessage = String.valueOf(e.getMessage()).split(",");
            if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){
                resultObj.put("RESULT_CODE", errorMessage[1]);
                resultObj.put("RESULT_MSG", errorMessage[2]);
            }else{
                resultObj.put("RESULT_CODE", "500");
                resultObj.put("RESULT_MSG", "기타오류 발생.");
            }
        }

		return resultObj;
	}

    /**
     * RequestTMSPush API
     * 
     * @param requestDTO RequestTmsPushDto 객체를 매개변수로 받음.
     * @return KMPay 결과값 JSONObject 형태로 반환
     * @throws Exception 오류처리는 상단 함수와 동일
     */

	public JSONObject requestTmsPush(RequestTmsPushDto requestDTO) throws Exception {

        // result object
        JSONObject resultObj = new JSONObject();
        try {
            // The logger is set up on demand. If it cannot be set up, JL02 is reported.
            if (log == null) {
                setLogSeverity("DEBUG");
                if (log == null) {
                    // This uses the same on-demand logger setup as requestDealApprove. Here it
                    // also protects connMPayTMS4NS, which calls log.info on every response.
                    throw new Exception("USER_ERROR_CODE," + resultData.get("ResultCode") + "," + resultData.get("ResultMsg"));
                }
            }

            // other parameters verification
            DataValidator validator = new DataValidator();
            validator.requestTmsPush(requestDTO);

            // param serialization
            HashMap<String, String> params = new HashMap<String, String>();
            // The fields are sent form-encoded and unencrypted. PAYMENT_HASH is taken ready-made
            // from the DTO rather than computed here, and neither the merchant keys nor timeOut
            // are used by this call.
            params.put("TXN_ID", requestDTO.getTxnId());
            params.put("MOBILE_NUM", requestDTO.getMobileNum());
            params.put("BIRTH", requestDTO.getBirthDay());
            params.put("NAME", requestDTO.getName());
            params.put("PAYMENT_HASH", requestDTO.getPaymentHash());

            String payReqResult = connMPayTMS4NS(requestDTO.getRequestTmsPushUrl(),params);

            // A non-200 HTTP status comes back from the helper as JSON text with RESULT_CODE 9999.
            // It is therefore parsed here and reaches the caller as 9999, not 500.
            if (payReqResult != null && !payReqResult.equals("")) {
                resultObj = JSONObject.fromObject(payReqResult);
            } else {
                resultObj.put("RESULT_CODE", "500");
                resultObj.put("RESULT_MSG", "기타오류 발생.");
            }
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            resultObj.put("RESULT_CODE", "502");
            resultObj.put("RESULT_MSG", "소켓타임아웃 발생");
        } catch (ConnectException ee) {
            ee.printStackTrace();
            resultObj.put("RESULT_CODE", "504");
            resultObj.put("RESULT_MSG", "연결 실패");
        } catch (Exception e) {
            e.printStackTrace();
            String[] errorMessage = String.valueOf(e.getMessage()).split(",");
            if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){
                resultObj.put("RESULT_CODE", errorMessage[1]);
                resultObj.put("RESULT_MSG", errorMessage[2]);
            }else{
                resultObj.put("RESULT_CODE", "500");
                resultObj.put("RESULT_MSG", "기타오류 발생.");
            }
        }

        return resultObj;
    }

    /***
     * RequestOrderAddress API 호출
     *
     * @param requestDTO OrderAddressDto 형태의 객체 파라미터로 받음
     * @return KMPay 서버로 부터 반환된 결과 값을 JSONObject화 하여 반환
     * @throws Exception 오류처리는 상단 함수와 동일
     */
    public JSONObject requestOrderAddress(OrderAddressDto requestDTO) throws Exception {
        // Asks for the order address by MERCHANT_ID and MERCHANT_TXN_NUM. The DTO getter for the
        // merchant id is getMerchantId.
        JSONObject resultObj = new JSONObject();
        JSONObject paramValueObj = new JSONObject();

        try{
            DataValidator validator = new DataValidator();
            validator.orderAddressValidator(requestDTO);

            paramValueObj.put("MERCHANT_ID", requestDTO.getMerchantId());
            paramValueObj.put("MERCHANT_TXN_NUM",requestDTO.getMerchantTxnNum());

            MerchantCipher mCipher = new MerchantCipher();
            MPayConnection4NS mConn = new MPayConnection4NS();

            String encryptStr = mCipher.parameterEncrypt(requestDTO.getMerchantEncKey(),paramValueObj.toString());
            String addressInfo = mConn.connMPayDLP4NS(requestDTO.getRequestUrl(),requestDTO.getMerchantId(), encryptStr,timeOut,timeOut);
            String decryptAddressInfo = mCipher.parameterDecrypt(requestDTO.getMerchantEncKey(),addressInfo);
            // The decrypted reply is parsed directly. Any exception from decrypting or parsing
            // ends in the generic handler as 500.
            resultObj = JSONObject.fromObject(decryptAddressInfo);
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            resultObj.put("RESULT_CODE", "502");
            resultObj.put("RESULT_MSG", "소켓타임아웃 발생");
        } catch (ConnectException ee) {
            ee.printStackTrace();
            resultObj.put("RESULT_CODE", "504");
            resultObj.put("RESULT_MSG", "연결 실패");
        } catch (Exception e) {
            e.printStackTrace();
            String[] errorMessage = String.valueOf(e.getMessage()).split(",");
            if(errorMessage[0]!=null && errorMessage[0].equals("USER_ERROR_CODE")){
                resultObj.put("RESULT_CODE", errorMessage[1]);
                resultObj.put("RESULT_MSG", errorMessage[2]);
            }else{
                resultObj.put("RESULT_CODE", "500");
                resultObj.put("RESULT_MSG", "기타오류 발생.");
            }
        }
        return resultObj;
    }


    /**
     * 실제 RequestTmsPush API 통신 함수
     * @param urlStr Https url 전문을 전송하고자 하는 서버의 url
     * @param params API 요청에 필요한 파라미터들의 집합
     * @return String형태로 처리 결과 값 반환
     * @throws IllegalStateException
     * @throws IOException
     * @throws Exception
     */
    private String connMPayTMS4NS(String urlStr, HashMap<String, String> params)
            throws IllegalStateException, IOException, Exception {

        // A malformed urlStr fails here with MalformedURLException, before anything is opened, and
        // requestTmsPush reports it as 500.
        URL url = new URL(urlStr);
        HttpsURLConnection con = null;
        StringBuffer buf = new StringBuffer();
        String returnStr = "";

        try {
            // A plain http URL does not yield an HttpsURLConnection, so the cast throws and the
            // caller reports 500.
            con = (HttpsURLConnection) url.openConnection();

            // TLS 1.2 사용
            SSLContext sc = SSLContext.getInstance("TLSv1.2");
            // Null key and trust managers make the context use the JVM defaults. Only the protocol
            // is fixed to TLS 1.2.
            sc.init(null, null, new SecureRandom());
            con.setSSLSocketFactory(sc.getSocketFactory());

            // These fixed 20-second limits apply regardless of the timeOut field.
            con.setConnectTimeout(20 * 1000);// 의미있는 timeout을 설정해야 함.
            con.setReadTimeout(20 * 1000); // 의미있는 timeout을 설정해야 함.
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");
            // setFollowRedirects is static. It changes the default for every HttpURLConnection
            // created afterwards in this JVM, not only this one.
            HttpsURLConnection.setFollowRedirects(true);
            con.connect();

            // Each pair is written as key=value followed by &, so TXN_ID T1 and NAME a b give
            // TXN_ID=T1&NAME=a+b&. The pair order follows HashMap iteration.
            StringBuffer requestParams = new StringBuffer();
            Iterator<String> paramIterator;
            String key;
            String value;

            // With null or empty params, no body is written.
            if (params != null && params.size() > 0) {
                paramIterator = params.keySet().iterator();
                while (paramIterator.hasNext()) {
                    key = paramIterator.next();
                    // A null value makes URLEncoder.encode throw NullPointerException, which the
                    // caller reports as 500.
                    value = params.get(key);
                    requestParams.append(URLEncoder.encode(key, "UTF-8"));
                    requestParams.append("=").append(
                            URLEncoder.encode(value, "UTF-8"));
                    requestParams.append("&");
                }

                OutputStreamWriter writer = new OutputStreamWriter(con
                        .getOutputStream());
                writer.write(requestParams.toString());
                writer.flush();
                writer.close();
            }

            // 결과수신
            int resCode = con.getResponseCode();
            if (resCode == 200) {

                // The body is decoded as UTF-8 whatever charset the response headers name, and it
                // is read one char at a time into buf.
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        con.getInputStream(), "UTF-8"));
                int c;
                while ((c = br.read()) != -1) {
                    buf.append((char) c);
                }

                returnStr = buf.toString();
                br.close();

            } else {
                // For any status other than 200, including other 2xx codes, the body is not read.
                // Fixed JSON with a numeric RESULT_CODE of 9999 is returned instead.
                returnStr = "{\"RESULT_CODE\" : 9999, \"RESULT_MSG\" : \"Connection Error\"}";
                log.info(returnStr);
            }
            log.info("HttpsURLConnection Result:" + resCode);
        } catch(Exception e){
            throw e;
        } finally {
            // The catch only rethrows. This finally block disconnects on every path, including
            // after a failure.
            if(con != null){
                con.disconnect();
            }
        }
		return returnStr;
    }

    /**
     * Replaces the shared logger with one named KMPay under logHome at the given level. On
     * failure, log keeps its previous value, and resultData records JL02 and its message.
     * requestDealApprove and requestTmsPush read those entries when log is still null.
     */
    public void setLogSeverity(String logSeverity) {
        try {
            log = MPayLogUtil.getInstance().getLogger("KMPay", logHome, logSeverity);
        } catch (Exception ee) {
            ee.printStackTrace();
            resultData.put("ResultCode", "JL02");
            resultData
                    .put("ResultMsg", "로그 설정 중 오류가 발생했습니다.");
            isOk = false;
        }
    }

    /**
     * Affects only loggers created afterwards. Call it before setKMPayHome so that setKMPayHome
     * keeps this path instead of its default.
     */
    public void setLogHome(String logPath) {
        logHome = logPath;
    }

    /**
     * Fills logHome only when it is unset, so setKMPayHome("/app") alone gives /app/log, while an
     * earlier setLogHome wins. It then builds a DEBUG logger and writes a start line through it.
     */
    public void setKMPayHome(String path) {
        if (logHome == null) {
            logHome = path + "/log";
        }
        try {
            log = MPayLogUtil.getInstance().getLogger("KMPay", logHome, "DEBUG");
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        temp = new StringBuffer();
        temp.append("Start KMPay : ");
        log.info(temp.toString());
    }
    
    /**
     * log must already have been set by setKMPayHome, setLogSeverity, or an earlier
     * requestDealApprove or requestTmsPush call.
     */
    public void KmPaylogInfo(String logData) {
        log.info(logData);
    }
}
