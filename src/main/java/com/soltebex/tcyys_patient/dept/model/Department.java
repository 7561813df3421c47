/*
 * Department entry that pairs a numeric id with its display name, both read-only.
 */
package com.soltebex.tcyys_patient.dept.model;

/**
 * 科室
 */
public class Department {
    private int id;
    private String dept_name;

    public int getId() {
        return id;
    }

    public String getDept_name() {
        return dept_name;
    }
}
