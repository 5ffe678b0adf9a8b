/*
 * Holds the request URL, merchant ID and keys, shop user ID, user CI and user key for a user-key
 * request. Five setters turn null into "", while setRequestUrl and setShopUserId store the
 * argument as given, so only getRequestUrl and getShopUserId can return null.
 */
package com.wellevel.kmpay.dto;

public class UserKeyDto {
    private String requestUrl = "";
    private String merchantID = "";
    private String merchantEncKey = "";
    private String merchantHashKey = "";
    private String shopUserId = "";
    private String userCI = "";
    private String userKey = "";

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = (merchantID == null ? "" : merchantID);
    }

    public String getMerchantEncKey() {
        return merchantEncKey;
    }

    public void setMerchantEncKey(String merchantEncKey) {
        this.merchantEncKey = (merchantEncKey == null ? "" : merchantEncKey);
    }

    public String getMerchantHashKey() {
        return merchantHashKey;
    }

    public void setMerchantHashKey(String merchantHashKey) {
        this.merchantHashKey = (merchantHashKey == null ? "" : merchantHashKey);
    }

    public String getShopUserId() {
        return shopUserId;
    }

    public void setShopUserId(String shopUserId) {
        // Stored as given, unlike the CI and key setters around it; no format or length check is
        // made.
        this.shopUserId = shopUserId;
    }

    public String getUserCI() {
        return userCI;
    }

    public void setUserCI(String userCI) {
        this.userCI = (userCI == null ? "" : userCI);
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = (userKey == null ? "" : userKey);
    }
}
