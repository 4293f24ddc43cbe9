// Stand-in for one value of a QN measurement (weight, BMI, body fat...).
package com.qn.device.out;

public class QNScaleItemData {
    public String name;
    public int type;
    public double value;
    public int valueType;

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
