/*
 * One outpatient charge group: a time, a project name and its list of OutPatientDetail lines, all
 * read-only.
 */
package com.soltebex.tcyys_patient.outpatientdepartment.model;

import java.util.List;

/**
 * 门诊费用
 */
public class OutPatient {
    private String time;
    private String project_name;
    private List<OutPatientDetail> project_detail;

    public String getTime() {
        return time;
    }

    public String getProject_name() {
        return project_name;
    }

    public List<OutPatientDetail> getProject_detail() {
        return project_detail;
    }
}
