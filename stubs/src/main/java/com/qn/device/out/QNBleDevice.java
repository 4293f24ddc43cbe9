// Stand-in for a scale found by the QN scale SDK: its address, model, kind and abilities.
package com.qn.device.out;

public class QNBleDevice {
    public String mac;
    public String name;
    public String modelId;
    public int rssi;
    public boolean force;
    public boolean secondGeneration;
    public boolean scaleWithUserIndex;
    public boolean visitorMode;
    public boolean lefu;
    public boolean eightElectrodes;
    public int method;
    public int deviceType;
}
