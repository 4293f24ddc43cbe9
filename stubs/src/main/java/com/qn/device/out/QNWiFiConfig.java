// Stand-in for the QN scale SDK's Wi-Fi settings handed to a Wi-Fi scale.
package com.qn.device.out;

import android.os.Parcel;
import android.os.Parcelable;

public class QNWiFiConfig implements Parcelable {
    public String ssid;
    public String pwd;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(pwd);
    }

    public static final Creator<QNWiFiConfig> CREATOR = new Creator<QNWiFiConfig>() {
        @Override
        public QNWiFiConfig createFromParcel(Parcel in) {
            QNWiFiConfig config = new QNWiFiConfig();
            config.ssid = in.readString();
            config.pwd = in.readString();
            return config;
        }

        @Override
        public QNWiFiConfig[] newArray(int size) {
            return new QNWiFiConfig[size];
        }
    };
}
