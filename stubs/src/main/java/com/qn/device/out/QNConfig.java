// Stand-in for the QN scale SDK's configuration.
package com.qn.device.out;

public class QNConfig {
    public int broadcastMode;
    public int userOperation;
    public boolean onlyScreenOn;
    public int unit;
}
