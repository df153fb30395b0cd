package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's options. Only the GPS switch changes what the stand-in
 * does; the coordinate type is taken and dropped (no conversion), the address is always looked
 * up, and one fix is taken per start.
 */
public class LocationClientOption {

    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
