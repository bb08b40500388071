/*
 * Immutable id and name pair for one health-column tag: both values are fixed by the constructor,
 * and with no setters they are only read afterwards.
 */
package com.drasafen.health.index.health.column.model;

/**
 * 文件作用: 健康专栏的标签（expertcolumn.tag.list 的一项）
 */
public class TagEntity {

    private String tagId;
    private String tagName;

    public TagEntity(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
