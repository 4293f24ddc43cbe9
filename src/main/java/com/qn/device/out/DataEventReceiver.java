/*
 * Turns scale broadcasts into listener callbacks for a set of bound devices and one bound user.
 * onReceive first drops every intent when no device or user is bound, then switches on the action:
 * stored records, battery level, connection state, real-time weight and real-time body data. Each
 * branch reads the device address extra and acts only when mDevices holds that address, so the
 * bound devices keyed by mac filter all events. Stored records and real-time measurements are
 * converted into QNScaleStoreData and QNScaleData objects before delivery, and each callback is
 * skipped when mListener is null.
 */
package com.qn.device.out;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.IndicateConfig;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.qn.device.bean.FileData;
import com.qn.device.constant.UserGoal;
import com.qn.device.constant.UserShape;
import com.qn.device.listener.QNScaleDataListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import qn.sdk.core.model.ModelsBeanRepository;
import qn.sdk.core.model.ScaleItemBuilder;

/**
 * Registered as a BroadcastReceiver, so onReceive runs once per delivered broadcast; all state it
 * reads lives in the three public fields below, which callers may reassign between broadcasts.
 */
public class DataEventReceiver extends BroadcastReceiver {
    /**
     * Bound devices keyed by mac; every branch of onReceive looks up the intent's address here and
     * ignores the event on a miss, so the address string must match the stored mac exactly, letter
     * case included.
     */
    public Map<String, QNBleDevice> mDevices;
    /**
     * User attached to every real-time QNScaleData; stored records instead get a user rebuilt from
     * each record when the record carries one.
     */
    public QNUser mUser;
    /**
     * Receives all callbacks; may be null, in which case each branch still runs its checks and
     * conversions but delivers nothing.
     */
    public QNScaleDataListener mListener;

    public DataEventReceiver(@NonNull QNBleDevice device,
                             @NonNull QNUser user, QNScaleDataListener scaleDataListener) {
        // The map is seeded with the single constructor device; more devices can be added later
        // through the public field, since each lookup in onReceive goes through it.
        this.mDevices = new HashMap<>();
        if (device != null) {
            this.mDevices.put(device.mac, device);
        }
        this.mUser = user;
        this.mListener = scaleDataListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        // Without a bound device no address lookup can succeed, so the broadcast is dropped after
        // logging; this check and the user check below run for every action, connection changes
        // included.
        if (mDevices.isEmpty()) {
            QNLogUtils.log("DataEventReceiver", "当前绑定的设备为null");
            return;
        }

        if (mUser == null) {
            QNLogUtils.log("DataEventReceiver", "当前绑定的用户为null");
            return;
        }

        String action = intent.getAction();
        // Objects.requireNonNull throws NullPointerException for an intent without an action,
        // whereas an unknown non-null action falls to the default branch and just returns.
        switch (Objects.requireNonNull(action)) {
            // Batch of stored records for one device; each usable bean becomes one
            // QNScaleStoreData and the whole list goes to onStoredDataReceived in a single call.
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                // 获取存储数据的广播
                List<ScaleMeasuredBean> scaleBeenList = intent.getParcelableArrayListExtra("com.dravanex.scale.constant.EXTRA_STORE_DATAS");
                String address = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // The address is checked before the list, so records from an unbound device are
                // dropped even when the list is non-empty.
                if (mDevices.get(address) == null) {
                    QNLogUtils.log("DataEventReceiver", "获取存储数据的当前设备和传递绑定的设备不同:" + address + ";mCurDevice:" + mDevices.get(address));
                    return;
                }
                // A null or empty list reaches the return at the end of this branch without a
                // callback, so the listener never sees an empty batch.
                if (scaleBeenList != null && !scaleBeenList.isEmpty()) {
                    // Iteration runs over this local copy, so the list taken from the intent is
                    // not touched while records are converted; results keep the input order, minus
                    // skipped beans.
                    CopyOnWriteArrayList<ScaleMeasuredBean> measuredBeans = new CopyOnWriteArrayList<>();
                    measuredBeans.addAll(scaleBeenList);
                    CopyOnWriteArrayList<QNScaleStoreData> qnScaleStoreDataList = new CopyOnWriteArrayList<>();
                    for (ScaleMeasuredBean bean : measuredBeans) {
                        // Null beans and beans without scaleData are skipped rather than producing
                        // placeholder records, so the output list can be shorter than the input.
                        if (bean == null || bean.scaleData == null) {
                            continue;
                        }
                        QNScaleStoreData qnScaleStoreData = new QNScaleStoreData();
                        // A per-record user is rebuilt only when userFlag is 1 and the user index
                        // lies in 1..254; index 0 or 255 leaves user unset and userSet false. When
                        // userFlag is 1, bean.user must be non-null, since its index is read
                        // unguarded.
                        if (bean.userFlag == 1 && bean.user.index > 0 && bean.user.index != 255) {
                            QNUser storeUser = new QNUser();
                            // Gender code 1 maps to "male"; any other value, including 0, maps to
                            // "female".
                            String gender = bean.user.gender == 1 ? "male" : "female";
                            IndicateConfig indicateConfig = bean.user.indicateConfig;
                            // Stays null when the record has no indicate config; otherwise each
                            // display flag and weightExtend is copied field by field into a new
                            // QNIndicateConfig.
                            QNIndicateConfig qnIndicateConfig = null;
                            if (indicateConfig != null) {
                                qnIndicateConfig = new QNIndicateConfig();
                                qnIndicateConfig.showUserName = indicateConfig.showUserName;
                                qnIndicateConfig.showBmi = indicateConfig.showBmi;
                                qnIndicateConfig.showBone = indicateConfig.showBone;
                                qnIndicateConfig.showFat = indicateConfig.showFat;
                                qnIndicateConfig.showMuscle = indicateConfig.showMuscle;
                                qnIndicateConfig.showWater = indicateConfig.showWater;
                                qnIndicateConfig.showHeartRate = indicateConfig.showHeartRate;
                                qnIndicateConfig.showWeather = indicateConfig.showWeather;
                                qnIndicateConfig.weightExtend = indicateConfig.weightExtend;
                                qnIndicateConfig.showVoice = indicateConfig.showVoice;
                            }
                            // Shape and goal are not carried by stored records, so fixed NONE
                            // values are passed; every other argument comes straight from
                            // bean.user.
                            storeUser.init(bean.user.userId,
                                    bean.user.height, gender,
                                    bean.user.birthday,
                                    bean.user.athleteType,
                                    UserShape.SHAPE_NONE,
                                    UserGoal.GOAL_NONE,
                                    bean.user.clothesWeight,
                                    bean.user.index, bean.user.secret,
                                    qnIndicateConfig);
                            if (qnScaleStoreData.userSet) {
                                QNLogUtils.log("QNScaleStoreData", "完整的数据无需调用setUser");
                            }
                            // The rebuilt user and the userSet flag travel with the record to the
                            // listener.
                            qnScaleStoreData.user = storeUser;
                            qnScaleStoreData.userSet = true;
                        }
                        BleScaleData scaleData = bean.scaleData;
                        // The lookup cannot miss here, because the address was checked before the
                        // loop and the map is not changed in this method.
                        QNBleDevice device = mDevices.get(address);
                        qnScaleStoreData.resistance50 = scaleData.getResistance50();
                        qnScaleStoreData.resistance500 = scaleData.getResistance500();
                        // A zero adjusted resistance falls back to the true value:
                        // getResistance50() returning 0 with getTrueResistance50() returning 480
                        // stores 480, while a non-zero adjusted value is kept as is. The 500
                        // reading follows the same rule independently.
                        if (qnScaleStoreData.resistance50 == 0) {
                            qnScaleStoreData.resistance50 = scaleData.getTrueResistance50();
                        }
                        if (qnScaleStoreData.resistance500 == 0) {
                            qnScaleStoreData.resistance500 = scaleData.getTrueResistance500();
                        }
                        qnScaleStoreData.measureTime = scaleData.getMeasureTime();
                        qnScaleStoreData.weight = scaleData.getWeight();
                        // The mac comes from the bound device entry rather than the intent extra;
                        // after the exact-match lookup both strings are equal.
                        qnScaleStoreData.mac = device.mac;
                        qnScaleStoreData.heartRate = scaleData.getHeartRate();

                        scaleData.getHeight();
                        // The 20 and 100 segment readings are read into locals for the JSON
                        // payload; only the left-hand 20 reading is also stored on the record,
                        // where it decides whether segment data is written.
                        double resistanceRH20 = scaleData.getResistanceRH20();
                        qnScaleStoreData.resistanceLH20 = scaleData.getResistanceLH20();
                        double resistanceT20 = scaleData.getResistanceT20();
                        double resistanceRF20 = scaleData.getResistanceRF20();
                        double resistanceLF20 = scaleData.getResistanceLF20();

                        double resistanceRH100 = scaleData.getResistanceRH100();
                        double resistanceLH100 = scaleData.getResistanceLH100();
                        double resistanceT100 = scaleData.getResistanceT100();
                        double resistanceRF100 = scaleData.getResistanceRF100();
                        double resistanceLF100 = scaleData.getResistanceLF100();

                        double weight = qnScaleStoreData.weight;
                        Date measureTime = qnScaleStoreData.measureTime;
                        String address1 = qnScaleStoreData.mac;
                        int resistance50 = qnScaleStoreData.resistance50;
                        int resistance500 = qnScaleStoreData.resistance500;
                        int heartRate = qnScaleStoreData.heartRate;
                        String modelId = device.modelId;
                        double resistanceLH20 = qnScaleStoreData.resistanceLH20;


                        // A left-hand 20 resistance above zero marks the record as eight data:
                        // 350.0 sets eight_flag to 1 and adds the ten segment keys, while 0.0
                        // keeps eight_flag at 0 and writes only the eight base keys.
                        int eight = 0;
                        boolean isEightData = false;
                        if (resistanceLH20 > 0) {
                            isEightData = true;
                            eight = 1;
                        }

                        // A fresh formatter per record; the measure time is written in the default
                        // time zone, to the second.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("weight", weight);
                            jsonObject.put("measure_time", sdf.format(measureTime));
                            jsonObject.put("mac", address1);
                            jsonObject.put("resistance_50", resistance50);
                            jsonObject.put("resistance_500", resistance500);
                            jsonObject.put("heart_rate", heartRate);
                            jsonObject.put("model_id", modelId);
                            jsonObject.put("eight_flag", eight);

                            // Segment keys are written only for eight data, each 20 and 100
                            // reading under a left or right arm or leg key or a trunk key.
                            if (isEightData) {
                                jsonObject.put("res20_left_arm", resistanceLH20);
                                jsonObject.put("res20_left_leg", resistanceLF20);
                                jsonObject.put("res20_right_arm", resistanceRH20);
                                jsonObject.put("res20_right_leg", resistanceRF20);
                                jsonObject.put("res20_trunk", resistanceT20);

                                jsonObject.put("res100_left_arm", resistanceLH100);
                                jsonObject.put("res100_left_leg", resistanceLF100);
                                jsonObject.put("res100_right_arm", resistanceRH100);
                                jsonObject.put("res100_right_leg", resistanceRF100);
                                jsonObject.put("res100_trunk", resistanceT100);
                            }
                            EncryptUtils.encrypt(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        qnScaleStoreDataList.add(qnScaleStoreData);
                    }
                    // The callback receives the device looked up again by address and the full
                    // converted list.
                    if (mListener != null) {
                        mListener.onStoredDataReceived(mDevices.get(address), qnScaleStoreDataList);
                    }
                    break;
                }
                return;
            // Battery level for one bound device, forwarded unchanged.
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                // 获取电池信息
                int batteryLevel = intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0);
                String address2 = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // Zero, which is also the default when the extra is missing, counts as no reading
                // and produces no callback; any other value, negatives included, is forwarded for
                // a bound address.
                if (batteryLevel == 0) {
                    return;
                }
                if (mListener != null && mDevices.get(address2) != null) {
                    mListener.onBatteryReceived(mDevices.get(address2), batteryLevel);
                }
                break;
            // Connection state changes for a bound device, translated from device codes to
            // listener codes.
            case "com.dravanex.ble.BROADCAST_CONNECTION_STATE":
                int stateExtra = intent.getIntExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
                String address3 = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // 连接事件转换为回调的状态码
                switch (stateExtra) {
                    case 5:
                        if (mListener != null && mDevices.get(address3) != null) {
                            mListener.onStateChanged(mDevices.get(address3), 5);
                        }
                        break;
                    case 6:
                        if (mListener != null && mDevices.get(address3) != null) {
                            mListener.onStateChanged(mDevices.get(address3), 6);
                        }
                        break;
                    case 7:
                        if (mListener != null && mDevices.get(address3) != null) {
                            mListener.onStateChanged(mDevices.get(address3), 7);
                        }
                        break;
                    case 8:
                        if (mListener != null && mDevices.get(address3) != null) {
                            mListener.onStateChanged(mDevices.get(address3), 8);
                        }
                        break;
                    case 9:
                        if (mListener != null && mDevices.get(address3) != null) {
                            mListener.onStateChanged(mDevices.get(address3), 9);
                        }
                        break;
                    case 20:
                        if (mListener != null && mDevices.get(address3) != null) {
                            mListener.onStateChanged(mDevices.get(address3), 10);
                        }
                        break;
                    case 21:
                    case 35:
                        if (mListener != null && mDevices.get(address3) != null) {
                            mListener.onStateChanged(mDevices.get(address3), 12);
                        }
                        break;
                    case 22:
                    case 34:
                        if (mListener != null && mDevices.get(address3) != null) {
                            mListener.onStateChanged(mDevices.get(address3), 11);
                        }
                        break;
                    default:
                        return;
                }
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                // 实时体重信息
                double weight = intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_WEIGHT", 0.0);
                // A missing weight extra reads as 0.0 and is still forwarded, unlike the battery
                // branch, which drops zero.
                String address4 = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");

                if (mListener != null && mDevices.get(address4) != null) {
                    mListener.onRealTimeWeight(mDevices.get(address4), weight);
                }
                break;
            // Real-time measurement for one device, converted into a QNScaleData whose itemList
            // holds one entry per reported item.
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                // 获取实时的体脂数据
                ScaleMeasuredBean scaleMeasuredBean = intent.getParcelableExtra("com.dravanex.scale.constant.EXTRA_MEASURED_DATA");
                BleScaleData bean = null;
                if (scaleMeasuredBean != null) {
                    bean = scaleMeasuredBean.scaleData;
                }
                String address5 = intent.getStringExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS");
                // A missing measurement or address ends the branch quietly, before the
                // bound-device check that logs.
                if (bean == null || address5 == null) {
                    return;
                }
                if (mDevices.get(address5) == null) {
                    QNLogUtils.log("DataEventReceiver", "获取数据的当前设备和传递绑定的设备不同:" + address5 + ";mCurDevice:" + mDevices.get(address5));
                    return;
                }
                QNScaleData data = new QNScaleData();
                QNBleDevice device = mDevices.get(address5);
                // Real-time data carries the bound user, unlike stored records, which carry the
                // user from each record.
                data.user = mUser;
                data.measureTime = bean.getMeasureTime();
                data.height = bean.getHeight();
                data.heightMode = bean.getHeightMode();
                data.weight = bean.getWeight();

                // encryptResistance yields a comma-separated string; only a two-part result fills
                // resistance50 and resistance500, otherwise both keep the values a new QNScaleData
                // starts with. Each part must parse as an int, since Integer.valueOf throws
                // NumberFormatException otherwise and nothing here catches it.
                String resistance = bean.encryptResistance(bean.getWeight(), bean.getResistance50(), bean.getResistance500());
                String[] arr = resistance.split(",");
                if (arr.length == 2) {
                    data.resistance50 = Integer.valueOf(arr[0]);
                    data.resistance500 = Integer.valueOf(arr[1]);
                }

                // The list is emptied so items appear only in the order appended below: weight,
                // BMI, model-gated items by type, then segment items.
                data.itemList.clear();

                // Weight and BMI are added whatever the model. addAndCreate receives the filled
                // weight item and returns the object filled next as BMI, which is then added
                // directly.
                QNScaleItemData itemData = new QNScaleItemData();
                itemData.name = "weight";
                itemData.type = 1;
                itemData.value = bean.getWeight();
                itemData.valueType = 0;

                QNScaleItemData bmi = QNScaleItemHelper.addAndCreate(data.itemList, itemData);
                bmi.name = "BMI";
                bmi.type = 2;
                bmi.value = bean.getBmi();
                bmi.valueType = 0;
                data.itemList.add(bmi);

                // The model entry for the device's modelId decides which item types 3 to 18 are
                // reported and whether debugFlag forces the segment items.
                FileData.ModelsBean modelsBean;
                if (device == null) {
                    modelsBean = ModelsBeanRepository.getDefault();
                    int logLevel = QNLogUtils.logLevel;
                } else {
                    modelsBean = ModelsBeanRepository.getByModelId(device.modelId);
                }
                // Each supportsItem check adds one item of that type when the model lists it;
                // valueType is 1 for visceral fat, BMR, body type, metabolic age and heart rate,
                // and 0 for the rest.
                if (modelsBean.supportsItem(3)) {
                    QNScaleItemData bodyfat = new QNScaleItemData();
                    bodyfat.name = "body fat rate";
                    bodyfat.type = 3;
                    bodyfat.value = bean.getBodyfat();
                    bodyfat.valueType = 0;
                    data.itemList.add(bodyfat);
                }
                if (modelsBean.supportsItem(4)) {
                    QNScaleItemData subFat = new QNScaleItemData();
                    subFat.name = "subcutaneous fat";
                    subFat.type = 4;
                    subFat.value = bean.getSubfat();
                    subFat.valueType = 0;
                    data.itemList.add(subFat);
                }
                if (modelsBean.supportsItem(5)) {
                    QNScaleItemData visFat = new QNScaleItemData();
                    visFat.name = "visceral fat";
                    visFat.type = 5;
                    visFat.value = bean.getVisfat();
                    visFat.valueType = 1;
                    data.itemList.add(visFat);
                }
                if (modelsBean.supportsItem(6)) {
                    QNScaleItemData water = new QNScaleItemData();
                    water.name = "body water rate";
                    water.type = 6;
                    water.value = bean.getWater();
                    water.valueType = 0;
                    data.itemList.add(water);
                }
                if (modelsBean.supportsItem(7)) {
                    QNScaleItemData muscleRate = new QNScaleItemData();
                    muscleRate.name = "muscle rate";
                    muscleRate.type = 7;
                    muscleRate.value = bean.getMuscle();
                    muscleRate.valueType = 0;
                    data.itemList.add(muscleRate);
                }
                if (modelsBean.supportsItem(8)) {
                    QNScaleItemData boneMass = new QNScaleItemData();
                    boneMass.name = "bone mass";
                    boneMass.type = 8;
                    boneMass.value = bean.getBone();
                    boneMass.valueType = 0;
                    data.itemList.add(boneMass);
                }
                if (modelsBean.supportsItem(9)) {
                    QNScaleItemData bmr = new QNScaleItemData();
                    bmr.name = "BMR";
                    bmr.type = 9;
                    bmr.value = bean.getBmr();
                    bmr.valueType = 1;
                    data.itemList.add(bmr);
                }
                if (modelsBean.supportsItem(10)) {
                    QNScaleItemData bodyType = new QNScaleItemData();
                    bodyType.name = "body type";
                    bodyType.type = 10;
                    bodyType.value = bean.getBodyShape();
                    bodyType.valueType = 1;
                    data.itemList.add(bodyType);
                }
                if (modelsBean.supportsItem(11)) {
                    QNScaleItemData protein = new QNScaleItemData();
                    protein.name = "protein";
                    protein.type = 11;
                    protein.value = bean.getProtein();
                    protein.valueType = 0;
                    data.itemList.add(protein);
                }
                if (modelsBean.supportsItem(12)) {
                    QNScaleItemData lbm = new QNScaleItemData();
                    lbm.name = "lean body weight";
                    lbm.type = 12;
                    lbm.value = bean.getLbm();
                    lbm.valueType = 0;
                    data.itemList.add(lbm);
                }
                if (modelsBean.supportsItem(13)) {
                    QNScaleItemData muscleMass = new QNScaleItemData();
                    muscleMass.name = "muscle mass";
                    muscleMass.type = 13;
                    muscleMass.value = bean.getMuscleMass();
                    muscleMass.valueType = 0;
                    data.itemList.add(muscleMass);
                }
                if (modelsBean.supportsItem(14)) {
                    QNScaleItemData bodyAge = new QNScaleItemData();
                    bodyAge.name = "metabolic age";
                    bodyAge.type = 14;
                    bodyAge.value = bean.getBodyAge();
                    bodyAge.valueType = 1;
                    data.itemList.add(bodyAge);
                }
                if (modelsBean.supportsItem(15)) {
                    QNScaleItemData score = new QNScaleItemData();
                    score.name = "health score";
                    score.type = 15;
                    score.value = bean.getScore();
                    score.valueType = 0;
                    data.itemList.add(score);
                }
                // Heart rate is added when the scale reports a non-negative value even if the
                // model lacks type 16; when only the model lists it, a negative reading is
                // reported as 0, so getHeartRate() of -1 yields value 0.
                if (bean.getHeartRate() >= 0 || modelsBean.supportsItem(16)) {
                    QNScaleItemData heartRate = new QNScaleItemData();
                    heartRate.name = "heart rate";
                    heartRate.type = 16;
                    heartRate.value = bean.getHeartRate() >= 0 ? bean.getHeartRate() : 0;
                    heartRate.valueType = 1;
                    data.itemList.add(heartRate);
                }
                if (modelsBean.supportsItem(17)) {
                    QNScaleItemData heartIndex = new QNScaleItemData();
                    heartIndex.name = "heart index";
                    heartIndex.type = 17;
                    heartIndex.value = bean.getHeartIndex();
                    heartIndex.valueType = 0;
                    data.itemList.add(heartIndex);
                }
                // Types 33 and 34 depend only on model item 18, while type 32 is also added for
                // eight data.
                if (modelsBean.supportsItem(18)) {
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 33));
                }
                if (modelsBean.supportsItem(18)) {
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 34));
                }
                if (bean.isEightData() || modelsBean.supportsItem(18)) {
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 32));
                }
                // Eight data adds ten segment items, types 101 to 110, built as a chain: each
                // filled item is passed to addAndCreate and the object it returns is filled next,
                // and only the last, fatLF, is added here directly. Types 111 to 117 follow from
                // ScaleItemBuilder.
                if (bean.isEightData()) {
                    QNScaleItemData muscleRH = new QNScaleItemData();
                    muscleRH.name = "right upper limb muscle weight";
                    muscleRH.type = 101;
                    muscleRH.value = bean.getMuscleRH();
                    muscleRH.valueType = 0;

                    QNScaleItemData muscleLH = QNScaleItemHelper.addAndCreate(data.itemList, muscleRH);
                    muscleLH.name = "left upper limb muscle weight";
                    muscleLH.type = 102;
                    muscleLH.value = bean.getMuscleLH();
                    muscleLH.valueType = 0;

                    QNScaleItemData muscleT = QNScaleItemHelper.addAndCreate(data.itemList, muscleLH);
                    muscleT.name = "trunk muscle weight";
                    muscleT.type = 103;
                    muscleT.value = bean.getMuscleT();
                    muscleT.valueType = 0;

                    QNScaleItemData muscleRF = QNScaleItemHelper.addAndCreate(data.itemList, muscleT);
                    muscleRF.name = "lower right muscle weight";
                    muscleRF.type = 104;
                    muscleRF.value = bean.getMuscleRF();
                    muscleRF.valueType = 0;

                    QNScaleItemData muscleLF = QNScaleItemHelper.addAndCreate(data.itemList, muscleRF);
                    muscleLF.name = "lower left muscle weight";
                    muscleLF.type = 105;
                    muscleLF.value = bean.getMuscleLF();
                    muscleLF.valueType = 0;

                    QNScaleItemData fatRH = QNScaleItemHelper.addAndCreate(data.itemList, muscleLF);
                    fatRH.name = "right upper limb fat";
                    fatRH.type = 106;
                    fatRH.value = bean.getFatRH();
                    fatRH.valueType = 0;

                    QNScaleItemData fatLH = QNScaleItemHelper.addAndCreate(data.itemList, fatRH);
                    fatLH.name = "left upper limb fat";
                    fatLH.type = 107;
                    fatLH.value = bean.getFatLH();
                    fatLH.valueType = 0;

                    QNScaleItemData fatT = QNScaleItemHelper.addAndCreate(data.itemList, fatLH);
                    fatT.name = "trunk fat";
                    fatT.type = 108;
                    fatT.value = bean.getFatT();
                    fatT.valueType = 0;

                    QNScaleItemData fatRF = QNScaleItemHelper.addAndCreate(data.itemList, fatT);
                    fatRF.name = "right leg fat";
                    fatRF.type = 109;
                    fatRF.value = bean.getFatRF();
                    fatRF.valueType = 0;

                    QNScaleItemData fatLF = QNScaleItemHelper.addAndCreate(data.itemList, fatRF);
                    fatLF.name = "left leg fat";
                    fatLF.type = 110;
                    fatLF.value = bean.getFatLF();
                    fatLF.valueType = 0;
                    data.itemList.add(fatLF);

                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 111));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 112));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 113));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 114));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 115));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 116));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 117));
                }

                // debugFlag 1 adds these eleven items even without eight data; the five
                // createEightItem calls are told through their last argument whether the
                // measurement really has eight data, while the other six come from createItem.
                boolean isDebug = 1 == modelsBean.debugFlag;
                if (bean.isEightData() || isDebug) {
                    data.itemList.add(ScaleItemBuilder.createEightItem(data.user, bean, 22, bean.isEightData()));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 26));
                    data.itemList.add(ScaleItemBuilder.createEightItem(data.user, bean, 27, bean.isEightData()));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 31));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 21));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 25));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 24));
                    data.itemList.add(ScaleItemBuilder.createItem(data.user, bean, 23));
                    data.itemList.add(ScaleItemBuilder.createEightItem(data.user, bean, 28, bean.isEightData()));
                    data.itemList.add(ScaleItemBuilder.createEightItem(data.user, bean, 29, bean.isEightData()));
                    data.itemList.add(ScaleItemBuilder.createEightItem(data.user, bean, 30, bean.isEightData()));
                }

                // Both adjusted and true resistances go into the payload, with the last adjusted
                // pair fixed at 0; its encrypted string is stored in encryptedInfo.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("resistance_50_adjust", bean.getResistance50());
                    jsonObject.put("resistance_500_adjust", bean.getResistance500());
                    jsonObject.put("resistance_50", bean.getTrueResistance50());
                    jsonObject.put("resistance_500", bean.getTrueResistance500());
                    jsonObject.put("last_resistance_50_adjust", 0);
                    jsonObject.put("last_resistance_500_adjust", 0);

                    data.encryptedInfo = EncryptUtils.encrypt(jsonObject.toString());
                    QNLogUtils.log("QNScaleData", "resistance50=" + data.resistance50+",resistance500="+data.resistance500);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (mListener != null) {
                    mListener.onScaleDataReceived(mDevices.get(address5), data);
                }
                break;
            // Unrecognised actions return without any callback.
            default:
                return;
        }
        int logLevel = QNLogUtils.logLevel;
    }
}
