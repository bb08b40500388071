/*
 * Serializable record that groups doctor details, a symptom message with pictures, a schedule, a
 * price, and coupon and payment fields for one request. It only holds values through getters and
 * setters, and nothing here checks or links them.
 */
package com.drasafen.health.description.entity;

import java.io.Serializable;
import java.util.List;

public class SymptomEntity implements Serializable{
    /**
     * Most string fields start as empty strings, so reading one before its setter runs gives ""
     * rather than null. The exceptions are imgs and actualPay, which start as null.
     */
    private String docName = "";

    private String kfAccount = "";

    private String headUrl = "";

    private String doctorLevel = "" ;

    private String doctorHospital = "" ;

    private String descMsg  = "" ;

    /**
     * A single picture string kept apart from the imgs list; nothing in this class keeps the two
     * in step.
     */
    private String descPicUrl   = "" ;

    private String scheduleId   = "" ;

    private String userPhone    = "";

    private String price    = "" ;
    
    /**
     * Coupon data held as JSON text rather than as CouponEntity objects; nothing in this class
     * parses it.
     */
    private String couponJsonStr = "";

    private String userPtid = "";

    private String payType = "";

    private String acId = "";

    private List<String> imgs;

    /**
     * The only int field; it reads as 0 until setActionCode is called.
     */
    private int actionCode = 0;

    /**
     * Unlike price, this starts as null, so toString prints actualPay='null' until it is set.
     */
    private String actualPay;
    
    public String getDoctorHospital() {
        return doctorHospital;
    }

    public void setDoctorHospital(String doctorHospital) {
        this.doctorHospital = doctorHospital;
    }

    public String getActualPay() {
        return actualPay;
    }

    public void setActualPay(String actualPay) {
        this.actualPay = actualPay;
    }

    /**
     * Returns the stored list itself, so a caller's changes show through in this entity; setImgs
     * likewise stores the reference it is given.
     */
    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getAcId() {
        return acId;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public String getUserPtid() {
        return userPtid;
    }

    public void setUserPtid(String userPtid) {
        this.userPtid = userPtid;
    }

    public String getDescPicUrl() {
        return descPicUrl;
    }

    public void setDescPicUrl(String descPicUrl) {
        this.descPicUrl = descPicUrl;
    }

    public String getCouponJsonStr() {
        return couponJsonStr;
    }

    public void setCouponJsonStr(String couponJsonStr) {
        this.couponJsonStr = couponJsonStr;
    }

    public String getDescMsg() {
        return descMsg;
    }

    public void setDescMsg(String descMsg) {
        this.descMsg = descMsg;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
    
    public String getKfAccount() {
        return kfAccount;
    }

    public void setKfAccount(String kfAccount) {
        this.kfAccount = kfAccount;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getDoctorLevel() {
        return doctorLevel;
    }

    public void setDoctorLevel(String doctorLevel) {
        this.doctorLevel = doctorLevel;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    @Override
    public String toString() {
        // imgs is printed with the list's own toString and without quotes, and a null list prints
        // as null.
        return "SymptomEntity{" +
                "docName='" + docName + '\'' +
                ", kfAccount='" + kfAccount + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", doctorLevel='" + doctorLevel + '\'' +
                ", doctorHospital='" + doctorHospital + '\'' +
                ", descMsg='" + descMsg + '\'' +
                ", descPicUrl='" + descPicUrl + '\'' +
                ", scheduleId='" + scheduleId + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", price='" + price + '\'' +
                ", couponJsonStr='" + couponJsonStr + '\'' +
                ", userPtid='" + userPtid + '\'' +
                ", payType='" + payType + '\'' +
                ", acId='" + acId + '\'' +
                ", imgs=" + imgs +
                ", actionCode=" + actionCode +
                ", actualPay='" + actualPay + '\'' +
                '}';
    }
}
