/*
 * Holds one user's daily step count together with a row id, the user id, a time string and an
 * upload flag. Both constructors stamp the object with UserCenterInfo's current user id and
 * DatabaseHelper's current time, so a new instance belongs to whoever is signed in when it is
 * built. The setters can then override any field, for example when filling an object from a stored
 * row.
 */
package com.drasafen.health.bean;

import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.utils.DatabaseHelper;

import java.io.Serializable;

/**
 * 每天用户运动数据类
 */
public class UserData implements Serializable{

    /**
     * Stays 0 until setId assigns a value; neither constructor sets it.
     */
    private int id = 0;
    private String userId = "";
    private int setpCount = 0;
    private String lastTime = "";
    /**
     * Plain int flag that starts at 0 and changes only through setIsUpload.
     */
    private int isUpload = 0;

    public UserData() {
        this.userId = UserCenterInfo.getUserId();
        this.lastTime = DatabaseHelper.getCurrentTime();
    }

    public UserData(int setpCount) {
        this.userId = UserCenterInfo.getUserId();
        this.lastTime = DatabaseHelper.getCurrentTime();
        // Same stamping as the no-argument constructor, plus the given count; the one-argument
        // form leaves setpCount at 0.
        this.setpCount = setpCount;
    }

    public String getUserId() {
        return userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSetpCount() {
        return setpCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSetpCount(int setpCount) {
        this.setpCount = setpCount;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }

    @Override
    public String toString() {
        // Prints every field, quoting the two string fields, which helps when logging records.
        return "UserData{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", setpCount=" + setpCount +
                ", lastTime='" + lastTime + '\'' +
                ", isUpload=" + isUpload +
                '}';
    }
}
