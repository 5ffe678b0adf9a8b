package com.wellevel.kmpay.dto;

/**
 * Request data for an order address lookup. Fields start as ""; the setters store their argument
 * unchanged.
 */
public class OrderAddressDto {

    private String merchantId = "";				/** [Parameter] 전자결제 가맹점 ID */
    private String merchantTxnNum = "";			/** [Parameter] 가맹점 거래번호 */
    private String merchantEncKey = "";			/** [Criterion] 거래 데이터를 암호화하기 위한 가맹점 EncKey */
    private String requestUrl = "";				/** [Criterion] 주문 배송지 정보 조회 URL */

    public String getMerchantId() {
        return merchantId;
    }

    public String getMerchantTxnNum() {
        return merchantTxnNum;
    }

    public String getMerchantEncKey() {
        return merchantEncKey;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantTxnNum(String merchantTxnNum) {
        this.merchantTxnNum = merchantTxnNum;
    }

    public void setMerchantEncKey(String merchantEncKey) {
        this.merchantEncKey = merchantEncKey;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
