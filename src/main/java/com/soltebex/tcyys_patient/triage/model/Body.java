/*
 * Plain data holder that pairs a body-part name with one symptom's id and name; the private fields
 * are read and written only through the getters and setters, with no checks or defaults.
 */
package com.soltebex.tcyys_patient.triage.model;

public class Body {
    private String partname;
    private String symptom_id;
    private String symptom_name;

    public String getPartname() {
        return partname;
    }

    public void setPartname(String partname) {
        this.partname = partname;
    }

    public String getSymptom_name() {
        return symptom_name;
    }

    public void setSymptom_name(String symptom_name) {
        this.symptom_name = symptom_name;
    }

    public String getSymptom_id() {
        return symptom_id;
    }

    public void setSymptom_id(String symptom_id) {
        this.symptom_id = symptom_id;
    }
}
