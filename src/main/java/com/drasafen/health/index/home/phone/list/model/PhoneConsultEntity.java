/*
 * Data holder that Gson fills from one entry of a phone-consultation listing response, mapping
 * each snake_case JSON key onto a field through @SerializedName. Every scalar value, including
 * kf_fee and kf_order, is kept as a String, so any numeric use needs parsing by the caller. The
 * umc_info object becomes a nested CouponInfo with its own two keys. Getters and setters only read
 * and write fields and validate nothing, so a key missing from the JSON leaves its field null.
 */
package com.drasafen.health.index.home.phone.list.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneConsultEntity implements Serializable {

    public String getUsableMaxCouponStatus() {
        return usableMaxCouponStatus;
    }

    public void setUsableMaxCouponStatus(String usableMaxCouponStatus) {
        this.usableMaxCouponStatus = usableMaxCouponStatus;
    }

    /**
     * Raw string taken straight from usable_max_coupon_status; no code here interprets its values.
     */
    @SerializedName("usable_max_coupon_status")
    private String usableMaxCouponStatus;

    /**
     * Filled from the umc_info object; it is null when the response omits that key, so callers
     * must check it before reading CouponInfo fields.
     */
    @SerializedName("umc_info")
    private CouponInfo couponInfo;

    public CouponInfo getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    /**
     * Each kf_* field below maps one-to-one to the JSON key named in its annotation; their getters
     * and setters carry no logic.
     */
    @SerializedName("kf_id")
    private String kfId;
    @SerializedName("kf_name")
    private String kfName;
    @SerializedName("kf_aliasname")
    private String kfAliasname;
    @SerializedName("kf_account")
    private String kfAccount;
    @SerializedName("kf_level")
    private String kfLevel;
    @SerializedName("kf_expertise")
    private String kfExpertise;
    @SerializedName("kf_headurl")
    private String kfHeadurl;
    @SerializedName("kf_qualifi")
    private String kfQualifi;
    /**
     * The fee stays as text from kf_fee; arithmetic or number formatting needs a conversion
     * elsewhere.
     */
    @SerializedName("kf_fee")
    private String kfFee;
    @SerializedName("kf_order")
    private String kfOrder;
    /**
     * The field's casing differs from the key kf_online_status; the annotation string, not the
     * field name, drives the mapping, so renaming the field is harmless but editing the string
     * breaks deserialization.
     */
    @SerializedName("kf_online_status")
    private String kfOnlinestatus;
    /**
     * Holds the isexpertcolumn value as a String rather than a boolean, so checks must compare its
     * text.
     */
    @SerializedName("isexpertcolumn")
    private String isExpertColumn;
    @SerializedName("kf_hospital")
    private String kfHospital;
    @SerializedName("phone_ask")
    private String phoneAsk;

    public String getKfId() {
        return kfId;
    }

    public void setKfId(String kfId) {
        this.kfId = kfId;
    }

    public String getKfName() {
        return kfName;
    }

    public void setKfName(String kfName) {
        this.kfName = kfName;
    }

    public String getKfAliasname() {
        return kfAliasname;
    }

    public void setKfAliasname(String kfAliasname) {
        this.kfAliasname = kfAliasname;
    }

    public String getKfAccount() {
        return kfAccount;
    }

    public void setKfAccount(String kfAccount) {
        this.kfAccount = kfAccount;
    }

    public String getKfLevel() {
        return kfLevel;
    }

    public void setKfLevel(String kfLevel) {
        this.kfLevel = kfLevel;
    }

    public String getKfExpertise() {
        return kfExpertise;
    }

    public void setKfExpertise(String kfExpertise) {
        this.kfExpertise = kfExpertise;
    }

    public String getKfHeadurl() {
        return kfHeadurl;
    }

    public void setKfHeadurl(String kfHeadurl) {
        this.kfHeadurl = kfHeadurl;
    }

    public String getKfQualifi() {
        return kfQualifi;
    }

    public void setKfQualifi(String kfQualifi) {
        this.kfQualifi = kfQualifi;
    }

    public String getKfFee() {
        return kfFee;
    }

    public void setKfFee(String kfFee) {
        this.kfFee = kfFee;
    }

    public String getKfOrder() {
        return kfOrder;
    }

    public void setKfOrder(String kfOrder) {
        this.kfOrder = kfOrder;
    }

    public String getKfOnlinestatus() {
        return kfOnlinestatus;
    }

    public void setKfOnlinestatus(String kfOnlinestatus) {
        this.kfOnlinestatus = kfOnlinestatus;
    }

    public String getIsExpertColumn() {
        return isExpertColumn;
    }

    public void setIsExpertColumn(String isExpertColumn) {
        this.isExpertColumn = isExpertColumn;
    }

    public String getKfHospital() {
        return kfHospital;
    }

    public void setKfHospital(String kfHospital) {
        this.kfHospital = kfHospital;
    }

    public String getPhoneAsk() {
        return phoneAsk;
    }

    public void setPhoneAsk(String phoneAsk) {
        this.phoneAsk = phoneAsk;
    }

    /**
     * Static nested type built from the umc_info object, so Gson can create it without an
     * enclosing PhoneConsultEntity instance.
     */
    public static class CouponInfo {
        @SerializedName("mk_value")
        private String mkValue;

        public String getMkValue() {
            return mkValue;
        }

        public void setMkValue(String mkValue) {
            this.mkValue = mkValue;
        }

        public String getCouponName() {
            return couponName;
        }

        public void setCouponName(String couponName) {
            this.couponName = couponName;
        }

        /**
         * Filled from the JSON key name, not couponName, and read and written through the
         * accessors above.
         */
        @SerializedName("name")
        private String couponName;

        /**
         * Each field is wrapped in single quotes, and a null field prints as the text null inside
         * them, for example mkValue='null'.
         */
        @Override
        public String toString() {
            return "CouponInfo{" +
                    "mkValue='" + mkValue + '\'' +
                    ", couponName='" + couponName + '\'' +
                    '}';
        }
    }

    /**
     * couponInfo is embedded through CouponInfo.toString() inside extra quotes, giving
     * couponInfo='CouponInfo{...}', or couponInfo='null' when the key was absent.
     */
    @Override
    public String toString() {
        return "PhoneConsultEntity{" +
                "usableMaxCouponStatus='" + usableMaxCouponStatus + '\'' +
                ", couponInfo='" + couponInfo + '\'' +
                ", kfId='" + kfId + '\'' +
                ", kfName='" + kfName + '\'' +
                ", kfAliasname='" + kfAliasname + '\'' +
                ", kfAccount='" + kfAccount + '\'' +
                ", kfLevel='" + kfLevel + '\'' +
                ", kfExpertise='" + kfExpertise + '\'' +
                ", kfHeadurl='" + kfHeadurl + '\'' +
                ", kfQualifi='" + kfQualifi + '\'' +
                ", kfFee='" + kfFee + '\'' +
                ", kfOrder='" + kfOrder + '\'' +
                ", kfOnlinestatus='" + kfOnlinestatus + '\'' +
                ", isExpertColumn='" + isExpertColumn + '\'' +
                ", kfHospital='" + kfHospital + '\'' +
                ", phoneAsk='" + phoneAsk + '\'' +
                '}';
    }
}
