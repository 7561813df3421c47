/*
 * One charge line with price, amount and costs, all kept as strings, so any arithmetic on them
 * needs parsing first.
 */
package com.soltebex.tcyys_patient.outpatientdepartment.model;

/**
 * 门诊费用明细
 */
public class OutPatientDetail {
    private String price;
    private String amount;
    private String costs;

    public String getPrice() {
        return price;
    }

    public String getAmount() {
        return amount;
    }

    public String getCosts() {
        return costs;
    }
}
