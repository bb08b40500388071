/*
 * Records one user's step count: a row id, the user id, the total steps, the latest time and an
 * upload flag. Both constructors fill userId from UserCenterInfo.getUserId() and lastTime from
 * DatabaseHelper.getCurrentTime() at the moment of construction, so the object reflects whatever
 * those calls return then. id and isUpload start at 0, which the field comments mark as not yet
 * assigned and not uploaded.
 */
package com.drasafen.health.entity;

import com.drasafen.health.utils.DatabaseHelper;
import com.drasafen.health.utils.http.util.UserCenterInfo;

import java.io.Serializable;

/**
 * 用户计步数据
 */
public class UserData implements Serializable {

    /**
     * Stays 0 until setId stores the value that the trailing comment calls the auto-increment id.
     */
    private int id = 0;//自增id
    private String userId = "";//用户id
    private int setpCount = 0;//总步数
    private String lastTime = "";//最新时间，记录为当前时间
    /**
     * Only 0 and 1 are given meanings in the comment; the int itself accepts any value.
     */
    private int isUpload = 0;//0:没有上传；1：已经上传

    public UserData() {

        this.userId = UserCenterInfo.getUserId();
        this.lastTime = DatabaseHelper.getCurrentTime();
    }

    /**
     * For example, new UserData(1200) gives setpCount 1200 with id 0 and isUpload 0, and takes
     * userId and lastTime from the same calls as the no-argument constructor.
     */
    public UserData(int setpCount) {
        this.userId = UserCenterInfo.getUserId();
        this.lastTime = DatabaseHelper.getCurrentTime();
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
        return "UserData{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", setpCount=" + setpCount +
                ", lastTime='" + lastTime + '\'' +
                ", isUpload=" + isUpload +
                '}';
    }
}
