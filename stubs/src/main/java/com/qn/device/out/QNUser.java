// Stand-in for the QN scale SDK's user: the body data the scale's formulas need.
package com.qn.device.out;

import android.os.Parcel;
import android.os.Parcelable;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import java.util.Date;

public class QNUser implements Parcelable {
    public String userId;
    public int height;
    public String gender;
    public Date birthday;
    public int athleteType;
    public UserShape shapeType = UserShape.SHAPE_NONE;
    public UserGoal goalType = UserGoal.GOAL_NONE;
    public double clothesWeight;
    public int index;
    public int secret;
    public QNIndicateConfig indicateConfig;

    public QNUser() {
    }

    public void init(String userId, int height, String gender, Date birthday, int athleteType, UserShape shapeType,
            UserGoal goalType, double clothesWeight, int index, int secret, QNIndicateConfig indicateConfig) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
        this.athleteType = athleteType;
        this.shapeType = shapeType;
        this.goalType = goalType;
        this.clothesWeight = clothesWeight;
        this.index = index;
        this.secret = secret;
        this.indicateConfig = indicateConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeString(gender);
        dest.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
        dest.writeInt(athleteType);
        dest.writeInt(shapeType.ordinal());
        dest.writeInt(goalType.ordinal());
        dest.writeDouble(clothesWeight);
        dest.writeInt(index);
        dest.writeInt(secret);
    }

    public static final Creator<QNUser> CREATOR = new Creator<QNUser>() {
        @Override
        public QNUser createFromParcel(Parcel in) {
            QNUser user = new QNUser();
            String userId = in.readString();
            int height = in.readInt();
            String gender = in.readString();
            long birthday = in.readLong();
            user.init(userId, height, gender, birthday == Long.MIN_VALUE ? null : new Date(birthday), in.readInt(),
                    UserShape.values()[in.readInt()], UserGoal.values()[in.readInt()], in.readDouble(), in.readInt(), in.readInt(), null);
            return user;
        }

        @Override
        public QNUser[] newArray(int size) {
            return new QNUser[size];
        }
    };

    @Override
    public String toString() {
        return "QNUser{userId='" + userId + "', height=" + height + ", gender='" + gender + "', birthday=" + birthday + "}";
    }
}
