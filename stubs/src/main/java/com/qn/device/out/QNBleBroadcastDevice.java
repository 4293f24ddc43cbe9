// Stand-in for a broadcast (connectionless) scale found by the QN scale SDK.
package com.qn.device.out;

public class QNBleBroadcastDevice extends QNBleDevice {
}
