/*
 * Read-only disease entry: its name, the body part, the medical department it maps to, and
 * descriptive content.
 */
package com.soltebex.tcyys_patient.triage.model;

/**
 * 疾病
 */
public class Disease {
    private String disease_name;
    private String part;
    private String medical_dept;
    private String content;

    public String getDisease_name() {
        return disease_name;
    }

    public String getPart() {
        return part;
    }

    public String getMedical_dept() {
        return medical_dept;
    }

    public String getContent() {
        return content;
    }
}
