/*
 * Plain data holder for one drug record, with a String getter and setter per field. The result
 * screen fills a list of these from the "drug_list" array of the query response. Each record then
 * reaches the detail screen as a JSON string through GsonUtil. No annotations override the field
 * names, so under Gson's default naming each snake_case field name is the JSON key it is read from
 * and written to, and renaming a field changes that key.
 */
package com.soltebex.tcyys_patient.medicineprice.model;

public class Medical {
    private String drug_type_name;
    private String drug_type;
    private String drug_code;
    private String zx_unit;
    private String producer;
    private String pack_unit;
    private String trade_code;
    private String trade_name;
    /**
     * Java allows $ in identifiers, so under default naming this field maps to a key spelled
     * exactly $type$.
     */
    private String $type$;
    private String specs;

    public String getDrug_type_name() {
        return drug_type_name;
    }

    public void setDrug_type_name(String drug_type_name) {
        this.drug_type_name = drug_type_name;
    }

    public String getDrug_type() {
        return drug_type;
    }

    public void setDrug_type(String drug_type) {
        this.drug_type = drug_type;
    }

    public String getDrug_code() {
        return drug_code;
    }

    public void setDrug_code(String drug_code) {
        this.drug_code = drug_code;
    }

    public String getZx_unit() {
        return zx_unit;
    }

    public void setZx_unit(String zx_unit) {
        this.zx_unit = zx_unit;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public String getPack_unit() {
        return pack_unit;
    }

    public void setPack_unit(String pack_unit) {
        this.pack_unit = pack_unit;
    }

    public String getTrade_code() {
        return trade_code;
    }

    public void setTrade_code(String trade_code) {
        this.trade_code = trade_code;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    public String get$type$() {
        return $type$;
    }

    /**
     * The parameter is named type, not $type$, so this setter assigns through this.$type$.
     */
    public void set$type$(String type) {
        this.$type$ = type;
    }

    public String getSpecs() {
        return specs;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }
}
