/*
 * Read-only question-and-answer record: the question text, creation and reply date strings, and
 * the reply message in remessage.
 */
package com.soltebex.tcyys_patient.question.model;

/**
 * 问答
 */
public class Question {
    private String question;
    private String createDate;
    private String replyDate;
    private String remessage;

    public String getQuestion() {
        return question;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getRemessage() {
        return remessage;
    }
}
