// Stand-in for the QN scale SDK's QNUnit: the weight units.
package com.qn.device.constant;

public interface QNUnit {
    int WEIGHT_UNIT_KG = 0;
    int WEIGHT_UNIT_LB = 1;
}
