// Stand-in for a measurement broadcast by the scale services: the data and, for stored data,
// the scale user it belongs to.
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScaleMeasuredBean implements Parcelable {
    public BleScaleData scaleData;
    public BleUser user;
    public int userFlag;

    public ScaleMeasuredBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(scaleData, flags);
        dest.writeParcelable(user, flags);
        dest.writeInt(userFlag);
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            ScaleMeasuredBean bean = new ScaleMeasuredBean();
            bean.scaleData = in.readParcelable(BleScaleData.class.getClassLoader());
            bean.user = in.readParcelable(BleUser.class.getClassLoader());
            bean.userFlag = in.readInt();
            return bean;
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}
