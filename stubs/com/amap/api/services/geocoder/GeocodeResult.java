/*
 * Stand-in for AMap search's com.amap.api.services.geocoder.GeocodeResult; it is not AMap's code.
 * The answer to an address-to-point search, which the stand-in GeocodeSearch never runs;
 * it is here for the listener's signature.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
