/*
 * Serializable coupon record that keeps every field as a string: name, value, id, effect time,
 * remark, status, picture, acId and a selection flag. It has plain getters and setters and a
 * toString that prints all nine fields.
 */
package com.drasafen.health.description.entity;

import java.io.Serializable;

public class CouponEntity implements Serializable {

    private String status;
    /**
     * Coupon value as text; CouponAdapter puts it unchanged into the tv_coupon_spare view.
     */
    private String mkValue;
    private String couponId;
    private String effectTime;
    private String remark;
    private String couponName;
    private String acId;
    private String couponPic;
    /**
     * Selection flag that starts as null. CouponAdapter calls equals on it, so it must be set
     * before the coupon is displayed; "1" shows the selected icon and any other value the default
     * one.
     */
    private String isSel;

    public String getIsSel() {
        return isSel;
    }

    public void setIsSel(String isSel) {
        this.isSel = isSel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMkValue() {
        return mkValue;
    }

    public void setMkValue(String mkValue) {
        this.mkValue = mkValue;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getAcId() {
        return acId;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public String getCouponPic() {
        return couponPic;
    }

    public void setCouponPic(String couponPic) {
        this.couponPic = couponPic;
    }

    @Override
    public String toString() {
        // Fields that are null appear as the text null, because string concatenation converts them
        // that way.
        return "CouponEntity{" +
                "status='" + status + '\'' +
                ", mkValue='" + mkValue + '\'' +
                ", couponId='" + couponId + '\'' +
                ", effectTime='" + effectTime + '\'' +
                ", remark='" + remark + '\'' +
                ", couponName='" + couponName + '\'' +
                ", acId='" + acId + '\'' +
                ", couponPic='" + couponPic + '\'' +
                ", isSel='" + isSel + '\'' +
                '}';
    }
}
