// Stand-in for the QN scale SDK's record of the scale to connect: kind, address, formula, model
// and its Wi-Fi and unit settings.
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.qn.device.out.QNWiFiConfig;

public class BleScale implements Parcelable {
    public int scaleType;
    public String mac;
    public int algorithm;
    public String modelId;
    public boolean wsp;
    public boolean visitor;
    public QNWiFiConfig wifiConfig;
    public int unit;

    public BleScale() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(scaleType);
        dest.writeString(mac);
        dest.writeInt(algorithm);
        dest.writeString(modelId);
        dest.writeInt(wsp ? 1 : 0);
        dest.writeInt(visitor ? 1 : 0);
        dest.writeParcelable(wifiConfig, flags);
        dest.writeInt(unit);
    }

    public static final Creator<BleScale> CREATOR = new Creator<BleScale>() {
        @Override
        public BleScale createFromParcel(Parcel in) {
            BleScale scale = new BleScale();
            scale.scaleType = in.readInt();
            scale.mac = in.readString();
            scale.algorithm = in.readInt();
            scale.modelId = in.readString();
            scale.wsp = in.readInt() == 1;
            scale.visitor = in.readInt() == 1;
            scale.wifiConfig = in.readParcelable(QNWiFiConfig.class.getClassLoader());
            scale.unit = in.readInt();
            return scale;
        }

        @Override
        public BleScale[] newArray(int size) {
            return new BleScale[size];
        }
    };

    @Override
    public String toString() {
        return "BleScale{scaleType=" + scaleType + ", mac='" + mac + "', algorithm=" + algorithm + ", modelId='" + modelId + "'}";
    }
}
