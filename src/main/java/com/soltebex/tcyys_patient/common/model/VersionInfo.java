/*
 * Read-only holder for one app release: a numeric version code, the version name, description
 * text, an address and the app name. The fields have no setters and start as null or zero.
 */
package com.soltebex.tcyys_patient.common.model;

/**
 * 版本信息
 */
public class VersionInfo {
    private int version_code;
    private String version;
    private String desc;
    private String url;
    private String app_name;

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion() {
        return version;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getApp_name() {
        return app_name;
    }
}
