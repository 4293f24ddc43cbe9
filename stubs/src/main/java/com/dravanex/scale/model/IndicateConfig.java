// Stand-in for the scale-side display settings of a user.
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IndicateConfig implements Parcelable {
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

    public IndicateConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBooleanArray(new boolean[]{showUserName, showBmi, showBone, showFat, showMuscle, showWater, showHeartRate, showWeather, weightExtend, showVoice});
    }

    public static final Creator<IndicateConfig> CREATOR = new Creator<IndicateConfig>() {
        @Override
        public IndicateConfig createFromParcel(Parcel in) {
            boolean[] v = new boolean[10];
            in.readBooleanArray(v);
            IndicateConfig c = new IndicateConfig();
            c.showUserName = v[0]; c.showBmi = v[1]; c.showBone = v[2]; c.showFat = v[3]; c.showMuscle = v[4];
            c.showWater = v[5]; c.showHeartRate = v[6]; c.showWeather = v[7]; c.weightExtend = v[8]; c.showVoice = v[9];
            return c;
        }

        @Override
        public IndicateConfig[] newArray(int size) {
            return new IndicateConfig[size];
        }
    };
}
