/*
 * Carries one check record as six string fields, each reached only through its own getter and
 * setter pair. No setter validates, trims or converts its value, so null or any text, including a
 * time in any format, is stored and returned exactly as given.
 */
package com.soltebex.tcyys_patient.test.model;

public class Check {
    private String doctor_name;
    private String sample_no;
    private String check_name;
    private String description;
    /**
     * Kept as text rather than a date type, so ordering or comparing times is left to callers.
     */
    private String exec_time;
    private String check_class_name;


    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getSample_no() {
        return sample_no;
    }

    public void setSample_no(String sample_no) {
        this.sample_no = sample_no;
    }

    public String getCheck_name() {
        return check_name;
    }

    public void setCheck_name(String check_name) {
        this.check_name = check_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExec_time() {
        return exec_time;
    }

    public void setExec_time(String exec_time) {
        this.exec_time = exec_time;
    }


    public String getCheck_class_name() {
        return check_class_name;
    }

    public void setCheck_class_name(String check_class_name) {
        this.check_class_name = check_class_name;
    }

}
