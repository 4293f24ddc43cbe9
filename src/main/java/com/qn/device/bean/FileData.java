/*
 * Holds configuration values in public fields, alongside a list of per-model entries. Each entry
 * reports whether a given bit of its body index flag is set, and both classes render their fields
 * as readable text.
 */
package com.qn.device.bean;

import java.util.List;

public class FileData {

    public String appId;
    public int serverType;
    public String packageNameArray;
    public int connectOther;
    public String defaultModel;
    public int defaultMethod;
    public long defaultIndexFlag;
    public int defaultAddedFlag;
    public long updateTimeStamp;
    public int physiqueFlag;
    public List<ModelsBean> models;

    @Override
    public String toString() {
        // Null string fields and a null models list print as null; a non-null list prints each
        // entry through its own toString.
        return "FileData{" +
                "appId='" + appId + '\'' +
                ", serverType=" + serverType +
                ", packageNameArray='" + packageNameArray + '\'' +
                ", connectOther=" + connectOther +
                ", defaultModel='" + defaultModel + '\'' +
                ", defaultMethod=" + defaultMethod +
                ", defaultIndexFlag=" + defaultIndexFlag +
                ", defaultAddedFlag=" + defaultAddedFlag +
                ", updateTimeStamp=" + updateTimeStamp +
                ", physiqueFlag=" + physiqueFlag +
                ", models=" + models +
                '}';
    }

    public static class ModelsBean {

        public String model;
        public int method;
        public String internalModel;
        public long bodyIndexFlag;
        public int addedIndexFlag;
        public int debugFlag;

        /**
         * 判断 bodyIndexFlag 指定位置是否为 1
         *
         * @param index 位置
         * @return 指定位置的位是否是1
         */
        public boolean supportsItem(int index) {
            // Shift binds tighter than the mask, so this shifts first and then keeps the lowest
            // bit: bodyIndexFlag 5 (binary 101) gives true for index 0 and 2 and false for 1. Java
            // uses only the low six bits of a long shift distance, so index 64 acts like 0.
            return 1 == (bodyIndexFlag >> index & 1);
        }

        @Override
        public String toString() {
            return "ModelsBean{" +
                    "model='" + model + '\'' +
                    ", method=" + method +
                    ", internalModel='" + internalModel + '\'' +
                    ", bodyIndexFlag=" + bodyIndexFlag +
                    ", addedIndexFlag=" + addedIndexFlag +
                    '}';
        }

    }
}
