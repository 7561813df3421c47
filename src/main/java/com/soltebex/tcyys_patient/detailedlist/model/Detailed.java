/*
 * Holds one patient charge record: who and where (name, gender, ids, bed, hospital, time), the
 * amount for each charge category, and a total. Each value sits behind a plain getter and setter
 * that has no logic, conversion or validation.
 */
package com.soltebex.tcyys_patient.detailedlist.model;

public class Detailed {

    private String patient_name;
    private String time;
    private String patient_id;
    /**
     * Every charge field, like this one, is a String. Nothing in the class parses, rounds or
     * checks the text, so callers must do any arithmetic or formatting themselves.
     */
    private String treatment_pay;
    private String in_pati_id;
    private String indagation_pay;
    /**
     * The name keeps its dollar signs as they stand, and the accessor pair get$type$ and set$type$
     * follows it exactly. Renaming the field would not rename those accessors, so callers of them
     * would have to change too.
     */
    private String $type$;
    private String bed_name;
    /**
     * This is the only primitive field. It reads 0 until setId is called, while every String field
     * reads null until it is set.
     */
    private int id;
    private String medicine_pay;
    private String blood_pay;
    private String material_pay;
    private String operation_pay;
    private String gender;
    /**
     * The total is stored on its own. Calling a per-category setter does not update it, and
     * nothing compares it with the sum of the other charge fields.
     */
    private String total_pay;
    private String other_pay;
    private String hospital;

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

    public String getTreatment_pay() {
        return treatment_pay;
    }

    public void setTreatment_pay(String treatment_pay) {
        this.treatment_pay = treatment_pay;
    }

    public String getIn_pati_id() {
        return in_pati_id;
    }

    public void setIn_pati_id(String in_pati_id) {
        this.in_pati_id = in_pati_id;
    }

    public String getIndagation_pay() {
        return indagation_pay;
    }

    public void setIndagation_pay(String indagation_pay) {
        this.indagation_pay = indagation_pay;
    }

    public String get$type$() {
        return $type$;
    }

    public void set$type$(String $type$) {
        this.$type$ = $type$;
    }

    public String getBed_name() {
        return bed_name;
    }

    public void setBed_name(String bed_name) {
        this.bed_name = bed_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBlood_pay() {
        return blood_pay;
    }

    public void setBlood_pay(String blood_pay) {
        this.blood_pay = blood_pay;
    }

    public String getMaterial_pay() {
        return material_pay;
    }

    public void setMaterial_pay(String material_pay) {
        this.material_pay = material_pay;
    }

    public String getOperation_pay() {
        return operation_pay;
    }

    public void setOperation_pay(String operation_pay) {
        this.operation_pay = operation_pay;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getTotal_pay() {
        return total_pay;
    }

    public void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    public String getOther_pay() {
        return other_pay;
    }

    public void setOther_pay(String other_pay) {
        this.other_pay = other_pay;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getMedicine_pay() {
        return medicine_pay;
    }

    public void setMedicine_pay(String medicine_pay) {
        this.medicine_pay = medicine_pay;
    }
}
