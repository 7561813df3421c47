/*
 * Read-only news entry: an int id plus title, time and url strings, exposed through getters only.
 */
package com.soltebex.tcyys_patient.news.model;

/**
 * 新闻
 */
public class News {
    private int news_id;
    private String title;
    private String time;
    private String url;

    public int getNews_id() {
        return news_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
