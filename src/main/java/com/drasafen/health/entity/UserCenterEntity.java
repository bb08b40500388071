/*
 * Carries the figures for a user's personal center: total and not-yet-given evaluation counts, the
 * number of followed service agents and the current score as ints, plus an avatar path and a user
 * name. An instance comes either from the six-argument constructor or from the no-argument one
 * followed by setters, which leaves the ints at 0 and the strings null. Unlike the other entities
 * in this package, it does not implement Serializable.
 */
package com.drasafen.health.entity;

/**
 * 个人中心实体类
 */
public class UserCenterEntity {
    private  int totalEvaluations;//总评价数
    private  int attentionCount;  //关注客服数
    private int unEvaluations;   //未评价数
    private String headpath;      //头像地址
    /**
     * The field name starts with a capital letter, so the constructor and setUserName assign it
     * without this., because their parameter userName differs only in case.
     */
    private String UserName;      //用户名
    private int currentScore;    //当前分数

    public UserCenterEntity() {
    }

    /**
     * Argument order is three counts, then headpath, userName and currentScore. Swapping two ints
     * (for example totalEvaluations and unEvaluations) compiles and stores the wrong counts.
     */
    public UserCenterEntity(int totalEvaluations, int attentionCount, int unEvaluations, String headpath, String userName, int currentScore) {
        this.totalEvaluations = totalEvaluations;
        this.attentionCount = attentionCount;
        this.unEvaluations = unEvaluations;
        this.headpath = headpath;
        UserName = userName;
        this.currentScore = currentScore;
    }

    public int getTotalEvaluations() {
        return totalEvaluations;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public int getUnEvaluations() {
        return unEvaluations;
    }

    public String getHeadpath() {
        return headpath;
    }

    public String getUserName() {
        return UserName;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public void setTotalEvaluations(int totalEvaluations) {
        this.totalEvaluations = totalEvaluations;
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setHeadpath(String headpath) {
        this.headpath = headpath;
    }

    public void setUnEvaluations(int unEvaluations) {
        this.unEvaluations = unEvaluations;
    }

    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }

    /**
     * Quotes only the two String fields; the four int fields print as bare numbers.
     */
    @Override
    public String toString() {
        return "UserCenterEntity{" +
                "totalEvaluations=" + totalEvaluations +
                ", attentionCount=" + attentionCount +
                ", unEvaluations=" + unEvaluations +
                ", headpath='" + headpath + '\'' +
                ", UserName='" + UserName + '\'' +
                ", currentScore=" + currentScore +
                '}';
    }
}
