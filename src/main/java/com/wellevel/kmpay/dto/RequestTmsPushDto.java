/*
 * Holds the values for a push request: target URL, payment transaction number, mobile number,
 * birth date or business number, name and a hash string. Every field starts as "" and every setter
 * turns null into "", so each getter always returns a non-null string.
 */
package com.wellevel.kmpay.dto;

public class RequestTmsPushDto {

    private String requestTmsPushUrl = "";			/** [Criterion] TMS Push 요청을 위한 URL */

    private String txnId = "";						/** [Parameter] 전자결제 거래번호 */
    private String mobileNum = "";					/** [Parameter] 휴대폰 전화번호(- 제외) */
    private String birthDay = "";					/** [Parameter] 생년월일(6자리, 법인 인경우 사업자 번호를 입력) */
    private String name = "";						/** [Parameter] 성명 */
    private String paymentHash = "";					/** [Parameter] Payment App에서 사용할 Hash값 */

    public String getTxnId() {
        return txnId;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getName() {
        return name;
    }

    public String getPaymentHash() {
        return paymentHash;
    }

    public String getRequestTmsPushUrl() {
        return requestTmsPushUrl;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId ==null ? "": txnId;
    }

    public void setMobileNum(String mobileNum) {
        // Only null is replaced; hyphens are not stripped and length is not checked, so the caller
        // must supply the form the field comment describes.
        this.mobileNum = mobileNum ==null ? "": mobileNum;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay ==null ? "": birthDay;
    }

    public void setName(String name) {
        this.name = name ==null ? "": name;
    }

    public void setPaymentHash(String paymentHash) {
        this.paymentHash = paymentHash ==null ? "": paymentHash;
    }

    public void setRequestTmsPushUrl(String requestTmsPushUrl) {
        this.requestTmsPushUrl = requestTmsPushUrl ==null ? "": requestTmsPushUrl;
    }
}
