// Stand-in for the QN scale SDK's scale event handler.
package com.qn.device.out;

public class ScaleEventHandler {
}
