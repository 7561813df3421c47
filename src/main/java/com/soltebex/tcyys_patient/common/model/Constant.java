/*
 * Static configuration read across the app: a debug switch, the endpoint addresses used by
 * requests, and a table of campus coordinates.
 */
package com.soltebex.tcyys_patient.common.model;

/**
 * 常量：调试开关、接口地址与各院区坐标
 */
public class Constant {

    /**
     * This is a compile-time constant, so code guarded by it is fixed when the app is built.
     */
    public static final boolean DEBUG = true;

    public static final String DEPARTMENT_LIST = "https://api.hospital.example:18088/v2/dept/depts.jsp";
    public static final String DEPARTMENT_DETAIL = "https://api.hospital.example:18088/v2/dept/show.jsp";
    public static final String NEWS_LIST = "https://api.hospital.example:18088/v2/news/news.jsp";
    public static final String NEWS_DETAIL = "https://api.hospital.example:18088/v2/news/show.jsp";
    public static final String UP_IMAGE = "https://api.service.example:18088/v2/user/upload.jsp";
    public static final String MYIMAGE = "https://api.service.example:18088/v2/user/avatar";

    /**
     * 院区坐标 {纬度, 经度}，行号为院区序号 0..6（1027..1033）
     */
    public static final double[][] LATLONPOINT = {
            {31.4513, 121.1046},
            {31.4602, 121.1218},
            {31.4425, 121.0937},
            {31.5612, 121.0783},
            {31.4762, 121.2684},
            {31.3805, 121.0662},
            {31.6211, 121.2083}
    };

    /**
     * Eagerly built single instance; the private constructor keeps getInstance returning this same
     * object on each call, although every other member is static and needs no instance.
     */
    private static final Constant INSTANCE = new Constant();

    private Constant() {
    }

    public static Constant getInstance() {
        return INSTANCE;
    }
}
