// Stand-in for the QN scale SDK's scale settings: how users are handled and the unit shown.
package com.dravanex.scale.model;

public class BleScaleConfig {
    public int userOperation;
    public int unit;
}
