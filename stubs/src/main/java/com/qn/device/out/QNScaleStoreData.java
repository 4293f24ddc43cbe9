// Stand-in for a measurement the scale stored while no app was connected.
package com.qn.device.out;

import java.util.Date;

public class QNScaleStoreData {
    public QNUser user;
    public boolean userSet;
    public String mac;
    public Date measureTime;
    public double weight;
    public int resistance50;
    public int resistance500;
    public int heartRate;
    public double resistanceLH20;
}
