// Stand-in for a measurement decoded from a scale: its values, keyed by name, as the scale (or a
// test) put them in; an absent value reads as zero.
package com.dravanex.scale.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

public class BleScaleData implements Parcelable {
    public final Bundle values;

    public BleScaleData(Bundle values) {
        this.values = values;
    }

    private double d(String key) { return values.getDouble(key); }
    private int i(String key) { return values.getInt(key); }

    public Date getMeasureTime() { return new Date(values.getLong("measureTime")); }
    public double getWeight() { return d("weight"); }
    public double getHeight() { return d("height"); }
    public int getHeightMode() { return i("heightMode"); }
    public int getHeartRate() { return i("heartRate"); }
    public int getResistance50() { return i("resistance50"); }
    public int getResistance500() { return i("resistance500"); }
    public int getTrueResistance50() { return i("trueResistance50"); }
    public int getTrueResistance500() { return i("trueResistance500"); }
    public double getResistanceRH20() { return d("resistanceRH20"); }
    public double getResistanceLH20() { return d("resistanceLH20"); }
    public double getResistanceT20() { return d("resistanceT20"); }
    public double getResistanceRF20() { return d("resistanceRF20"); }
    public double getResistanceLF20() { return d("resistanceLF20"); }
    public double getResistanceRH100() { return d("resistanceRH100"); }
    public double getResistanceLH100() { return d("resistanceLH100"); }
    public double getResistanceT100() { return d("resistanceT100"); }
    public double getResistanceRF100() { return d("resistanceRF100"); }
    public double getResistanceLF100() { return d("resistanceLF100"); }
    public double getBmi() { return d("bmi"); }
    public double getBodyfat() { return d("bodyfat"); }
    public double getSubfat() { return d("subfat"); }
    public double getVisfat() { return d("visfat"); }
    public double getWater() { return d("water"); }
    public double getMuscle() { return d("muscle"); }
    public double getBone() { return d("bone"); }
    public double getBmr() { return d("bmr"); }
    public double getBodyShape() { return d("bodyShape"); }
    public double getProtein() { return d("protein"); }
    public double getLbm() { return d("lbm"); }
    public double getMuscleMass() { return d("muscleMass"); }
    public double getBodyAge() { return d("bodyAge"); }
    public double getScore() { return d("score"); }
    public double getHeartIndex() { return d("heartIndex"); }
    public double getMuscleRH() { return d("muscleRH"); }
    public double getMuscleLH() { return d("muscleLH"); }
    public double getMuscleT() { return d("muscleT"); }
    public double getMuscleRF() { return d("muscleRF"); }
    public double getMuscleLF() { return d("muscleLF"); }
    public double getFatRH() { return d("fatRH"); }
    public double getFatLH() { return d("fatLH"); }
    public double getFatT() { return d("fatT"); }
    public double getFatRF() { return d("fatRF"); }
    public double getFatLF() { return d("fatLF"); }

    public boolean isEightData() {
        return getResistanceLH20() > 0;
    }

    // The vendor encodes the resistances for its server; here they are handed on as "r50,r500".
    public String encryptResistance(double weight, int resistance50, int resistance500) {
        return resistance50 + "," + resistance500;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<BleScaleData> CREATOR = new Creator<BleScaleData>() {
        @Override
        public BleScaleData createFromParcel(Parcel in) {
            return new BleScaleData(in.readBundle(BleScaleData.class.getClassLoader()));
        }

        @Override
        public BleScaleData[] newArray(int size) {
            return new BleScaleData[size];
        }
    };
}
