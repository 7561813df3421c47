/*
 * Read-only expert profile: id, name, avatar reference, specialty, title and a time string, all
 * held as strings and exposed through getters only.
 */
package com.soltebex.tcyys_patient.expert.model;

/**
 * 专家
 */
public class Expert {
    private String id;
    private String name;
    private String avatar;
    private String specialty;
    private String title;
    private String time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSpecialty() {
        return specialty;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }
}
