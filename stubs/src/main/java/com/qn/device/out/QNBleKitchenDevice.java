// Stand-in for a kitchen scale found by the QN scale SDK.
package com.qn.device.out;

public class QNBleKitchenDevice extends QNBleDevice {
}
