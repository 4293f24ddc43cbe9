// Stand-in for the QN scale SDK's body shapes.
package com.qn.device.constant;

public enum UserShape { SHAPE_NONE, SHAPE_SLIM, SHAPE_NORMAL, SHAPE_STRONG, SHAPE_PLIM }
