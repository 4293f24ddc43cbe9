// Stand-in for the scale-side user record sent to and read back from a scale.
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.Date;

public class BleUser implements Parcelable {
    public int height;
    public Date birthday;
    public int gender;
    public String userId;
    public double clothesWeight;
    public boolean wspUser;
    public boolean wspRegister;
    public int index;
    public int secret;
    public int algorithm;
    public int athleteType;
    public IndicateConfig indicateConfig;

    public BleUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        dest.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
        dest.writeInt(gender);
        dest.writeString(userId);
        dest.writeDouble(clothesWeight);
        dest.writeInt(wspUser ? 1 : 0);
        dest.writeInt(wspRegister ? 1 : 0);
        dest.writeInt(index);
        dest.writeInt(secret);
        dest.writeInt(algorithm);
        dest.writeInt(athleteType);
        dest.writeParcelable(indicateConfig, flags);
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            BleUser u = new BleUser();
            u.height = in.readInt();
            long birthday = in.readLong();
            u.birthday = birthday == Long.MIN_VALUE ? null : new Date(birthday);
            u.gender = in.readInt();
            u.userId = in.readString();
            u.clothesWeight = in.readDouble();
            u.wspUser = in.readInt() == 1;
            u.wspRegister = in.readInt() == 1;
            u.index = in.readInt();
            u.secret = in.readInt();
            u.algorithm = in.readInt();
            u.athleteType = in.readInt();
            u.indicateConfig = in.readParcelable(IndicateConfig.class.getClassLoader());
            return u;
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };

    @Override
    public String toString() {
        return "BleUser{userId='" + userId + "', height=" + height + ", gender=" + gender + ", index=" + index + "}";
    }
}
