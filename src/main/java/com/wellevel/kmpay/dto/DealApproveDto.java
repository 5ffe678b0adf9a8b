/*
 * Holds the request values for a payment approval as strings, together with the merchant hash key,
 * encryption key and target URL that the approval call needs. Each value has a plain getter and
 * setter pair with no checks between fields, so callers may fill it in any order, and nothing here
 * sends, hashes or encrypts anything. Most setters replace null with a default so later string
 * work sees a value, but the default differs by field, and eight setters store their argument
 * unchanged. Amount-like fields start as "0", currency as "KRW" and cancelTime as "1440", all as
 * strings rather than numbers.
 */
package com.wellevel.kmpay.dto;

public class DealApproveDto {

    /**
     * Every field starts non-null, so any getter returns a string if its setter was never called;
     * after a setter call this holds only for setters that replace null.
     */
    private String prType = "";					/** [Parameter] 응답방식코드 */
    private String merchantID = "";				/** [Parameter] 전자결제 가맹점 ID */
    private String merchantTxnNum = "";			/** [Parameter] 가맹점 거래번호 */
    private String productName = "";				/** [Parameter] 상품명 */
    /**
     * Starts as "0", but setAmount turns null into "" rather than "0", so an amount set from a
     * missing value reads as empty.
     */
    private String amount = "0";					/** [Parameter] 결제금액 */
    private String currency = "KRW";				/** [Parameter] 결제금액의 통화단위 */
    private String returnUrl = "";				/** [Parameter] Return Url */
    private String merchantHashKey = "";			/** [Criterion] 위변조 방지를 위한 가맹점 HashKey */
    private String merchantEncKey = "";			/** [Criterion] 거래 데이터를 암호화하기 위한 가맹점 EncKey */
    private String requestDealApproveUrl = "";	/** [Criterion] 기관사 결제 작업을 위한 URL */
    private String channelType = "";				/** [Parameter] 거래요청채널구분 */
    private String requestorTel = "";			/** [Parameter] 가맹점이 InApp환경의 고객에게 당사의 결제페이지로 안내 및 재호출 하는 경우, 요청메시지 발송을 위한 고객의 전화번호 */
    private String requestorName = "";			/** [Parameter] 가맹점이 InApp환경의 고객에게 당사의 결제페이지로 안내 및 재호출 하는 경우, 요청메시지 발송을 위한 별칭 */
    private String cardMerchantNum = "";			/** [Parameter] 결제 요청 시 선택 할부개월 정보에 대한 카드사 가맹점번호 */
    private String certifiedFlag = "";			/** [Parameter] 본인인증 거래인 경우 Y */

    private String supplyAmt = "0";				/** [Parameter] 공급가액 */
    private String goodsVat = "0";				/** [Parameter] 부과세 */
    private String serviceAmt = "0";				/** [Parameter] 봉사료 */
    /**
     * The setter restores "1440" only for null; an empty string is stored as "", and the value is
     * never parsed here, so any text is kept.
     */
    private String cancelTime = "1440";				/** [Parameter] 미결제(사기거래) Roll-Back 일 Default 1440(24시간)*/
    private String noIntYN = "";					/** [Parameter] 무이자 할부 여부 */
    private String noIntOpt = "";				/** [Parameter] 지정 카드 무이자 옵션 */
    private String maxInt = "";					/** [Parameter] 지정 최대 할부개월수 */
    private String fixedInt = "";				/** [Parameter] 고정 할부여부 */
    private String pointUseYN = "";				/** [Parameter] 포인트 사용 옵션 */
    private String possiCard = "";				/** [Parameter] 허용 카드 옵션 */
    private String blockCard = "";				/** [Parameter] 제한 카드 옵션 */
    private String returnType = "";				/** [Parameter] 결과 처리 형식(SUBMIT,HTTP,URL,App2App) */
    private String returnUrl2 = "";				/** [Parameter] ReturnUrl2 */
    private String returnUrlC = "";				/** [Parameter] 성공시 URL */
    private String testYN = "";					/** [Parameter] 테스트 결제 여부 */
    private String etc1 = "";					/** [Parameter] 기타 정보 */
    private String etc2 = "";					/** [Parameter] 기타 정보 */
    private String etc3 = "";					/** [Parameter] 기타 정보 */
    private String orderCheckYn = "";			/** [Parameter] 성인 인증정보 */
    private String orderBirthDay = "";			/** [Parameter] 성인 인증정보 */
    private String orderName = "";				/** [Parameter] 성인 인증정보 */
    private String orderTel = "";				/** [Parameter] 성인 인증정보 */
    private String promotionOption = "";			/** [Parameter] 프로모션 옵션 */
    private String offerPeriod = "";				/** [Parameter] 제공 기간 */
    private String offerPeriodFlag = "";			/** [Parameter] 제공 기간 적용여부 */
    private String possiBin = "";				/** [Parameter] 지정 Bin -> BIN에 포함여부로 필터링 */
    private String blockBin = "";				/** [Parameter] 제한 Bin -> BIN에 포함여부로 필터링 */
    private String plusId = "";					/** [Parameter] Plus계좌간편결제에 사용할 플러스계좌 ID */
    private String orderGoods = "";				/** [Parameter] 거래상품정보 */
    private String subMallName = "";				/** [Parameter] 하위쇼핑몰의 상호명 */
    private String dummyPageFlag = "";			/** [Parameter] Kakao, Apple Pay통한 거래시 더미페이지 호출 여부*/
    private String taxationAmount = "0";			/** [Paramater] 과세금액(디지털세금계산서)*/
    private String userKey = "";					/** [Paramater] 빌링결제를 위한 UserKey */
    /**
     * setSmileCash maps null or "" back to "0", the same rule the supplyAmt, goodsVat and
     * serviceAmt setters use.
     */
    private String smileCash = "0";

    //스마일앱설치여부
    private String isSmileAppInstalled = "";

    //거래시작호출여부
    private String calledFromAppOrElse = "";

    //스마일앱 OS구분별 쇼핑앱(연동앱) 스킴
    private String shopAppIosScheme = "";

    public String getOrderCheckYn() {
        return orderCheckYn;
    }

    public String getOrderBirthDay() {
        return orderBirthDay;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderTel() {
        return orderTel;
    }

    /**
     * Declares throws Exception though it only returns the field; other getters such as getAmount
     * and getCertifiedFlag do the same, so code calling them must catch or declare Exception.
     */
    public String getPrType() throws Exception {
        return prType;
    }

    public String getMerchantID() throws Exception {
        return merchantID;
    }

    public String getMerchantTxnNum() throws Exception {
        return merchantTxnNum;
    }

    public String getProductName() throws Exception {
        return productName;
    }

    public String getAmount() throws Exception {
        return amount;
    }

    public String getCurrency() throws Exception {
        return currency;
    }

    public String getReturnUrl() throws Exception {
        return returnUrl;
    }

    public String getCardMerchantNum() throws Exception {
        return cardMerchantNum;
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

    public String getCancelTime() throws Exception {
        return cancelTime;
    }

    /**
     * Returns "" until setNoIntYN is called, and "N" or the passed value after that.
     */
    public String getNoIntYN() {
        return noIntYN;
    }

    public String getNoIntOpt() {
        return noIntOpt;
    }

    public String getMaxInt() throws Exception {
        return maxInt;
    }

    public String getFixedInt() throws Exception {
        return fixedInt;
    }

    public String getPointUseYN() {
        return pointUseYN;
    }

    public String getPossiCard() {
        return possiCard;
    }

    public String getBlockCard() {
        return blockCard;
    }

    public String getReturnType() throws Exception {
        return returnType;
    }

    public String getReturnUrl2() {
        return returnUrl2;
    }

    public String getReturnUrlC() {
        return returnUrlC;
    }

    public String getTestYN() {
        return testYN;
    }

    public String getEtc1() {
        return etc1;
    }

    public String getEtc2() {
        return etc2;
    }

    public String getEtc3() {
        return etc3;
    }

    public String getMerchantHashKey() {
        return merchantHashKey;
    }

    public String getMerchantEncKey() {
        return merchantEncKey;
    }

    public String getRequestDealApproveUrl() {
        return requestDealApproveUrl;
    }

    public String getCertifiedFlag() throws Exception {
        return certifiedFlag;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getRequestorTel() {
        return requestorTel;
    }

    public String getRequestorName() {
        return requestorName;
    }

    public String getPromotionOption() {
        return promotionOption;
    }

    public String getOfferPeriod() {
        return offerPeriod;
    }

    public String getOfferPeriodFlag() {
        return offerPeriodFlag;
    }

    public String getPossiBin() {
        return possiBin;
    }

    public String getBlockBin() {
        return blockBin;
    }

    public String getPlusId() {
        return plusId;
    }

    public String getOrderGoods() {
        return orderGoods;
    }

    public String getSubMallName() {
        return subMallName;
    }

    public String getDummyPageFlag() {
        return dummyPageFlag;
    }

    /**
     * Returns whatever setTaxationAmount stored, which may be null, since that setter does not
     * replace null with "0".
     */
    public String getTaxationAmount() {
        return taxationAmount;
    }

    public void setOrderCheckYn(String orderCheckYn){
        this.orderCheckYn = orderCheckYn ==null ? "": orderCheckYn;
    }

    public void setOrderBirthDay(String orderBirthDay){
        this.orderBirthDay = orderBirthDay ==null ? "": orderBirthDay;
    }

    public void setOrderName(String orderName){
        this.orderName = orderName ==null ? "": orderName;
    }

    public void setOrderTel(String orderTel){
        this.orderTel = orderTel ==null ? "": orderTel;
    }

    public void setPrType(String prType) {
        this.prType = prType ==null ? "": prType;
    }

    public void setBlockBin(String blockBin) {
        this.blockBin = blockBin ==null ? "": blockBin;
    }

    public void setPossiBin(String possiBin) {
        this.possiBin = possiBin ==null ? "": possiBin;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID ==null ? "": merchantID;
    }

    public void setMerchantTxnNum(String merchantTxnNum) {
        this.merchantTxnNum = merchantTxnNum ==null ? "": merchantTxnNum;
    }

    public void setProductName(String productName) {
        this.productName = productName ==null ? "": productName;
    }

    public void setAmount(String amount) {
        // Null becomes "", not the field's starting "0", and an empty string is kept as "", so a
        // caller that needs a number must test for empty.
        this.amount = amount ==null ? "": amount;
    }

    public void setCurrency(String currency) {
        // Null falls back to "KRW", the same as the starting value, so a missing currency stays
        // KRW; an empty string is stored as "".
        this.currency = currency ==null ? "KRW": currency;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl ==null ? "": returnUrl;
    }

    public void setCardMerchantNum(String cardMerchantNum) {
        this.cardMerchantNum = cardMerchantNum ==null ? "": cardMerchantNum;
    }

    public void setSupplyAmt(String supplyAmt) {
        // Null or "" becomes "0"; the null test comes first, so equals is never called on null.
        // Example: setSupplyAmt("") stores "0" and setSupplyAmt("9091") stores "9091". The next
        // two setters follow the same rule.
        this.supplyAmt = (supplyAmt ==null || supplyAmt.equals(""))? "0": supplyAmt;
    }

    public void setGoodsVat(String goodsVat) {
        this.goodsVat = (goodsVat ==null || goodsVat.equals("")) ? "0": goodsVat;
    }

    public void setServiceAmt(String serviceAmt) {
        this.serviceAmt = (serviceAmt ==null || serviceAmt.equals("")) ? "0": serviceAmt;
    }

    public void setCancelTime(String cancelTime) {
        // Null gives back the "1440" default, but "" is stored as given.
        this.cancelTime = cancelTime ==null ? "1440": cancelTime;
    }

    public void setNoIntYN(String noIntYN) {
        // Null or "" becomes "N", yet the field starts as "", so an object whose setter was never
        // called reads "" while one set with null reads "N".
        this.noIntYN = (noIntYN ==null || noIntYN.equals("")) ? "N": noIntYN;
    }

    public void setNoIntOpt(String noIntOpt) {
        this.noIntOpt = noIntOpt ==null ? "": noIntOpt;
    }

    public void setMaxInt(String maxInt) {
        // Both branches give "" for null or "", so the result equals that of a plain null check;
        // setFixedInt below behaves the same way.
        this.maxInt = (maxInt ==null || maxInt.equals("")) ? "": maxInt;
    }

    public void setFixedInt(String fixedInt) {
        this.fixedInt = (fixedInt ==null || fixedInt.equals("")) ? "": fixedInt;
    }

    public void setPointUseYN(String pointUseYN) {
        this.pointUseYN = pointUseYN ==null ? "": pointUseYN;
    }

    public void setPossiCard(String possiCard) {
        this.possiCard = possiCard ==null ? "": possiCard;
    }

    public void setBlockCard(String blockCard) {
        this.blockCard = blockCard ==null ? "": blockCard;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType ==null ? "": returnType;
    }

    public void setReturnUrl2(String returnUrl2) {
        this.returnUrl2 = returnUrl2 ==null ? "": returnUrl2;
    }

    public void setReturnUrlC(String returnUrlC) {
        this.returnUrlC = returnUrlC ==null ? "": returnUrlC;
    }

    public void setTestYN(String testYN) {
        this.testYN = testYN ==null ? "": testYN;
    }

    public void setEtc1(String etc1) {
        this.etc1 = etc1 ==null ? "": etc1;
    }

    public void setEtc2(String etc2) {
        this.etc2 = etc2 ==null ? "": etc2;
    }

    public void setEtc3(String etc3) {
        this.etc3 = etc3 ==null ? "": etc3;
    }

    /**
     * Null becomes ""; the key is kept as given, and this class only stores and returns it.
     */
    public void setMerchantHashKey(String merchantHashKey) {
        this.merchantHashKey = merchantHashKey ==null ? "": merchantHashKey;
    }

    public void setMerchantEncKey(String merchantEncKey) {
        this.merchantEncKey = merchantEncKey ==null ? "": merchantEncKey;
    }

    public void setRequestDealApproveUrl(String requestDealApproveUrl) {
        this.requestDealApproveUrl = requestDealApproveUrl ==null ? "": requestDealApproveUrl;
    }

    public void setCertifiedFlag(String certifiedFlag) {
        // Null becomes "N", but both the starting value and a passed "" stay "".
        this.certifiedFlag = certifiedFlag ==null ? "N": certifiedFlag;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType ==null ? "": channelType;
    }

    public void setRequestorTel(String requestorTel) {
        // Only null is replaced; the format of the number is not checked here.
        this.requestorTel = requestorTel ==null ? "": requestorTel;
    }

    public void setRequestorName(String requestorName) {
        this.requestorName = requestorName ==null ? "": requestorName;
    }

    public void setPromotionOption(String promotionOption) {
        this.promotionOption = promotionOption ==null ? "": promotionOption;
    }

    public void setOfferPeriod(String offerPeriod) {
        this.offerPeriod = offerPeriod ==null ? "": offerPeriod;
    }

    public void setOfferPeriodFlag(String offerPeriodFlag) {
        // Folds any input to "Y" or "N": "Y" and "y" store "Y", while null, "" or "X" store "N".
        // Before the first call the field still holds "".
        this.offerPeriodFlag = ((offerPeriodFlag != null && offerPeriodFlag.equalsIgnoreCase("Y"))? "Y": "N");
    }

    public void setPlusId(String plusId) {
        this.plusId = plusId ==null ? "": plusId;
    }

    public void setOrderGoods(String orderGoods) {
        // Stores the argument as given, so a null here makes getOrderGoods return null;
        // setSubMallName, setDummyPageFlag and setTaxationAmount below do the same.
        this.orderGoods = orderGoods;
    }

    public void setSubMallName(String subMallName) {
        this.subMallName = subMallName;
    }

    public void setDummyPageFlag(String dummyPageFlag) {
        this.dummyPageFlag = dummyPageFlag;
    }

    public void setTaxationAmount(String taxationAmount) {
        this.taxationAmount = taxationAmount;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        // Null becomes ""; the value is stored without trimming or any check.
        this.userKey = (userKey == null ? "" : userKey);
    }

    public String getSmileCash() {
        return smileCash;
    }

    public void setSmileCash(String smileCash) {
        // Null or a zero-length string becomes "0"; length() is read only after the null test, so
        // null cannot throw here. Example: setSmileCash("") stores "0".
        this.smileCash = (smileCash == null || smileCash.length() == 0 ? "0" : smileCash);
    }

    public String getIsSmileAppInstalled() {
        return isSmileAppInstalled;
    }

    public void setIsSmileAppInstalled(String isSmileAppInstalled) {
        // Stores the argument as given, as do the three setters that follow, so their getters can
        // return null after a null is passed.
        this.isSmileAppInstalled = isSmileAppInstalled;
    }

    public String getCalledFromAppOrElse() {
        return calledFromAppOrElse;
    }

    public void setCalledFromAppOrElse(String calledFromAppOrElse) {
        this.calledFromAppOrElse = calledFromAppOrElse;
    }

    public String getShopAppIosScheme() {
        return shopAppIosScheme;
    }

    public void setShopAppIosScheme(String shopAppIosScheme) {
        this.shopAppIosScheme = shopAppIosScheme;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    /**
     * Declared after its accessors, which Java allows; field initializers still run when the
     * object is built, so it starts as "".
     */
    private String itemType = "";


}
