/*
 * One examination result: a time, the examination name and its TestDetail entries, exposed through
 * getters only.
 */
package com.soltebex.tcyys_patient.test.model;

import java.util.List;

/**
 * 检验
 */
public class Test {
    private String time;
    private String examine_name;
    private List<TestDetail> examine_detail;

    public String getTime() {
        return time;
    }

    public String getExamine_name() {
        return examine_name;
    }

    public List<TestDetail> getExamine_detail() {
        return examine_detail;
    }
}
