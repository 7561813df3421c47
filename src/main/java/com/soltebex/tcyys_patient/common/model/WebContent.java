/*
 * Parsed page payload whose body text is paired with a list of image entries, each one tied to a
 * marker inside that body.
 */
package com.soltebex.tcyys_patient.common.model;

import java.util.List;

/**
 * 网页内容（科室、新闻）
 */
public class WebContent {
    private String title;
    private String time;
    private String body;
    private List<WebImgs> imgs;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getBody() {
        return body;
    }

    public List<WebImgs> getImgs() {
        return imgs;
    }
}
