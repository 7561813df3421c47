/*
 * Translates one of seven fixed hospital codes into its Chinese display name.
 */
package com.soltebex.tcyys_patient.common.util;

public class HospitalNames{

    /**
     * Matching is exact and case-sensitive. A null or unknown code returns an empty string, never
     * null; for example, "dyyy" gives "".
     */
    public static String getHospitalName(String hospitalCode) {
        String hospitalName = "";
        if (hospitalCode != null) {
            switch (hospitalCode) {
                case "DYYY":
                    hospitalName = "太仓市第一人民医院";
                    break;
                case "ZYYY":
                    hospitalName = "太仓市中医院";
                    break;
                case "DSYY":
                    hospitalName = "太仓市第三人民医院";
                    break;
                case "SXRMYY":
                    hospitalName = "太仓市沙溪医院";
                    break;
                case "LHRMYY":
                    hospitalName = "太仓市浏河医院";
                    break;
                case "HJRMYY":
                    hospitalName = "太仓市横泾医院";
                    break;
                case "GQYY":
                    hospitalName = "太仓市港区医院";
                    break;
            }
        }
        return hospitalName;
    }
}
