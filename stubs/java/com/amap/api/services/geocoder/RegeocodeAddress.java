// Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.RegeocodeAddress (members as the app uses them).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
