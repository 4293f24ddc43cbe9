// Stand-in for the QN scale SDK's display settings of a scale user.
package com.qn.device.out;

public class QNIndicateConfig {
    public boolean showUserName;
    public boolean showBmi;
    public boolean showBone;
    public boolean showFat;
    public boolean showMuscle;
    public boolean showWater;
    public boolean showHeartRate;
    public boolean showWeather;
    public boolean weightExtend;
    public boolean showVoice;
}
