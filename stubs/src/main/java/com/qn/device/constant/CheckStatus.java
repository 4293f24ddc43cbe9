// Stand-in for the QN scale SDK's CheckStatus: the outcome codes of its calls.
package com.qn.device.constant;

public enum CheckStatus {
    OK(0, "OK"),
    ERROR_NOT_INIT_SDK(1001, "SDK not initialised"),
    ERROR_BLUETOOTH_UNSUPPORTED(1002, "Bluetooth LE not supported"),
    ERROR_BLUETOOTH_CLOSED(1003, "Bluetooth is off"),
    ERROR_LOCATION_PERMISSION(1004, "No location permission"),
    ERROR_ILLEGAL_ARGUMENT(1005, "Illegal argument"),
    ERROR_FIRST_DATA_FILE_URI(1006, "Configuration file not found"),
    ERROR_INIT_FILE(1007, "Configuration file unreadable"),
    ERROR_INVALIDATE_APP_ID(1008, "App id not valid"),
    ERROR_PACKAGE_NAME(1009, "Package name not allowed"),
    ERROR_MISS_DATA_LISTENER(1010, "No data listener set"),
    ERROR_USER_GENDER(1011, "User gender not valid"),
    ERROR_USER_SHAPE_GOAL_TYPE(1012, "User shape and goal do not match");

    private final int code;
    private final String msg;

    CheckStatus(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
