/*
 * Holds one user account's state as a Serializable bean filled through setters: identity and login
 * fields, real-name certification results, VIP scores, wallet values and a set of boolean flags.
 * Nearly every accessor returns or stores its field as is. The one derived value is the masked
 * phone number built by getInsensitivePhoneNumber. Three flags are read through methods named
 * whether…, which do not follow the get/set naming of their setters. The nested UserType holds the
 * int codes to compare with userType.
 */
package com.velvonex.base.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class User implements Serializable {

    private String accessToken;
    private int age;
    private int authIdentity;
    private String authorizeCode;
    private String certificationFailureContent;
    private int certificationFailureTime;
    private int certificationStatus;
    private String firstPayTime;
    private String idCard;
    private int interval;
    private String password;
    private String phoneNumber;
    private String pi;
    private String realName;
    private String userId;
    private String userName;
    private int userType;
    /**
     * An int here, unlike Role, where the VIP level is kept as a string with a "-1" default.
     */
    private int vipLevel;
    private double vipNextScore;
    private double vipScore;
    private float walletBalanceMoney;//钱包当前余额
    private int walletStatus;//钱包状态
    private boolean countryCertification;//是否完成国家实名认证
    private boolean whetherBindPhone;//是否绑定手机号
    private boolean whetherChangePassword;//是否设置密码
    /**
     * Starts false, so a user whose flag is never set reads as not adult through isAdult. Its
     * setter is setAdult, without the is prefix.
     */
    private boolean isAdult = false;//是否成年
    /**
     * Read through whetherShowBindPhoneView, while the setter is setShowBindPhoneView.
     */
    private boolean showBindPhoneView;// 弹窗绑定手机视图在sdk内
    private boolean strictTouristMode;//是否严格意义上的游客模式
    private boolean moneySaveCard;
    private boolean isRegister;


    public String getAccessToken() {
        return accessToken;
    }

    public int getAge() {
        return age;
    }

    public int getAuthIdentity() {
        return authIdentity;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getCertificationFailureContent() {
        return certificationFailureContent;
    }

    public int getCertificationFailureTime() {
        return certificationFailureTime;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getFirstPayTime() {
        return firstPayTime;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getInsensitivePhoneNumber() {
        // Null or empty gives "". Otherwise each run of 7 or more digits keeps its first 3 and
        // last 4 digits, and the middle becomes four asterisks whatever its length. For example,
        // "13812345678" becomes "138****5678" and "1234567" becomes "123****4567". A string with
        // no run of 7 digits, such as "12345", comes back unchanged.
        return phoneNumber == null || phoneNumber.isEmpty() ? "" : phoneNumber.replaceAll("(\\d{3})\\d*(\\d{4})", "$1****$2");
    }

    public int getInterval() {
        return interval;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPi() {
        return pi;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public double getVipNextScore() {
        return vipNextScore;
    }

    public double getVipScore() {
        return vipScore;
    }

    public float getWalletBalanceMoney() {
        return walletBalanceMoney;
    }

    public int getWalletStatus() {
        return walletStatus;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isCountryCertification() {
        return countryCertification;
    }

    public boolean isMoneySaveCard() {
        return moneySaveCard;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public boolean isStrictTouristMode() {
        return strictTouristMode;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAuthIdentity(int authIdentity) {
        this.authIdentity = authIdentity;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public void setCertificationFailureContent(String certificationFailureContent) {
        this.certificationFailureContent = certificationFailureContent;
    }

    public void setCertificationFailureTime(int certificationFailureTime) {
        this.certificationFailureTime = certificationFailureTime;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public void setCountryCertification(boolean countryCertification) {
        this.countryCertification = countryCertification;
    }

    public void setFirstPayTime(String firstPayTime) {
        this.firstPayTime = firstPayTime;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMoneySaveCard(boolean moneySaveCard) {
        this.moneySaveCard = moneySaveCard;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setShowBindPhoneView(boolean showBindPhoneView) {
        this.showBindPhoneView = showBindPhoneView;
    }

    public void setStrictTouristMode(boolean strictTouristMode) {
        this.strictTouristMode = strictTouristMode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipNextScore(double vipNextScore) {
        this.vipNextScore = vipNextScore;
    }

    public void setVipScore(double vipScore) {
        this.vipScore = vipScore;
    }

    public void setWalletBalanceMoney(float walletBalanceMoney) {
        this.walletBalanceMoney = walletBalanceMoney;
    }

    public void setWalletStatus(int walletStatus) {
        this.walletStatus = walletStatus;
    }

    public void setWhetherBindPhone(boolean whetherBindPhone) {
        this.whetherBindPhone = whetherBindPhone;
    }

    public void setWhetherChangePassword(boolean whetherChangePassword) {
        this.whetherChangePassword = whetherChangePassword;
    }

    @Override
    public String toString() {
        // Gson writes the fields themselves, not the getters, so the text holds every primitive
        // field and every non-null string field, and phoneNumber appears unmasked.
        return new Gson().toJson(this);
    }

    /**
     * Returns the flag set by setWhetherBindPhone. The name has no get or is prefix, so tools that
     * look for JavaBeans getters will not find it. The same applies to the two methods below.
     */
    public boolean whetherBindPhone() {
        return whetherBindPhone;
    }

    public boolean whetherChangePassword() {
        return whetherChangePassword;
    }

    public boolean whetherShowBindPhoneView() {
        return showBindPhoneView;
    }

    /**
     * Codes to compare with getUserType(). Only 1, 2, 3 and 5 are defined here, and a user whose
     * type was never set holds 0, which matches none of them.
     */
    public static class UserType {
        public static final int ACCOUNT = 1;
        public static final int ONE_KEY_PHONE = 3;
        public static final int PHONE = 2;
        public static final int WECHAT = 5;
    }

}
