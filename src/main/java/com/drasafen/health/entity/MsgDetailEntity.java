/*
 * Holds one chat record as plain strings: the user and customer-service sides (id, name, icon),
 * the message type, content and size, a send flag, its source, a timestamp and time, and the
 * direction. An instance is either built empty and filled through setters, or built at once with
 * the sixteen-argument constructor in its fixed order. The fields are public, so direct field
 * access and the getters and setters read and write the same storage. recordType is the only field
 * with a default (""); every other field stays null until assigned.
 */
package com.drasafen.health.entity;

import java.io.Serializable;

/**
 * 聊天记录
 */
public class MsgDetailEntity implements Serializable
{
    /**
     * Leaves every field null except recordType, whose initializer has already set it to "".
     */
    public MsgDetailEntity()
    {

    }

    /**
     * All sixteen parameters are Strings, so swapping two of them (for example time_stamp and
     * msg_time) still compiles but stores each value in the other field. Values are stored as
     * given, null included, with no checks, and recordType is not a parameter, so it keeps its ""
     * default.
     */
    public MsgDetailEntity(String user_id, String kf_id, String kf_name, String kf_icon, String user_name, String user_icon,
                           String msg_type, String msg_content, String msg_size, String msg_send_flag, String msg_from,
                           String time_stamp, String msg_time, String receive_where, String _reserve1, String _reserve2)
    {
        userid = user_id;
        kfid = kf_id;
        kfname = kf_name;
        kficon = kf_icon;
        username = user_name;
        usericon = user_icon;
        msgtype = msg_type;
        msgcontent = msg_content;
        msgsize = msg_size;
        msgsendflag = msg_send_flag;
        msgfrom = msg_from;
        timestamp = time_stamp;
        msgtime = msg_time;
        receivewhere = receive_where;
        reserve1 = _reserve1;
        reserve2 = _reserve2;
    }
    /**
     * These public fields are the same storage the getters and setters below use, so a direct
     * assignment is seen by the matching getter and the other way round.
     */
    public String userid;//用户id
    public String kfid;//客服id
    public String kfname;//客服名称
    public String kficon;//客服头像
    public String username;//用户名称
    public String usericon;//用户ico
    public String msgtype;//消息类型
    public String msgcontent;//消息内容
    /**
     * Kept as a String rather than a number, so any size arithmetic first needs a parse, and a
     * null or empty value cannot be parsed.
     */
    public String msgsize;//图片、语音的大小
    public String msgsendflag;//消息发送标记
    public String msgfrom;//消息来源
    public String timestamp;//时间戳
    public String msgtime;//消息时间
    /**
     * Only the trailing comment names the expected values receive and sent; nothing in this class
     * checks or limits what is stored.
     */
    public String receivewhere; //  receive（接受）、sent（发送）
    public String reserve1;
    public String reserve2;

    /**
     * Set by its own initializer rather than by either constructor, so both constructors end with
     * it at "" until setRecordType is called.
     */
    public String recordType  = "";

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getUserid() {
        return userid;
    }

    public String getKfid() {
        return kfid;
    }

    public String getKfname() {
        return kfname;
    }

    public String getKficon() {
        return kficon;
    }

    public String getUsername() {
        return username;
    }

    public String getUsericon() {
        return usericon;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getMsgcontent() {
        return msgcontent;
    }

    public String getMsgsize() {
        return msgsize;
    }

    public String getMsgsendflag() {
        return msgsendflag;
    }

    public String getMsgfrom() {
        return msgfrom;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getMsgtime() {
        return msgtime;
    }

    public String getReceivewhere() {
        return receivewhere;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setUserid(String user_id) {
        userid =  user_id;
    }

    public void setKfid(String kf_id) {
        kfid =  kf_id;
    }

    public void setKfname(String kf_name) {
        kfname = kf_name;
    }

    public void setKficon(String kf_icon) {
        kficon = kf_icon;
    }

    public void setUsername(String user_name) {
        username = user_name;
    }

    public void setUsericon(String user_icon) {
        usericon = user_icon;
    }

    public void setMsgtype(String msg_type) {
        msgtype = msg_type;
    }

    public void setMsgcontent(String msg_content) {
        msgcontent = msg_content;
    }

    public void setMsgsize(String msg_size) {
        msgsize = msg_size;
    }

    public void setMsgsendflag(String msg_send_flag) {
        msgsendflag = msg_send_flag;
    }

    public void setMsgfrom(String msg_from) {
        msgfrom = msg_from;
    }

    public void setTimestamp(String time_stamp) {
        timestamp = time_stamp;
    }

    public void setMsgtime(String msg_time) {
        msgtime = msg_time;
    }

    public void setReceivewhere(String receive_where) {
        receivewhere = receive_where;
    }

    public void setReserve1(String _reserve1) {
        reserve1 = _reserve1;
    }

    public void setReserve2(String _reserve2) {
        reserve2 = _reserve2;
    }



    /**
     * Each String field is wrapped in single quotes, and a null field prints as 'null'. recordType
     * is left out, so two records that differ only in recordType print the same.
     */
    @Override
    public String toString() {
        return "MsgDetailEntity{" +
                "userid='" + userid + '\'' +
                ", kfid='" + kfid + '\'' +
                ", kfname='" + kfname + '\'' +
                ", kficon='" + kficon + '\'' +
                ", username='" + username + '\'' +
                ", usericon='" + usericon + '\'' +
                ", msgtype='" + msgtype + '\'' +
                ", msgcontent='" + msgcontent + '\'' +
                ", msgsize='" + msgsize + '\'' +
                ", msgsendflag='" + msgsendflag + '\'' +
                ", msgfrom='" + msgfrom + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", msgtime='" + msgtime + '\'' +
                ", receivewhere='" + receivewhere + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                ", reserve2='" + reserve2 + '\'' +
                '}';
    }
}
