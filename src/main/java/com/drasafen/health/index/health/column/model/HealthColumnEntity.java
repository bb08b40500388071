/*
 * Holds one health column row as strings copied from the reply JSON by ContainerFragment. A "hot"
 * group uses the same type: its own fields describe the header article, and datas holds its child
 * articles. Implementing Serializable lets instances be passed through Java serialization.
 */
package com.drasafen.health.index.health.column.model;

import java.io.Serializable;
import java.util.List;

/**
 * 文件作用: 健康专栏类
 */
public class HealthColumnEntity implements Serializable {

    private String articleId;
    private String title;
    private String readCount;

    private String docName;
    private String docLevel;
    /**
     * Set from coverurl for plain and child articles, and from pushpicurl for a group header.
     */
    private String adImg;
    private String docAvatar;
    private String releaseTime;
    /**
     * ContainerFragment sets "1" for hot groups and their children, and "0" for rows of other
     * tags.
     */
    private String itemType;

    /**
     * "1" marks a group header filled from a non-"0" type article; "0" marks ordinary articles.
     */
    private String contentCode;

    /**
     * Child articles, set only on hot groups; it stays null for rows of other tags and may be
     * empty.
     */
    private List<HealthColumnEntity> datas;

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public List<HealthColumnEntity> getDatas() {
        return datas;
    }

    public void setDatas(List<HealthColumnEntity> datas) {
        this.datas = datas;
    }

    public String getDocAvatar() {
        return docAvatar;
    }

    public void setDocAvatar(String docAvatar) {
        this.docAvatar = docAvatar;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocLevel() {
        return docLevel;
    }

    public void setDocLevel(String docLevel) {
        this.docLevel = docLevel;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    @Override
    public String toString() {
        // Nested datas entries are printed through their own toString, so a group shows all its
        // children.
        return "HealthColumnEntity{" +
                "articleId='" + articleId + '\'' +
                ", title='" + title + '\'' +
                ", readCount='" + readCount + '\'' +
                ", docName='" + docName + '\'' +
                ", docLevel='" + docLevel + '\'' +
                ", adImg='" + adImg + '\'' +
                ", docAvatar='" + docAvatar + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", itemType='" + itemType + '\'' +
                ", contentCode='" + contentCode + '\'' +
                ", datas=" + datas +
                '}';
    }
}
