/*
 * Carries one test result line as plain fields: who and where it concerns, the project name, code,
 * unit and result, and the reference bounds. Every field except id is a String that its accessor
 * pair stores and returns unchanged, so no value is parsed, checked or compared inside the class.
 */
package com.soltebex.tcyys_patient.test.model;

public class TestDetail {

    private String doctor_name;
    private String project_result;
    private String project_name;
    private String patient_name;
    private String check_range;
    private String project_describe;
    private String number;
    /**
     * The field name starts and ends with a dollar sign, which Java allows in identifiers; its
     * accessors repeat the dollar signs, so the getter is get$type$ rather than getType.
     */
    private String $type$;
    /**
     * The upper bound, the lower bound and check_range are separate strings; nothing here ties
     * them together or checks that the result falls between them.
     */
    private String check_high;

    /**
     * The only primitive field, so an id that was never set reads as 0, not null, and 0 cannot be
     * told apart from a missing id.
     */
    private int id;
    private String exam_name_code;
    private String exam_name;
    /**
     * Text, not a date, so the time is kept in whatever format it arrives in.
     */
    private String time;
    private String project_unit;
    private String project_code;
    private String check_low;
    private String hospital;
    private String patient_id;


    public String getDoctor_name() {
        return doctor_name;
    }

    public void setDoctor_name(String doctor_name) {
        this.doctor_name = doctor_name;
    }

    public String getProject_result() {
        return project_result;
    }

    public void setProject_result(String project_result) {
        this.project_result = project_result;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getCheck_range() {
        return check_range;
    }

    public void setCheck_range(String check_range) {
        this.check_range = check_range;
    }

    public String getProject_describe() {
        return project_describe;
    }

    public void setProject_describe(String project_describe) {
        this.project_describe = project_describe;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String get$type$() {
        return $type$;
    }

    /**
     * The parameter is named type, but the value lands in $type$.
     */
    public void set$type$(String type) {
        this.$type$ = type;
    }

    public String getCheck_high() {
        return check_high;
    }

    public void setCheck_high(String check_high) {
        this.check_high = check_high;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExam_name_code() {
        return exam_name_code;
    }

    public void setExam_name_code(String exam_name_code) {
        this.exam_name_code = exam_name_code;
    }

    public String getExam_name() {
        return exam_name;
    }

    public void setExam_name(String exam_name) {
        this.exam_name = exam_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getProject_unit() {
        return project_unit;
    }

    public void setProject_unit(String project_unit) {
        this.project_unit = project_unit;
    }

    public String getProject_code() {
        return project_code;
    }

    public void setProject_code(String project_code) {
        this.project_code = project_code;
    }

    public String getCheck_low() {
        return check_low;
    }

    public void setCheck_low(String check_low) {
        this.check_low = check_low;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
