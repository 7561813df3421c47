/*
 * Holds one expert schedule slot: its id, start and end time strings, total count and remaining
 * count. ExpertScheduleAdapter formats the two times and treats a remaining count of zero or below
 * as full.
 */
package com.soltebex.tcyys_patient.register.model;

/**
 * 描述：挂号预约——专家排班信息
 */
public class Schdule {

    private String work_time_id;
    /**
     * Kept as a string and only displayed, while the remaining count is an int because it is
     * compared.
     */
    private String total_num;
    /**
     * The adapter shows the slot as full when this is zero or below, and bookable otherwise.
     */
    private int left_num;
    private String end_time;
    private String start_time;

    public String getWork_time_id() {
        return work_time_id;
    }

    public void setWork_time_id(String work_time_id) {
        this.work_time_id = work_time_id;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public int getLeft_num() {
        return left_num;
    }

    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }


}
