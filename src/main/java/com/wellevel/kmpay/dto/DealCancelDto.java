/*
 * Carries the values for cancelling a payment: the payment transaction number, merchant IDs,
 * amounts and tax split, a cancel code, the merchant encryption key and the URL for the call.
 * Unlike the approval request object, every setter here stores its argument unchanged, so passing
 * null replaces the starting "" or "0" and the matching getter then returns null. Several getters
 * declare throws Exception while only returning a field, so their callers must catch or declare
 * it.
 */
package com.wellevel.kmpay.dto;

public class DealCancelDto {

    private String txnId = "";					/** [Parameter] 전자결제 거래번호 */
    private String merchantID = "";				/** [Parameter] 전자결제 가맹점 ID */
    private String merchantTxnNum = "";			/** [Parameter] 가맹점 거래번호 */
    private String amount = "0";					/** [Parameter] 결제금액 */
    private String merchantEncKey = "";			/** [Criterion] 거래 데이터를 암호화하기 위한 기맹점 EncKey */
    private String requestDealCancelUrl = "";	/** [Criterion] 기관사 결제 작업을 위한 URL */

    /**
     * Starts as "0"; nothing here limits it to a set of codes, and setPartialCancelCode(null)
     * leaves it null.
     */
    private String partialCancelCode = "0";		/** [Parameter] 취소사유 코드 */
    /**
     * These amounts are strings that nothing here parses or sums, so supplyAmt, goodsVat and
     * serviceAmt are not checked against amount.
     */
    private String supplyAmt = "0";				/** [Parameter] 공급가액 */
    private String goodsVat = "0";				/** [Parameter] 부가세 */
    private String serviceAmt = "0";				/** [Parameter] 봉사료 */
    /**
     * Starts as "" rather than "N", so the getter returns "" unless the setter has been called.
     */
    private String checkRemainAmt = "";			/** [Parameter] 취소 후 남은 금액 체크 여부(Y/N) */
    private String taxationAmount = "0";                /** [Paramater] 과세금액(디지털세금계산서)*/

    public String getTaxationAmount() {
        return taxationAmount;
    }

    public String getCheckRemainAmt() {
        return checkRemainAmt;
    }

    public String getTxnId() throws Exception {
        return txnId;
    }

    public String getMerchantID() throws Exception {
        return merchantID;
    }

    public String getMerchantTxnNum() throws Exception {
        return merchantTxnNum;
    }

    public String getAmount() throws Exception {
        return amount;
    }

    public String getPartialCancelCode() throws Exception {
        return partialCancelCode;
    }

    public String getSupplyAmt() throws Exception {
        return supplyAmt;
    }

    public String getGoodsVat() throws Exception {
        return goodsVat;
    }

    public String getServiceAmt() throws Exception {
        return serviceAmt;
    }

    public String getMerchantEncKey() {
        return merchantEncKey;
    }

    public String getRequestDealCancelUrl() {
        return requestDealCancelUrl;
    }

    public void setCheckRemainAmt(String checkRemainAmt) {
        this.checkRemainAmt = checkRemainAmt;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }

    public void setMerchantTxnNum(String merchantTxnNum) {
        this.merchantTxnNum = merchantTxnNum;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPartialCancelCode(String partialCancelCode) {
        this.partialCancelCode = partialCancelCode;
    }

    public void setSupplyAmt(String supplyAmt) {
        this.supplyAmt = supplyAmt;
    }

    public void setGoodsVat(String goodsVat) {
        this.goodsVat = goodsVat;
    }

    public void setServiceAmt(String serviceAmt) {
        this.serviceAmt = serviceAmt;
    }

    public void setMerchantEncKey(String merchantEncKey) {
        this.merchantEncKey = merchantEncKey;
    }

    public void setRequestDealCancelUrl(String requestDealCancelUrl) {
        this.requestDealCancelUrl = requestDealCancelUrl;
    }

    /**
     * Stores the argument unchanged like the other setters, so null replaces the starting "0".
     */
    public void setTaxationAmount(String taxationAmount) { this.taxationAmount = taxationAmount;

    }
}
