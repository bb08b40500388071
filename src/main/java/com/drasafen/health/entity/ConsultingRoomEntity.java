/*
 * Serializable holder for one entry in the consultation list, adding seventeen string fields about
 * a kf to BaseEntity. Values go in and out through plain setters and getters with no checks or
 * type conversion. toString prints all seventeen fields but none inherited from BaseEntity.
 */
package com.drasafen.health.entity;

import com.drasafen.health.parents.BaseEntity;

import java.io.Serializable;

/**
 * 问诊列表的实体类
 */
public class ConsultingRoomEntity extends BaseEntity implements Serializable {
    /**
     * No constructor assigns fields, so each one is null until its setter runs, unlike
     * ChatUserInfo, whose fields start as "".
     */
    private String kfId;
    private String kfName;
    private String kfAliasname;
    /**
     * kfAccount is kept separate from kfId; nothing here ties the two together or checks that they
     * match.
     */
    private String kfAccount;
    private String kfLevel;
    private String kfExpertise;
    private String kfHeadurl;
    /**
     * These counts are strings, so arithmetic needs parsing first, and a null or non-numeric value
     * must be handled by the caller.
     */
    private String kfYuzhenNum;
    private String kfYuzhenGoodNum;
    private String kfQualifi;
    /**
     * Score and order are strings as well; if compared directly, text order applies, so "10" sorts
     * before "9".
     */
    private String kfScore;
    private String kfOrder;
    /**
     * The online status and expert flag are uninterpreted strings; this class defines no allowed
     * values.
     */
    private String kfOnlineStatus;
    private String isExpertColumn;
    private String kfHospital;
    /**
     * Another numeric-looking value stored as text and returned exactly as set.
     */
    private String kfAdviseVolume;
    /**
     * Declared last, but its accessors come first in the class and it is printed last by toString.
     */
    private String phoneAsk;

    public String getPhoneAsk() {
        return phoneAsk;
    }

    public void setPhoneAsk(String phoneAsk) {
        this.phoneAsk = phoneAsk;
    }

    public String getKfAdviseVolume() {
        return kfAdviseVolume;
    }

    public void setKfAdviseVolume(String kfAdviseVolume) {
        this.kfAdviseVolume = kfAdviseVolume;
    }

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

    public String getKfYuzhenNum() {
        return kfYuzhenNum;
    }

    public void setKfYuzhenNum(String kfYuzhenNum) {
        this.kfYuzhenNum = kfYuzhenNum;
    }

    public String getKfYuzhenGoodNum() {
        return kfYuzhenGoodNum;
    }

    public void setKfYuzhenGoodNum(String kfYuzhenGoodNum) {
        this.kfYuzhenGoodNum = kfYuzhenGoodNum;
    }

    public String getKfQualifi() {
        return kfQualifi;
    }

    public void setKfQualifi(String kfQualifi) {
        this.kfQualifi = kfQualifi;
    }

    public String getKfScore() {
        return kfScore;
    }

    public void setKfScore(String kfScore) {
        this.kfScore = kfScore;
    }

    public String getKfOrder() {
        return kfOrder;
    }

    public void setKfOrder(String kfOrder) {
        this.kfOrder = kfOrder;
    }

    public String getKfOnlineStatus() {
        return kfOnlineStatus;
    }

    public void setKfOnlineStatus(String kfOnlineStatus) {
        this.kfOnlineStatus = kfOnlineStatus;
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

    /**
     * Prints fields in declaration order; a null field shows as the text null inside quotes, the
     * same as the literal string "null".
     */
    @Override
    public String toString() {
        return "ConsultingRoomEntity{" +
                "kfId='" + kfId + '\'' +
                ", kfName='" + kfName + '\'' +
                ", kfAliasname='" + kfAliasname + '\'' +
                ", kfAccount='" + kfAccount + '\'' +
                ", kfLevel='" + kfLevel + '\'' +
                ", kfExpertise='" + kfExpertise + '\'' +
                ", kfHeadurl='" + kfHeadurl + '\'' +
                ", kfYuzhenNum='" + kfYuzhenNum + '\'' +
                ", kfYuzhenGoodNum='" + kfYuzhenGoodNum + '\'' +
                ", kfQualifi='" + kfQualifi + '\'' +
                ", kfScore='" + kfScore + '\'' +
                ", kfOrder='" + kfOrder + '\'' +
                ", kfOnlineStatus='" + kfOnlineStatus + '\'' +
                ", isExpertColumn='" + isExpertColumn + '\'' +
                ", kfHospital='" + kfHospital + '\'' +
                ", kfAdviseVolume='" + kfAdviseVolume + '\'' +
                ", phoneAsk='" + phoneAsk + '\'' +
                '}';
    }
}
