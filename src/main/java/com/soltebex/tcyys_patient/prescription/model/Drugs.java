/*
 * Holds one drug record for a patient as plain mutable fields, each exposed through a getter and
 * setter that store and return the value unchanged, with no validation, conversion or checks
 * between fields. Every field but id is a String, so values such as dosage, frequency and time are
 * kept as text and never parsed here. A new instance reports null for every String and 0 for id
 * until the matching setter is called.
 */
package com.soltebex.tcyys_patient.prescription.model;

public class Drugs {

    private String patient_id;
    private String product_name;
    private String spec;
    private String dosage;
    private String frequency;
    /**
     * The accessors for this field are get$type$ and set$type$, with the dollar signs kept, so any
     * code that reaches it by accessor name must use those exact names.
     */
    private String $type$;
    private String dose_unit;
    private String chinese_name;
    /**
     * The only non-String field; it reads 0 until setId is called, while each unset String field
     * reads null.
     */
    private int id;
    /**
     * Held as raw text; neither its getter nor its setter parses or formats it.
     */
    private String time;
    private String take;
    /**
     * Stored apart from take; setting either one leaves the other unchanged.
     */
    private String take_name;
    private String hospital;
    private String producer;
    private String product_code;
    private String dosage_form;
    /**
     * Stored apart from dosage_form; setting either one leaves the other unchanged.
     */
    private String dosage_form_name;
    private String patient_name;

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public void setPatient_id(String patient_id) {
        this.patient_id = patient_id;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String get$type$() {
        return $type$;
    }

    /**
     * The parameter is named type, but the value goes into the $type$ field.
     */
    public void set$type$(String type) {
        this.$type$ = type;
    }

    public String getDose_unit() {
        return dose_unit;
    }

    public void setDose_unit(String dose_unit) {
        this.dose_unit = dose_unit;
    }

    public String getChinese_name() {
        return chinese_name;
    }

    public void setChinese_name(String chinese_name) {
        this.chinese_name = chinese_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTake_name() {
        return take_name;
    }

    public void setTake_name(String take_name) {
        this.take_name = take_name;
    }

    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getDosage_form_name() {
        return dosage_form_name;
    }

    public void setDosage_form_name(String dosage_form_name) {
        this.dosage_form_name = dosage_form_name;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getDosage_form() {
        return dosage_form;
    }

    public void setDosage_form(String dosage_form) {
        this.dosage_form = dosage_form;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
