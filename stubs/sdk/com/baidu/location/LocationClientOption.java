package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. Only the GPS switch changes what the stand-in
 * does; the coordinate type is recorded (no conversion), the address is always looked up, and one
 * fix is taken per start.
 */
public class LocationClientOption {

    boolean openGps;
    String coorType = "gps";
    String addrType;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
