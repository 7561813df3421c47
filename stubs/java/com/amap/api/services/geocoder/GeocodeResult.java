// Stand-in for the AMap Search SDK's com.amap.api.services.geocoder.GeocodeResult: the forward-geocoding
// result type, which this stand-in never produces (the app only reverse-geocodes).
package com.amap.api.services.geocoder;

public class GeocodeResult {

    private GeocodeResult() {
    }
}
