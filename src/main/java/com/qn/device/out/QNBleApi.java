/*
 * Gates scale operations behind an SDK check. initSdk stores the app id and result callback, then
 * InitTask runs loadDataFile on a background thread. loadDataFile checks, reads and decrypts a
 * JSON configuration file, verifies its app id and package names, and copies it into the static
 * ModelsBeanRepository. For server type 0 it may fetch a fresher copy at most once every 30
 * minutes, save it and load that copy again. validateAppInfo turns the repository and the allowed
 * package list into the static checkStatus and sdkInitialized flag, which disconnectDevice
 * requires, while the listener setters swap local broadcast receivers and disconnects are
 * confirmed through the handler after a delay.
 */
package com.qn.device.out;

import sdk.internal.core.config.SdkSettings;
import sdk.internal.core.receiver.BluetoothStateReceiver;
import sdk.internal.core.receiver.ConnectionStateReceiver;
import sdk.internal.core.receiver.DeviceDiscoveryReceiver;
import sdk.internal.core.receiver.MessageBuilder;
import sdk.internal.core.util.BackgroundTask;
import sdk.internal.core.util.FileUtils;
import sdk.internal.core.util.HttpClient;
import sdk.internal.core.util.ModelsBeanRepository;
import sdk.internal.core.util.PreferenceStore;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.heightscale.ble.HeightScaleBleServiceManager;
import com.dravanex.qnble.scanner.BleScanner;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.ble.ScaleFoodietManager;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.wsp.ble.ScaleWspBleServiceManager;
import com.qn.device.bean.FileData;
import com.qn.device.constant.CheckStatus;
import com.qn.device.constant.QNUnit;
import com.qn.device.listener.QNBleDeviceDiscoveryListener;
import com.qn.device.listener.QNResultCallback;
import com.qn.device.listener.QNScaleDataListener;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 蓝牙模块API
 */
public class QNBleApi implements QNUnit {

    private static final String TAG = "QNBleApi-qnsdkX-2.5.6";

    public Context context;
    /**
     * Device currently targeted; disconnectDevice compares its mac with the requested address, and
     * DisconnectRunnable sets it back to null.
     */
    public QNBleDevice device;

    public ConnectionStateReceiver connectionReceiver;
    public BluetoothStateReceiver bluetoothStateReceiver;
    public DeviceDiscoveryReceiver discoveryReceiver;
    public DataEventReceiver dataEventReceiver;
    public ScaleEventHandler scaleEventHandler;
    // 数据初始化的回调
    public QNResultCallback resultCallback;

    /**
     * Posts the delayed disconnect confirmation and is handed to the discovery receiver.
     */
    public WeakContextHandler handler;
    /**
     * Written by validateAppInfo, true only after a passing check; disconnectDevice does nothing
     * but set the status while it is false.
     */
    public static boolean sdkInitialized = false;
    /**
     * Static status of the last check, shared by the check, load, validate and disconnect paths
     * and by DisconnectRunnable; its code and message are what callbacks receive.
     */
    public static CheckStatus checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
    public QNBleDeviceDiscoveryListener discoveryListener;
    public BleScanner scanner;
    public java.util.Map<String, QNBleDevice> deviceCache;
    public DataEventReceiver wspEventReceiver;
    /**
     * Set by initSdk; loadDataFile compares it with the file's app id ignoring case,
     * validateAppInfo compares it exactly with the repository's, and it keys the stored time of
     * the last server request.
     */
    public String appId;
    public PreferenceStore preferenceStore;
    /**
     * Rebuilt by loadDataFile from the comma-separated package list; when it is empty
     * validateAppInfo accepts any package.
     */
    public List<String> allowedPackageNames = new ArrayList<>();

    public QNUser user;

    /**
     * The handler is built here, and Handler's implicit no-argument constructor binds it to the
     * calling thread's Looper, so the first getInstance call must come from a thread that has one.
     * The shared PreferenceStore is created only if none exists yet, and a fresh QNConfig replaces
     * whatever SdkSettings held.
     */
    private QNBleApi(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new WeakContextHandler(context.getApplicationContext());
        Context applicationContext = context.getApplicationContext();
        if (PreferenceStore.instance == null) {
            PreferenceStore.instance = new PreferenceStore(applicationContext.getApplicationContext());
        }
        preferenceStore = PreferenceStore.instance;
        SdkSettings.getInstance().config = new QNConfig();
    }

    /**
     * Creates the single instance on the first call; later calls return it and ignore their
     * context argument.
     */
    public static QNBleApi getInstance(Context context) {
        if (InstanceHolder.instance == null) {
            InstanceHolder.instance = new QNBleApi(context.getApplicationContext());
        }
        return InstanceHolder.instance;
    }

    /**
     * Holds the process-wide instance; the lint suppression covers its static Context reference,
     * which is the application context.
     */
    @SuppressLint("StaticFieldLeak")
    public static class InstanceHolder {
        public static QNBleApi instance = null;
    }

    /**
     * Runs three blocking checks in order: BLE hardware, Bluetooth switched on, location
     * permission. The first failure stores its status, reports it and returns false, so the
     * callback fires at most once and never on success. A disabled location service is only logged
     * and still returns true.
     */
    public final boolean checkBle(@NonNull QNResultCallback callback) {
        if (!BleUtils.isBleSupported(this.context)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "checkBle--不支持蓝牙BLE");
            return false;
        }
        if (!BleUtils.isBluetoothOpen(this.context)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "checkBle--没有开启蓝牙");
            return false;
        }
        if (!BleUtils.hasLocationPermission(this.context)) {
            checkStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "checkBle--没有定位权限");
            return false;
        }
        if (!BleUtils.isLocationEnabled(this.context)) {
            QNLogUtils.log(TAG, "checkBle--没有开启定位功能，可能导致扫描不到设备");
        }
        return true;
    }

    /**
     * 初始化SDK，只有在正确初始化并且验证合法才能进行对QNApi的其它操作
     *
     * @param appId    SDK使用方的app id.
     * @param filePath 动态文件数据的ffile形式路径
     */
    public void initSdk(@NonNull String appId, @NonNull String filePath, @NonNull QNResultCallback resultCallback) {
        // Without BLE support it fails before storing anything, so no load starts and no receivers
        // are registered.
        if (!BleUtils.isBleSupported(this.context)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "initSdk--手机设备不支持蓝牙BLE");
            return;
        }
        this.appId = appId;
        try {
            // InitTask reads the callback from this field, so it has to be set before execute.
            this.resultCallback = resultCallback;
            new InitTask(this).execute(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.log(TAG, ExceptionFormatter.format(e, MessageBuilder.of("读取文件数据异常：")));
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }

        // 初始化广播接收者
        if (connectionReceiver != null) {
            // Unregistering the receiver left by an earlier initSdk call keeps repeated calls from
            // stacking receivers; these registrations happen even when starting the task threw.
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(connectionReceiver);
        }
        connectionReceiver = new ConnectionStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        filter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        filter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        filter.addAction("com.dravanex.ble.DEVICE_READY");
        filter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(connectionReceiver, filter);

        // 初始化本地蓝牙状态广播接收者
        if (bluetoothStateReceiver != null) {
            // The Bluetooth state change is a system broadcast, so this receiver is registered and
            // unregistered through the context rather than LocalBroadcastManager.
            this.context.unregisterReceiver(bluetoothStateReceiver);
        }
        bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        this.context.registerReceiver(bluetoothStateReceiver, mFilter);
    }


    /**
     * 解析数据文件，初始化业务数据（在后台线程操作）
     *
     * @param path             String 数据文件的path形式路径文件
     * @param needToCheckAppId boolean 是否需要验证app id
     * @param result           结果回调
     */
    public final void loadDataFile(@NonNull String path, boolean needToCheckAppId, final QNResultCallback result) {

        boolean isAsset = false;
        if (path != null) {
            isAsset = path.startsWith("file:///android_asset/");
        }
        boolean exists = false;
        if (isAsset) {
            String fileName = path.split("/")[path.split("/").length - 1];
            try {
                InputStream is = context.getAssets().open(fileName);
                if (is != null) {
                    is.close();
                }
                exists = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the asset check failed, the path is tested as an ordinary file; a missing or
        // unreadable file gives ERROR_FIRST_DATA_FILE_URI.
        if (!exists) {
            File file = new File(path);
            exists = file.exists() && file.canRead();
        }
        if (!exists) {
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            result.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        String jsonString = "";
        FileData data = null;
        // A read failure is only logged; jsonString stays empty and the check below rejects it
        // with the same file error.
        try {
            if (path != null && path.startsWith("file:///android_asset/")) {
                jsonString = FileUtils.readAsset(context, path.replace("file:///android_asset/", ""));
            } else {
                jsonString = FileUtils.readFile(new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.log("同步读取文件数据异常：" + e.getLocalizedMessage());
        }
        jsonString = jsonString.replaceAll("\\n", "").trim();
        if (jsonString == null || jsonString.isEmpty()) {
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            result.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        jsonString = EncryptUtils.decrypt(jsonString);
        // Missing keys take the opt defaults, an empty string or 0, and physique_flag is copied
        // only when present, leaving FileData's own value otherwise. A missing models array makes
        // rep null so the loop throws, which like any parse error leaves data null.
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            FileData fileData = new FileData();
            fileData.appId = jsonObject.optString("app_id");
            fileData.serverType = jsonObject.optInt("server_type");
            fileData.packageNameArray = jsonObject.optString("package_name_array");
            fileData.connectOther = jsonObject.optInt("connect_other");
            fileData.defaultModel = jsonObject.optString("default_model");
            fileData.defaultMethod = jsonObject.optInt("default_method");
            fileData.defaultIndexFlag = jsonObject.optLong("default_index_flag");
            fileData.defaultAddedFlag = jsonObject.optInt("default_added_flag");
            fileData.updateTimeStamp = jsonObject.optLong("update_time_stamp");
            if (jsonObject.has("physique_flag")) {
                fileData.physiqueFlag = jsonObject.optInt("physique_flag");
            }
            JSONArray rep = jsonObject.optJSONArray("models");
            ArrayList<FileData.ModelsBean> models = new ArrayList<>();
            for (int i = 0; i < rep.length(); i++) {
                FileData.ModelsBean child = new FileData.ModelsBean();
                JSONObject temp = rep.optJSONObject(i);
                child.model = temp.optString("model");
                child.method = temp.optInt("method");
                child.internalModel = temp.optString("internal_model");
                child.bodyIndexFlag = temp.optLong("body_index_flag");
                child.addedIndexFlag = temp.optInt("added_index_flag");
                models.add(child);
            }
            fileData.models = models;
            data = fileData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any decryption or JSON failure ends here with ERROR_INIT_FILE, logging the decrypted
        // text.
        if (data == null) {
            QNLogUtils.log(TAG, "decodeFileData--解析出来的数据异常：" + jsonString);
            checkStatus = CheckStatus.ERROR_INIT_FILE;
            result.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // The recursive calls below pass true when re-reading the saved server copy; if the
        // repository already holds a newer timestamp or another app id, that copy is not applied
        // and the repository's current contents are validated instead.
        if (needToCheckAppId) {
            if (ModelsBeanRepository.updateTimeStamp > data.updateTimeStamp || !ModelsBeanRepository.appId.equals(data.appId)) {
                validateAppInfo(result);
                return;
            }
        }

        // This match ignores case but validateAppInfo compares exactly: instance id abc with file
        // id ABC passes here, ABC is stored in the repository, and validation then reports
        // ERROR_INVALIDATE_APP_ID.
        if (!appId.equalsIgnoreCase(data.appId)) {
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            result.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // A substring test on the raw comma-separated text, looser than validateAppInfo's
        // whole-entry match: with com.a.app,com.b listed, package com.a passes here but later
        // fails with ERROR_PACKAGE_NAME.
        if (!TextUtils.isEmpty(data.packageNameArray) && !data.packageNameArray.contains(context.getPackageName())) {
            checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
            result.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // From here the file's values replace the static repository contents; the model list is
        // cleared first so models from an earlier load do not remain.
        ModelsBeanRepository.appId = data.appId;
        ModelsBeanRepository.connectOther = data.connectOther;
        ModelsBeanRepository.defaultModel = data.defaultModel;
        ModelsBeanRepository.defaultMethod = data.defaultMethod;
        ModelsBeanRepository.defaultIndexFlag = data.defaultIndexFlag;
        ModelsBeanRepository.defaultAddedFlag = data.defaultAddedFlag;
        ModelsBeanRepository.updateTimeStamp = data.updateTimeStamp;
        ModelsBeanRepository.models.clear();
        List<FileData.ModelsBean> models = data.models;
        if (models != null && !models.isEmpty()) {
            ModelsBeanRepository.models.addAll(data.models);
        }

        // Only a first-pass load of a server type 0 file contacts the server; re-reads of the
        // saved copy pass true and never request again, which limits the recursion to one extra
        // level.
        final boolean needRequest = data.serverType == 0 && !needToCheckAppId;
        allowedPackageNames.clear();
        if (!TextUtils.isEmpty(data.packageNameArray)) {
            allowedPackageNames.addAll(Arrays.asList(data.packageNameArray.split(",")));
        }
        // The callback is answered here already, and every path below reports a second time
        // through the reload, validateAppInfo or the app id error, so one load can give the caller
        // two results.
        validateAppInfo(result);
        if (!needRequest) {
            return;
        }
        //距上次请求不足30分钟时不再请求服务器
        long until = System.currentTimeMillis() - preferenceStore.preferences.getLong(appId, 0L);
        if (until < 1_800_000) {
            loadDataFile(FileUtils.getFilePath(context), true, result); //继续读取之前的配置文件
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("business_app_id", appId);
            params.put("current_sdk_version", "0.1.0");
            String response = HttpClient.request("https://sdk.scale-vendor.example//open_api/sdk/init", params);
            // The response is decrypted here only to read its code; it is written to disk as
            // received, so the reload decrypts it again.
            String rep = EncryptUtils.decrypt(response);
            JSONObject jbo = new JSONObject(rep);
            String code = jbo.getString("code");
            // Code 50000 sets ERROR_INVALIDATE_APP_ID and stops; 20001 becomes an exception so the
            // catch falls back to the saved copy; any other code is treated as success.
            if (code.equalsIgnoreCase("50000")) {
                checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                result.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            } else if (code.equalsIgnoreCase("20001")) {
                QNLogUtils.log(TAG, "请求服务器数据时，服务器提示频繁");
                throw new Exception("请求服务器数据时，服务器提示频繁");
            }
            //保存请求时间
            SharedPreferences.Editor editor = preferenceStore.preferences.edit();
            editor.putLong(appId, System.currentTimeMillis());
            editor.commit();
            //保存配置文件
            if (FileUtils.writeFile(context, response)) {
                loadDataFile(FileUtils.getFilePath(context), true, result);
            } else {
                QNLogUtils.log(TAG, "写文件到本地时出错");
                throw new Exception("写文件到本地时出错");
            }
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.log(TAG, MessageBuilder.of("请求异常").append(e.getLocalizedMessage()).toString());
            File savedFile = new File(FileUtils.getFilePath(context));
            if (!(savedFile.exists() && savedFile.canRead())) {
                validateAppInfo(result);
                return;
            }
            loadDataFile(FileUtils.getFilePath(context), true, result);
        }
    }

    /**
     * Derives checkStatus from shared state only: the instance app id must equal the repository's
     * exactly, and a non-empty allowed list must hold the package name as a whole entry.
     * sdkInitialized is cleared first so it is never true during a failing check; on success a
     * default scan configuration is installed before it is set. A non-null callback receives the
     * status on both outcomes.
     */
    public final void validateAppInfo(QNResultCallback resultCallback) {

        final String tempAppId = appId;
        sdkInitialized = false;
        CheckStatus status;
        final String currentAppId = ModelsBeanRepository.appId;
        if (tempAppId == null || !tempAppId.equals(currentAppId)) {
            status = CheckStatus.ERROR_INVALIDATE_APP_ID;
        } else if (!allowedPackageNames.isEmpty()) {
            String packageName = context.getPackageName();
            boolean matches = false;
            for (String name : allowedPackageNames) {
                if (name.equals(packageName)) {
                    matches = true;
                    break;
                }
            }
            status = matches ? CheckStatus.OK : CheckStatus.ERROR_PACKAGE_NAME;
        } else {
            status = CheckStatus.OK;
        }
        checkStatus = status;

        if (checkStatus.equals(CheckStatus.OK)) {
            ScanConfigManager.getInstance().scanConfig = new ScanConfig.ScanConfigBuilder().build();
            sdkInitialized = true;
            if (resultCallback != null) {
                resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        } else {
            sdkInitialized = false;
            if (resultCallback != null) {
                resultCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        }
    }

    /**
     * Calls loadDataFile with the first parameter as path and needToCheckAppId false in
     * doInBackground. An empty path or a missing callback is only logged, so the caller then gets
     * no result at all.
     */
    public static class InitTask extends BackgroundTask {

        public InitTask(QNBleApi instance) {
            super(instance);
        }

        @Override
        public void onPreExecute(Object instance) {
        }

        @Override
        public Object doInBackground(Object instance, Object[] params) {
            QNBleApi api = (QNBleApi) instance;
            String dataUri = ((String[]) params)[0];
            if (!TextUtils.isEmpty(dataUri) && api.resultCallback != null) {
                api.loadDataFile(dataUri, false, api.resultCallback);
            } else {
                QNLogUtils.log("QNAsyncTask", "doInBackground中数据异常:" + dataUri);
            }
            return null;
        }

        /**
         * Runs after the load; clearing the field stops the API from holding the caller's
         * callback.
         */
        @Override
        public void onPostExecute(Object instance, Object result) {
            ((QNBleApi) instance).resultCallback = null;
        }
    }

    /**
     * 断开连接
     *
     * @param address String 设备的mac地址，必须保证是当前正在连接的设备的mac，才可断开连接
     */
    public void disconnectDevice(@NonNull String address, @NonNull QNResultCallback callback) {
        // An uninitialized SDK, an empty address or a mac that differs from the current device
        // only set checkStatus and log; the callback is not called in those cases.
        if (!sdkInitialized) {
            checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            QNLogUtils.log(TAG, "disconnectDevice--还未初始化就调用了此方法");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            QNLogUtils.log(TAG, "设置断开的设备mac为Null");
            return;
        }
        // With no current device the status becomes OK but nothing is posted, so the callback is
        // not invoked here either.
        if (device == null) {
            QNLogUtils.log(TAG, "disconnectDevice--还没有设置连接设备就调用断开连接");
            checkStatus = CheckStatus.OK;
        } else if (!address.equals(device.mac)) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            QNLogUtils.log(TAG, "disconnectDevice--设置断开的设备不是当前连接的设备");
        } else {
            // Dispatch is by the device's type code: 120 without force uses only the broadcast
            // service, 140 and 160 their lazily created managers, and any other code, including
            // 120 with force, stops both the BLE and broadcast services and the
            // ScaleFoodietManager.
            int deviceType = device.deviceType;
            if (deviceType == 120 && !device.force) {
                // JobIntentService expects one job ID per service class, so each service keeps its
                // own constant: 10001 for the broadcast service and 10002 for the BLE service.
                JobIntentService.enqueueWork(context, ScaleBroadcastService.class, 10001,
                        new Intent("ACTION_BROADCAST_DISCONNECT"));
            } else if (deviceType == 140) {
                if (ScaleWspBleServiceManager.instance == null) {
                    ScaleWspBleServiceManager.instance = new ScaleWspBleServiceManager(context);
                }
                ScaleWspBleServiceManager.instance.disconnect();
            } else if (deviceType == 160) {
                if (HeightScaleBleServiceManager.instance == null) {
                    HeightScaleBleServiceManager.instance = new HeightScaleBleServiceManager(context);
                }
                HeightScaleBleServiceManager.instance.disconnect();
            } else {
                JobIntentService.enqueueWork(context, ScaleBleService.class, 10002,
                        new Intent("ACTION_SCALE_BLE_DISCONNECT"));
                JobIntentService.enqueueWork(context, ScaleBroadcastService.class, 10001,
                        new Intent("ACTION_BROADCAST_DISCONNECT"));
                if (ScaleFoodietManager.instance == null) {
                    ScaleFoodietManager.instance = new ScaleFoodietManager(context);
                }
                ScaleFoodietManager.instance.disconnect();
            }
            QNLogUtils.log(TAG, "disconnectDevice方法调用");
            // The confirmation follows a fixed 200 ms on the handler's thread rather than any
            // disconnect event; until it runs, device still holds the old value.
            handler.postDelayed(new DisconnectRunnable(this, callback), 200);
        }
    }

    /**
     * 设置测量数据的监听: the scale services' data broadcasts reach the listener through one
     * receiver, which serves both the BLE and the wsp scales; it stays unbound (and drops every
     * broadcast) until connectDevice puts the connected scale and its user into it.
     */
    public void setDataListener(QNScaleDataListener listener) {
        if (dataEventReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(dataEventReceiver);
        }
        dataEventReceiver = new DataEventReceiver(null, null, listener);
        // Both fields point at the same object, so replacing the listener replaces the receiver
        // for both paths.
        wspEventReceiver = dataEventReceiver;
        IntentFilter dataFilter = new IntentFilter();
        dataFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        dataFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        // The connection-state action is also in initSdk's connection receiver filter, so both
        // receivers get that broadcast.
        dataFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        dataFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        dataFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(dataEventReceiver, dataFilter);
    }

    /**
     * 注册后可以取到当前扫描到的BLE设备信息
     */
    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener) {
        if (discoveryReceiver != null) {
            // A failure to unregister the previous receiver is printed and ignored so the new one
            // is still registered.
            try {
                LocalBroadcastManager.getInstance(this.context).unregisterReceiver(discoveryReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.discoveryListener = listener;
        // The receiver gets the handler and context along with the listener, which is also kept in
        // discoveryListener.
        discoveryReceiver = new DeviceDiscoveryReceiver(listener, handler, context);
        IntentFilter discoveryFilter = new IntentFilter();
        discoveryFilter.addAction("action_device_appear");
        discoveryFilter.addAction("action_start_scan");
        discoveryFilter.addAction("action_stop_scan");
        discoveryFilter.addAction("action_scan_fail");
        LocalBroadcastManager.getInstance(this.context).registerReceiver(discoveryReceiver, discoveryFilter);
        QNLogUtils.log(TAG, "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    /**
     * Keeps only a weak reference to the context, so the handler does not hold it alive.
     */
    public static class WeakContextHandler extends Handler {

        public final WeakReference<Context> contextRef;

        public WeakContextHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = this.contextRef.get();
        }
    }
}
