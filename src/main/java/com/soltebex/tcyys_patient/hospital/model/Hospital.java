/*
 * Immutable list entry whose three values are fixed by its only constructor: key text, an int
 * image id and content text.
 */
package com.soltebex.tcyys_patient.hospital.model;

/**
 * 列表项：标题（或键）、图标与内容
 */
public class Hospital {
    private String key;
    private int imageId;
    private String content;

    public Hospital(String key, int imageId, String content) {
        this.key = key;
        this.imageId = imageId;
        this.content = content;
    }

    public String getKey() {
        return key;
    }

    public int getImageId() {
        return imageId;
    }

    public String getContent() {
        return content;
    }
}
