/*
 * Holds the settings for one device setup and passes them between Android components as a
 * Parcelable. The Parcel constructor reads the fields back in exactly the order that writeToParcel
 * writes them, so a field added or moved on one side must change on the other too. Booleans travel
 * as one byte each, written as 1 or 0.
 */
package com.qn.device.out;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QNWspConfig implements Parcelable {
    public QNWiFiConfig wifiConfig;
    /**
     * Starts as an empty list so callers can add user indexes without a null check.
     */
    public List<Integer> deleteUsers = new ArrayList<>();
    public QNUser curUser;
    public boolean isRegist;
    public boolean isChange;
    public String otaUrl = "https://ota.vendor.example";
    public String encryption = "YOUR_ENCRYPTION_KEY";
    public boolean isVisitor;
    public String longitude;
    public String latitude;
    public boolean isReadSN;
    public boolean isDelayScreenOff;

    public QNWspConfig() {
    }

    public QNWspConfig(Parcel in) {
        wifiConfig = in.readParcelable(QNWiFiConfig.class.getClassLoader());

        // readList appends into the list it is given, so a fresh empty list is assigned first and
        // the parcelled entries become its only contents.
        in.readList(deleteUsers = new ArrayList<>(), Integer.class.getClassLoader());

        curUser = in.readParcelable(QNUser.class.getClassLoader());
        // Any nonzero byte reads as true, which matches the writer's 1 for true and 0 for false.
        isRegist = in.readByte() != 0;
        isChange = in.readByte() != 0;
        otaUrl = in.readString();
        encryption = in.readString();
        isVisitor = in.readByte() != 0;
        longitude = in.readString();
        latitude = in.readString();
        isReadSN = in.readByte() != 0;
        isDelayScreenOff = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild instances on the receiving side. newArray returns an array of
     * nulls of the requested length.
     */
    public static final Creator<QNWspConfig> CREATOR = new Creator<QNWspConfig>() {
        @Override
        public QNWspConfig createFromParcel(Parcel in) {
            return new QNWspConfig(in);
        }

        @Override
        public QNWspConfig[] newArray(int size) {
            return new QNWspConfig[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If this write order drifted from the constructor's reads, every later field would be
        // read into the wrong slot.
        dest.writeParcelable(wifiConfig, flags);
        dest.writeList(deleteUsers);
        dest.writeParcelable(curUser, flags);
        dest.writeByte((byte) (isRegist ? 1 : 0));
        dest.writeByte((byte) (isChange ? 1 : 0));
        dest.writeString(otaUrl);
        dest.writeString(encryption);
        dest.writeByte((byte) (isVisitor ? 1 : 0));
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeByte((byte) (isReadSN ? 1 : 0));
        dest.writeByte((byte) (isDelayScreenOff ? 1 : 0));
    }

    @Override
    public String toString() {
        return "QNWspConfig{" +
                "wifiConfig=" + wifiConfig +
                ", deleteUsers=" + deleteUsers +
                ", curUser=" + curUser +
                ", isRegist=" + isRegist +
                ", isChange=" + isChange +
                ", otaUrl='" + otaUrl + '\'' +
                ", encryption='" + encryption + '\'' +
                ", isVisitor=" + isVisitor +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", isReadSN=" + isReadSN +
                ", isDelayScreenOff=" + isDelayScreenOff +
                '}';
    }
}
