/*
 * Holds one past answered question as string fields plus a single view-state flag, with a getter
 * and setter for each field and no other logic.
 */
package com.drasafen.health.index.found.modules.qa.past.entity;

public class PastQaEntity {

    /**
     * Kept as a string; PastQaAdapter passes it through DateHelper.getDate for display.
     */
    private String releaseTime;
    private String question;
    /**
     * PastQaAdapter reads this through Html.fromHtml, so it may carry markup.
     */
    private String content;
    private String kfYzksid;
    private String kfYzksname;
    private String kfAccount;
    /**
     * PastQaAdapter shows kfName and kfYzksname together on one line and loads kfHeadurl as the
     * avatar image.
     */
    private String kfName;
    private String kfHeadurl;

    /**
     * Defaults to false. PastQaAdapter keeps here whether the user expanded the long answer, and
     * in its own showFlags whether the answer needs the toggle at all.
     */
    private boolean isShowAll;

    public boolean getIsShowAll(){
        return isShowAll;
    }

    /**
     * Set by the adapter's toggle click; the value outlives the row view, so it holds across
     * scrolling and rebinding.
     */
    public void setIsShowAll(boolean isShowAll){
        this.isShowAll = isShowAll;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKfYzksid() {
        return kfYzksid;
    }

    public void setKfYzksid(String kfYzksid) {
        this.kfYzksid = kfYzksid;
    }

    public String getKfYzksname() {
        return kfYzksname;
    }

    public void setKfYzksname(String kfYzksname) {
        this.kfYzksname = kfYzksname;
    }

    public String getKfAccount() {
        return kfAccount;
    }

    public void setKfAccount(String kfAccount) {
        this.kfAccount = kfAccount;
    }

    public String getKfName() {
        return kfName;
    }

    public void setKfName(String kfName) {
        this.kfName = kfName;
    }

    public String getKfHeadurl() {
        return kfHeadurl;
    }

    public void setKfHeadurl(String kfHeadurl) {
        this.kfHeadurl = kfHeadurl;
    }

    /**
     * Lists every field, the full answer content included, so the output can be long.
     */
    @Override
    public String toString() {
        return "PastQaEntity{" +
                "releaseTime='" + releaseTime + '\'' +
                ", question='" + question + '\'' +
                ", content='" + content + '\'' +
                ", kfYzksid='" + kfYzksid + '\'' +
                ", kfYzksname='" + kfYzksname + '\'' +
                ", kfAccount='" + kfAccount + '\'' +
                ", kfName='" + kfName + '\'' +
                ", kfHeadurl='" + kfHeadurl + '\'' +
                ", isShowAll=" + isShowAll +
                '}';
    }
}
