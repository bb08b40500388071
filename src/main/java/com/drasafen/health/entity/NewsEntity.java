/*
 * Holds one news or message list entry as strings: code, id, name, content, count, icon, link,
 * evaluation codes, read and delete flags, time and timestamp, plus a service agent's account and
 * level, a start and end time, and a department id and name. The constructor gives every field "",
 * so a new instance has no null fields until a setter or direct assignment stores null. Seventeen
 * fields are public and can be assigned directly, while the six agent and department fields are
 * private and reachable only through their accessors. toString prints all twenty-three fields,
 * with recodingType last.
 */
package com.drasafen.health.entity;

import java.io.Serializable;

/**
 * 消息
 */
public class NewsEntity implements Serializable
{
    /**
     * recodingType gets its "" from its own initializer before this body runs, and the body sets
     * the other twenty-two fields to "". For example, toString on a fresh instance prints
     * newscode='' and deptName='' instead of null.
     */
    public NewsEntity()
    {
        newscode = "";//消息码
        userid = "";//用户id
        newsid = "";//消息id
        newsname = "";//消息名称
        newsmsg = "";//消息内容
        newsnum = "";//消息数量
        newsicon = "";//消息topico
        newsurl = "";//url连接地址
        kfevaluate = "";//客服计算评级码
        evaluateflag = "";//评级代码
        readflag = "";//读取标记
        newstime = "";//消息时间
        timestamp = "";//timestamp
        deleteflag = "";
        reserve1 = "";
        reserve2 = "";
        kfAccount = "";//客服账号
        kfLevel = "";//客服级别
        startTime = "";//开始时间
        endTime = "";//结束时间
        deptId = "";//科室id
        deptName = "";//科室name
    }

    /**
     * The only field the constructor body does not touch; it relies on its own initializer for the
     * "" start value and keeps whatever setRecodingType last stored.
     */
    public String recodingType = "";
    public String userid;//用户id
    public String newsid;//消息id
    public String newscode;//消息码
    public String newsname;//消息名称
    public String newsmsg;//消息内容
    /**
     * The count is a String, and its default is "", which Integer.parseInt rejects with
     * NumberFormatException, so any numeric use must handle the empty and non-numeric cases first.
     */
    public String newsnum;//消息数量
    public String newsicon;//消息topico
    public String newsurl;//url连接地址
    /**
     * Held as an opaque code string; no value is checked or converted here.
     */
    public String kfevaluate;//客服计算评级码
    public String evaluateflag;//评级代码
    /**
     * The flag's accepted values are not enforced by this class; any string, "" included, is
     * stored as given.
     */
    public String readflag;//读取标记
    public String newstime;//消息时间
    /**
     * Stored as a String separately from newstime, so keeping the two consistent is up to whoever
     * sets them.
     */
    public String timestamp;//timestamp
    public String deleteflag;
    public String reserve1;
    public String reserve2;
    /**
     * Unlike the fields above, these six are private, so code outside the class must use
     * getKfAccount and the other accessors below rather than field access.
     */
    private String kfAccount;//客服账号
    private String kfLevel;//客服级别
    /**
     * Start and end times are plain Strings; this class does not compare them or check that the
     * start comes before the end.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String deptId;//科室id
    private String deptName;//科室name


    public String getRecodingType() {
        return recodingType;
    }

    public void setRecodingType(String recodingType) {
        this.recodingType = recodingType;
    }

    public String getUserid() {
        return userid;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getNewscode() {
        return newscode;
    }

    public String getNewsname() {
        return newsname;
    }

    public String getNewsmsg() {
        return newsmsg;
    }

    public String getNewsnum() {
        return newsnum;
    }

    public String getNewsicon() {
        return newsicon;
    }

    public String getNewsurl() {
        return newsurl;
    }

    public String getKfevaluate() {
        return kfevaluate;
    }

    public String getEvaluateflag() {
        return evaluateflag;
    }

    public String getReadflag() {
        return readflag;
    }

    public String getNewstime() {
        return newstime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getDeleteflag() {
        return deleteflag;
    }

    public String getReserve1() {
        return reserve1;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setUserid(String user_id) {
        userid = user_id;
    }

    public void setNewsid(String news_id) {
        newsid = news_id;
    }

    public void setNewscode(String news_code) {
        newscode = news_code;
    }

    public void setNewsname(String news_name) {
        newsname = news_name;
    }

    public void setNewsmsg(String news_msg) {
        newsmsg = news_msg;
    }

    public void setNewsnum(String news_num) {
        newsnum = news_num;
    }

    public void setNewsicon(String news_icon) {
        newsicon = news_icon;
    }

    public void setNewsurl(String news_url) {
        newsurl = news_url;
    }

    public void setKfevaluate(String kf_evaluate) {
        kfevaluate = kf_evaluate;
    }

    public void setEvaluateflag(String evaluate_flag) {
        evaluateflag = evaluate_flag;
    }

    public void setReadflag(String read_flag) {
        readflag = read_flag;
    }

    public void setNewstime(String news_time) {
        newstime = news_time;
    }

    public void setTimestamp(String time_stamp) {
        timestamp = time_stamp;
    }

    public void setDeleteflag(String delete_flag) {
        deleteflag = delete_flag;
    }

    public void setReserve1(String _reserve1) {
        reserve1 = _reserve1;
    }

    public void setReserve2(String _reserve2) {
        reserve2 = _reserve2;
    }

    public String getKfAccount() {
        return kfAccount;
    }

    public void setKfAccount(String kfAccount) {
        this.kfAccount = kfAccount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getKfLevel() {
        return kfLevel;
    }

    public void setKfLevel(String kfLevel) {
        this.kfLevel = kfLevel;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /**
     * Wraps every field value in single quotes, so an empty field shows as '' and a null one as
     * 'null', which tells the two apart in logs.
     */
    @Override
    public String toString() {
        return "NewsEntity{" +
                "userid='" + userid + '\'' +
                ", newsid='" + newsid + '\'' +
                ", newscode='" + newscode + '\'' +
                ", newsname='" + newsname + '\'' +
                ", newsmsg='" + newsmsg + '\'' +
                ", newsnum='" + newsnum + '\'' +
                ", newsicon='" + newsicon + '\'' +
                ", newsurl='" + newsurl + '\'' +
                ", kfevaluate='" + kfevaluate + '\'' +
                ", evaluateflag='" + evaluateflag + '\'' +
                ", readflag='" + readflag + '\'' +
                ", newstime='" + newstime + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", deleteflag='" + deleteflag + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                ", reserve2='" + reserve2 + '\'' +
                ", kfAccount='" + kfAccount + '\'' +
                ", kfLevel='" + kfLevel + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", deptId='" + deptId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", recodingType='" + recodingType + '\'' +
                '}';
    }
}
