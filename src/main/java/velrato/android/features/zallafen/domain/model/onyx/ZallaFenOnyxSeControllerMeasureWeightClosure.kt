/*
 * Handles scan hits during a weigh: a hit whose MAC differs from the one stored in zallaFenOnyxSe
 * is ignored, and a match runs the whole connect sequence inline. That sequence checks the SDK
 * state and listeners, turns the QNUser (or a default one) into a clamped BleUser, and builds a
 * BleScale with an algorithm and a derived type. It then picks one of five routes by raw device
 * type and flags. Along the way it writes the device and user into the controller's QNBleApi, its
 * cache and both receivers, and writes the user operation into the ScaleConfigManager singleton.
 */
package velrato.android.features.zallafen.domain.model.onyx

import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.google.android.exoplayer2.extractor.ogg.ExoCallbackAdapter
import com.dravanex.heightscale.ble.HeightScaleBleServiceManager
import com.dravanex.qnble.utils.QNLogUtils
import com.dravanex.scale.config.ScaleConfigManager
import com.dravanex.scale.measure.MeasurePresenter
import com.dravanex.scale.measure.ble.ScaleBleService
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService
import com.dravanex.scale.model.BleScale
import com.dravanex.scale.model.BleScaleConfig
import com.dravanex.scale.model.BleUser
import com.dravanex.scale.model.IndicateConfig
import com.dravanex.scale.wsp.ble.ScaleWspBleServiceManager
import com.dravanex.scale.wsp.decoder.WspMeasurePresenter
import com.qn.device.constant.CheckStatus
import com.qn.device.constant.UserGoal
import com.qn.device.constant.UserShape
import com.qn.device.listener.QNBleDeviceDiscoveryListener
import com.qn.device.out.QNBleApi
import com.qn.device.out.QNBleBroadcastDevice
import com.qn.device.out.QNBleDevice
import com.qn.device.out.QNBleKitchenDevice
import com.qn.device.out.QNIndicateConfig
import com.qn.device.out.QNUser
import scale.sdk.support.ble.MessageBuilder
import scale.sdk.support.config.QnConfigHolder
import scale.sdk.support.util.DateUtils
import scale.sdk.support.util.ShapeGoalMatcher
import java.util.Calendar

/**
 * On a scan hit for the stored scale's MAC, builds the SDK user and scale records and starts the
 * matching connection service; the result is left in QNBleApi.checkStatus.
 */
class ZallaFenOnyxSeControllerMeasureWeightClosure(
    private val controller: ZallaFenOnyxSeController,
    private val user: QNUser?
) : QNBleDeviceDiscoveryListener {

    override fun onStopScan() = Unit

    override fun onStartScan() = Unit

    /**
     * Kotlin string comparison is exact and case-sensitive, so a stored MAC in a different case
     * never matches; a null device throws at the !!.
     */
    override fun onDeviceDiscover(device: QNBleDevice?) {
        val scanned = device!!
        if (controller.zallaFenOnyxSe.getMacAddress() != scanned.mac) {
            return
        }

        val scaleApi = controller.scaleApi
        // The checks in this method pass a callback that discards their result, so outcomes travel
        // only through return values and checkStatus.
        val checkCallback = ExoCallbackAdapter.IGNORE_RESULT

        // measureWeight builds this closure with a null user, so on that path the default user
        // below is always built.
        var qnUser = user
        // This branch records its own status and skips the shared assignment at the end, which
        // lives inside the else.
        if (!QNBleApi.sdkInitialized) {
            QNBleApi.checkStatus = CheckStatus.ERROR_NOT_INIT_SDK
            QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice还未初始化就调用了此方法")
            QNBleApi.checkStatus.code
            QNBleApi.checkStatus.msg
            QNLogUtils.log(
                "QNBleApi-qnsdkX-2.5.6",
                MessageBuilder.create("connectDevice--").append(QNBleApi.checkStatus.msg).toString()
            )
        } else {
            val checkStatus: CheckStatus
            // The MAC already equals the stored one, so this fires only when the stored MAC is
            // itself empty or null.
            if (TextUtils.isEmpty(scanned.mac)) {
                QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--device==null")
                checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT
            } else {
                if (qnUser == null) {
                    // No user given: fall back to a default 30 year old user
                    QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--qnUser==null,构建默认user")
                    // Gender "male" lets the gender check below pass with 1, and SHAPE_NONE with
                    // GOAL_NONE is what ShapeGoalMatcher later receives.
                    qnUser = QNUser()
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.YEAR, -30)
                    qnUser.init(
                        "123456789",
                        170,
                        "male",
                        calendar.time,
                        0,
                        UserShape.SHAPE_NONE,
                        UserGoal.GOAL_NONE,
                        0.0,
                        0,
                        0,
                        null
                    )
                    QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "构建用户:$qnUser")
                }
                // Both receivers must exist: a missing data receiver, or a missing wsp receiver in
                // the final else, each ends with ERROR_MISS_DATA_LISTENER.
                if (scaleApi.dataEventReceiver == null) {
                    QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--mDataEventReceiver==null")
                    checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER
                } else if (scaleApi.wspEventReceiver != null) {
                    // A false checkBle returns at once, without this method assigning checkStatus.
                    if (!scaleApi.checkBle(checkCallback)) {
                        return
                    }
                    // Null here later means an invalid gender and leads to ERROR_USER_GENDER after
                    // the if below.
                    var bleUser: BleUser? = BleUser()

                    // Exact, case-sensitive match: "male" gives 1, "female" gives 0, and anything
                    // else, such as "Male", gives -1.
                    val gender = if (qnUser.gender.equals("male")) {
                        1
                    } else if (qnUser.gender.equals("female")) {
                        0
                    } else {
                        -1
                    }
                    if (gender == -1) {
                        QNLogUtils.logLevel
                        bleUser = null
                    } else if (bleUser != null) {
                        // Height is clamped to 40..240: for example, 250 becomes 240 and 30
                        // becomes 40, while the default user's 170 passes unchanged.
                        val rawHeight: Int = qnUser.height
                        val userHeight =
                            if (rawHeight < 40) 40 else if (rawHeight > 240) 240 else rawHeight
                        var date = qnUser.birthday
                        // Birthdays are clamped to ages 3..80: age 2 gets the birthday of a 3 year
                        // old, and age 85 gets that of an 80 year old; ageOf serves only these two
                        // tests.
                        var ageOf =
                            DateUtils.ageOf(date)
                        if (ageOf < 3) {
                            date = DateUtils.dateOfAge(3)
                            ageOf = 3
                        }
                        if (ageOf > 80) {
                            date = DateUtils.dateOfAge(80)
                        }
                        bleUser.birthday = date
                        bleUser.gender = gender
                        bleUser.height = userHeight
                        bleUser.userId = qnUser.userId
                        // clothesWeight, index and secret pass through unchecked.
                        bleUser.clothesWeight = qnUser.clothesWeight

                        bleUser.index = qnUser.index
                        bleUser.secret = qnUser.secret
                        val config: QNIndicateConfig? = qnUser.indicateConfig
                        // The SDK's indicate settings are copied field by field into the
                        // scale-side IndicateConfig; a null config stays null.
                        bleUser.indicateConfig = if (config == null) null else {
                            val qnIndicateConfig = IndicateConfig()
                            qnIndicateConfig.showUserName = config.showUserName
                            qnIndicateConfig.showBmi = config.showBmi
                            qnIndicateConfig.showBone = config.showBone
                            qnIndicateConfig.showFat = config.showFat
                            qnIndicateConfig.showMuscle = config.showMuscle
                            qnIndicateConfig.showWater = config.showWater
                            qnIndicateConfig.showHeartRate = config.showHeartRate
                            qnIndicateConfig.showWeather = config.showWeather
                            qnIndicateConfig.weightExtend = config.weightExtend
                            qnIndicateConfig.showVoice = config.showVoice
                            qnIndicateConfig
                        }
                        // Only users older than 17 can have athleteType set to 1, from a strong shape with
                        // the POWER_OFTEN_EXERCISE goal or an athlete type of 1; younger users always get
                        // 0.
                        if (DateUtils.ageOf(qnUser.birthday) > 17) {
                            val shape: UserShape = qnUser.shapeType
                            val goal: UserGoal = qnUser.goalType
                            bleUser.athleteType = if (UserShape.SHAPE_STRONG === shape && UserGoal.POWER_OFTEN_EXERCISE == goal || qnUser.athleteType == 1) {
                                1
                            } else {
                                0
                            }
                        } else {
                            bleUser.athleteType = 0
                        }
                    }


                    // bleUser is non-null exactly when gender was 0 or 1. The writes below happen
                    // before the algorithm check, so an ERROR_USER_SHAPE_GOAL_TYPE return still
                    // leaves the device and user stored in the API and receivers.
                    if (bleUser != null) {

                        // stopDeviceDiscovery reads scaleApi.device, so from here on it takes its
                        // device branch instead of stopping the scanner.
                        scaleApi.device = scanned
                        scaleApi.user = qnUser

                        // Entries are keyed by MAC, so a repeat hit for the same scale replaces
                        // the earlier device object.
                        val bleDeviceCache = scaleApi.deviceCache
                        if (bleDeviceCache != null) {
                            bleDeviceCache.put(scanned.mac, scanned)
                        }
                        val dataEventReceiver = scaleApi.dataEventReceiver
                        if (dataEventReceiver != null) {
                            dataEventReceiver.mDevices[scanned.mac] = scanned
                            dataEventReceiver.mUser = qnUser
                        }
                        val wspEventReceiver = scaleApi.wspEventReceiver
                        if (wspEventReceiver != null) {
                            wspEventReceiver.mDevices[scanned.mac] = scanned
                            wspEventReceiver.mUser = qnUser
                        }


                        // Translates the configured data mode into the scale's flag value
                        val qnConfig = QnConfigHolder.get().qnConfig
                        // A missing config counts as 0. Values 0..4 become the bit 1 shl n (for
                        // example, 3 gives 8), and any other value passes on unchanged.
                        var userOp: Int = if (qnConfig == null) 0 else qnConfig.userOperation
                        if (userOp == 0) {
                            userOp = 1
                        } else if (userOp == 1) {
                            userOp = 2
                        } else if (userOp == 2) {
                            userOp = 4
                        } else if (userOp == 3) {
                            userOp = 8
                        } else if (userOp == 4) {
                            userOp = 16
                        }
                        // The change is written back to the ScaleConfigManager singleton before
                        // any route below runs, so every route starts after the new userOperation
                        // is in place.
                        val config: BleScaleConfig = ScaleConfigManager.getInstance().config
                        config.userOperation = userOp
                        ScaleConfigManager.getInstance().config = config

                        val bleScale = BleScale()
                        // A -1 match fails with ERROR_USER_SHAPE_GOAL_TYPE and returns, recording
                        // its own status instead of using the shared assignment at the end.
                        var algorithm: Int = ShapeGoalMatcher.match(qnUser.shapeType, qnUser.goalType)
                        if (algorithm == -1) {
                            QNBleApi.checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE
                            QNBleApi.checkStatus.code
                            QNBleApi.checkStatus.msg
                            QNLogUtils.log(
                                "QNBleApi-qnsdkX-2.5.6",
                                MessageBuilder.create("connectDevice--匹配算法失败:").append(QNBleApi.checkStatus.msg).toString()
                            )
                            return
                        }
                        // Results 0 and 10 defer to the scanned device's own method; any other
                        // result is kept.
                        if (algorithm == 0 || algorithm == 10) {
                            algorithm = scanned.method
                        }
                        QNLogUtils.log(
                            "QNBleApi-qnsdkX-2.5.6",
                            "connectDevice--使用算法:" + algorithm
                        )
                        // bleScale takes the algorithm before the type-140 remap, so on that route
                        // the scale and user differ: algorithm 2 with athleteType 0 leaves
                        // bleScale at 2 and sets bleUser to 3.
                        bleScale.algorithm = algorithm
                        bleScale.mac = scanned.mac
                        bleScale.modelId = scanned.modelId
                        QNLogUtils.log(
                            "QNBleApi-qnsdkX-2.5.6",
                            MessageBuilder.create("connectDevice--秤类型:").append(scanned.deviceType).toString()
                        )


                        // Routing below uses this raw type, not the derived bleScale.scaleType.
                        // For example, raw 120 without force but with secondGeneration becomes 121
                        // and still takes the broadcast route. Raw 140 without force first gets
                        // 100, 130 or 127 and is then overwritten to 131.
                        val scaleType = scanned.deviceType
                        // Type 120 without force becomes 120 or 121 depending on secondGeneration; other devices
                        // map by flag in the order force, scaleWithUserIndex, eightElectrodes, defaulting to 100.
                        if (scaleType == 120 && !scanned.force) {
                            bleScale.scaleType =
                                if (!scanned.secondGeneration) 120 else 121
                        } else {
                            bleScale.scaleType =
                                if (scanned.force) 124 else if (scanned.scaleWithUserIndex) 130 else if (scanned.eightElectrodes) 127 else 100
                        }
                        // Devices of type 120 or with force set use the broadcast service in the else
                        // branch; the rest connect over Bluetooth.
                        if (scaleType != 120 && !scanned.force) {
                            // Type 140 is the only route that sets wsp on the scale and the wsp
                            // flags on the user.
                            if (scaleType == 140) {
                                bleScale.scaleType = 131
                                bleScale.wsp = true
                                // Type 140 remaps algorithms 1..6 to 6, 3, 1, 2, 4, 5, shifted by
                                // 10 when athleteType is set; e.g. algorithm 2 with athleteType 1 gives 13. Other
                                // values pass through unchanged.
                                val offset: Int = if (bleUser.athleteType == 0) 0 else 10
                                when (algorithm) {
                                    1 -> algorithm = offset + 6
                                    2 -> algorithm = offset + 3
                                    3 -> algorithm = offset + 1
                                    4 -> algorithm = offset + 2
                                    5 -> algorithm = offset + 4
                                    6 -> algorithm = offset + 5
                                }
                                bleUser.algorithm = algorithm
                                bleUser.wspUser = true
                                bleUser.wspRegister = true
                                if (scanned.visitorMode) {
                                    bleScale.visitor = true
                                    // With visitorMode set, the user's algorithm is forced to 7, replacing
                                    // the remapped value.
                                    bleUser.algorithm = 7
                                }
                                val context = scaleApi.context
                                // The manager is a static singleton created once from the API's
                                // context; each hit overwrites its user, scale, MAC and wifi
                                // settings.
                                if (ScaleWspBleServiceManager.instance == null) {
                                    ScaleWspBleServiceManager.instance = ScaleWspBleServiceManager(context)
                                }
                                val wspManager = ScaleWspBleServiceManager.instance
                                wspManager.bleUser = bleUser
                                wspManager.bleScale = bleScale
                                wspManager.mac = bleScale.mac
                                wspManager.wifiConfig = bleScale.wifiConfig
                                QNLogUtils.log(
                                    "ScaleWspBleServiceManager",
                                    MessageBuilder.create("wsp连接传入的用户信息：").append(bleUser.toString()).toString()
                                )
                                QNLogUtils.log(
                                    "ScaleWspBleServiceManager",
                                    MessageBuilder.create("wsp连接传入的秤端信息：").append(bleScale.toString()).toString()
                                )
                                // The presenter is built once with the MAC and context; later hits
                                // only update its MAC, so it keeps its first context.
                                val presenter = wspManager.presenter
                                if (presenter == null) {
                                    wspManager.presenter = WspMeasurePresenter(wspManager.mac, wspManager.context)
                                } else {
                                    presenter.mac = wspManager.mac
                                }
                                // connect uses the MAC just copied from bleScale, which is the
                                // scanned MAC.
                                wspManager.connect(wspManager.mac)
                                QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--开启wsp蓝牙体脂秤连接服务")
                            } else if (scanned.lefu) {
                                try {
                                    QNLogUtils.log(
                                        "QNBleApi-qnsdkX-2.5.6",
                                        "connectDevice--开启蓝牙乐福秤连接服务,但是该版本已经屏蔽此功能"
                                    )
                                } catch (e: Exception) {
                                    QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--乐福秤连接服务不存在")
                                }
                            } else if (scaleType == 160) {
                                val context = scaleApi.context
                                if (HeightScaleBleServiceManager.instance == null) {
                                    HeightScaleBleServiceManager.instance = HeightScaleBleServiceManager(context)
                                }
                                val heightManager = HeightScaleBleServiceManager.instance
                                heightManager.bleUser = bleUser
                                heightManager.bleScale = bleScale
                                val mac = bleScale.mac
                                heightManager.mac = mac
                                heightManager.config.unit = bleScale.unit
                                val presenter = heightManager.presenter
                                if (presenter == null) {
                                    heightManager.presenter = MeasurePresenter(mac, heightManager.context)
                                } else {
                                    presenter.mac = mac
                                }
                                heightManager.connect(mac)
                                QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--开启身高一体机连接服务")
                            } else {
                                // Every other non-broadcast device goes to ScaleBleService as
                                // queued work carrying the scale and user as extras.
                                val context = scaleApi.context
                                ScaleBleService.JOB_ID
                                val intent = Intent("ACTION_SCALE_BLE_START_CONNECT")
                                // putExtra accepts these objects only as Parcelable or
                                // Serializable types, so BleScale and BleUser are one of these.
                                intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", bleScale)
                                intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", bleUser)
                                // JobIntentService requires one fixed job id per service class, so
                                // 10002 must stay constant for ScaleBleService, just as 10001 must
                                // for ScaleBroadcastService below.
                                JobIntentService.enqueueWork(context, ScaleBleService::class.java, 10002, intent)
                                QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--开启蓝牙体脂秤连接服务")
                            }
                        } else {
                            // The shared config's broadcastMode is set to 0 before the service is
                            // queued; a missing config skips this step silently.
                            val broadcastConfig = QnConfigHolder.get().qnConfig
                            if (broadcastConfig != null) {
                                broadcastConfig.broadcastMode = 0
                            }
                            val context = scaleApi.context
                            ScaleBroadcastService.JOB_ID
                            val intent = Intent("ACTION_BROADCAST_START_CONNECT")
                            intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", bleScale)
                            intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", bleUser)
                            intent.putExtra("com.dravanex.scale.constant.EXTRA_NOT_CHECK_GPS_PERMISSION", false)
                            JobIntentService.enqueueWork(context, ScaleBroadcastService::class.java, 10001, intent)
                            QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--开启蓝牙广播秤连接服务")
                        }
                        // OK is set once a route has been started; for the queued routes the work
                        // runs later, so OK says nothing about whether the scale actually
                        // connects.
                        QNBleApi.checkStatus = CheckStatus.OK
                        QNBleApi.checkStatus.code
                        QNBleApi.checkStatus.msg
                        QNLogUtils.log("QNBleApi-qnsdkX-2.5.6", "connectDevice--蓝牙连接服务开启成功,开始连接")
                        // Returning here keeps the shared failure assignment at the end from
                        // overwriting OK.
                        return
                    }
                    // Reached only when bleUser is null, which means the gender mapped to -1.
                    QNLogUtils.log("QNUser", "connectDevice--qnUser中的性别设置异常")
                    checkStatus = CheckStatus.ERROR_USER_GENDER
                } else {
                    QNLogUtils.logLevel
                    checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER
                }
            }
            // Every failure path that does not return early ends here with its status recorded in
            // QNBleApi.checkStatus.
            QNBleApi.checkStatus = checkStatus
            checkStatus.code
            QNBleApi.checkStatus.msg
        }
    }

    /**
     * Kitchen and broadcast device hits are ignored, so only onDeviceDiscover can start a
     * connection.
     */
    override fun onKitchenDeviceDiscover(device: QNBleKitchenDevice?) = Unit

    override fun onBroadcastDeviceDiscover(device: QNBleBroadcastDevice?) = Unit

    override fun onScanFail(index: Int) = Unit

}
