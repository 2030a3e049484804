/*
 * Stand-in for AMap location's com.amap.api.location.core.AMapLocException; it is not AMap's code.
 * The outcome of a location request: error code 0 means success.
 */
package com.amap.api.location.core;

public class AMapLocException extends Exception {
    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
