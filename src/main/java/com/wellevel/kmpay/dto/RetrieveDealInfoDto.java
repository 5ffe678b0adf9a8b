/*
 * Holds the merchant ID, payment transaction number, merchant encryption key and URL for looking
 * up one transaction. Its setters store arguments unchanged, so null replaces the starting "" and
 * the getter then returns null.
 */
package com.wellevel.kmpay.dto;

public class RetrieveDealInfoDto {

    private String merchantID = "";					/** [Parameter] 전자결제 가맹점 ID */
    private String txnId = "";						/** [Parameter] 전자결제 거래번호 */
    private String merchantEncKey = "";				/** [Criterion] 거래 데이터를 암호화하기 위한 기맹점 EncKey */
    private String retrieveDealInfoUrl = "";			/** [Criterion] 기관사 결제 작업을 위한 URL */

    /**
     * Declares throws Exception though it only returns the field, as getTxnId does; callers must
     * catch or declare it.
     */
    public String getMerchantID() throws Exception {
        return merchantID;
    }

    public String getTxnId() throws Exception {
        return txnId;
    }

    public String getMerchantEncKey() {
        return merchantEncKey;
    }

    public String getRetrieveDealInfoUrl() {
        return retrieveDealInfoUrl;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setMerchantEncKey(String merchantEncKey) {
        this.merchantEncKey = merchantEncKey;
    }

    public void setRetrieveDealInfoUrl(String retrieveDealInfoUrl) {
        this.retrieveDealInfoUrl = retrieveDealInfoUrl;
    }
}
