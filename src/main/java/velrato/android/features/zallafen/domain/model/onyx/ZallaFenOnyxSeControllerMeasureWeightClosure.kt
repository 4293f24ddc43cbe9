package velrato.android.features.zallafen.domain.model.onyx

import android.content.Intent
import android.text.TextUtils
import androidx.core.app.JobIntentService
import com.google.android.exoplayer2.extractor.ogg.a_2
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
 * matching connection service; the result is left in QNBleApi.o.
 */
class ZallaFenOnyxSeControllerMeasureWeightClosure(
    private val controller: ZallaFenOnyxSeController,
    private val user: QNUser?
) : QNBleDeviceDiscoveryListener {

    override fun a() = Unit

    override fun b() = Unit

    override fun c(device: QNBleDevice?) {
        // Throws if the SDK delivers a null device.
        val scanned = device!!
        // Devices other than the saved scale are ignored, so only that one is connected.
        if (controller.zallaFenOnyxSe.getMacAddress() != scanned.O1) {
            return
        }

        val scaleApi = controller.scaleApi
        val checkCallback = a_2.f2

        var qnUser = user
        // Without an initialised SDK nothing is connected; the status is set to ERROR_NOT_INIT_SDK
        // and logged.
        if (!QNBleApi.p) {
            QNBleApi.o = CheckStatus.ERROR_NOT_INIT_SDK
            QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice还未初始化就调用了此方法")
            QNBleApi.o.code
            QNBleApi.o.msg
            QNLogUtils.b(
                "QNBleApi-qnsdkX-2.5.6",
                MessageBuilder.create("connectDevice--").append(QNBleApi.o.msg).toString()
            )
        } else {
            val checkStatus: CheckStatus
            if (TextUtils.isEmpty(scanned.O1)) {
                QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--device==null")
                checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT
            } else {
                if (qnUser == null) {
                    // No user given: fall back to a default 30 year old user
                    QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--qnUser==null,构建默认user")
                    qnUser = QNUser()
                    val calendar = Calendar.getInstance()
                    // Field 1 of Calendar is YEAR, so this sets the birth date 30 years back.
                    calendar.add(1, -30)
                    qnUser.a(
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
                    QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "构建用户:$qnUser")
                }
                if (scaleApi.m == null) {
                    QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--mDataEventReceiver==null")
                    checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER
                } else if (scaleApi.n != null) {
                    // A false result from this check stops the method without setting any status.
                    if (!scaleApi.a(checkCallback)) {
                        return
                    }
                    var bleUser: BleUser? = BleUser()

                    // The gender must be exactly "male" or "female"; anything else gives -1,
                    // leaves bleUser null and ends in ERROR_USER_GENDER.
                    val gender = if (qnUser.Q1.equals("male")) {
                        1
                    } else if (qnUser.Q1.equals("female")) {
                        0
                    } else {
                        -1
                    }
                    if (gender == -1) {
                        QNLogUtils.a
                        bleUser = null
                    } else {
                        val rawHeight: Int = qnUser.P1
                        val userHeight =
                            if (rawHeight < 40) 40 else if (rawHeight > 240) 240 else rawHeight
                        var date = qnUser.R1
                        var ageOf =
                            DateUtils.ageOf(date)
                        // Ages under 3 are moved to the birth date of a 3 year old.
                        if (ageOf < 3) {
                            date = DateUtils.dateOfAge(3)
                            ageOf = 3
                        }
                        // Ages over 80 take the birth date of an 80 year old; ageOf itself is not
                        // updated, as it is not read afterwards.
                        if (ageOf > 80) {
                            date = DateUtils.dateOfAge(80)
                        }
                        bleUser.P1 = date
                        bleUser.Q1 = gender
                        bleUser.O1 = userHeight
                        bleUser.R1 = qnUser.O1
                        bleUser.V1 = qnUser.V1

                        bleUser.Y1 = qnUser.W1
                        bleUser.Z1 = qnUser.X1
                        val config: QNIndicateConfig? = qnUser.Y1
                        // The indicate config is copied field by field into the SDK's own type; a
                        // null config stays null.
                        bleUser.d2 = if (config == null) null else {
                            val qnIndicateConfig = IndicateConfig()
                            qnIndicateConfig.O1 = config.O1
                            qnIndicateConfig.P1 = config.P1
                            qnIndicateConfig.Q1 = config.Q1
                            qnIndicateConfig.R1 = config.R1
                            qnIndicateConfig.S1 = config.S1
                            qnIndicateConfig.T1 = config.T1
                            qnIndicateConfig.U1 = config.U1
                            qnIndicateConfig.V1 = config.V1
                            qnIndicateConfig.W1 = config.W1
                            qnIndicateConfig.X1 = config.X1
                            qnIndicateConfig
                        }
                        // Only users older than 17 can have c2 set to 1, from a strong shape with
                        // the POWER_OFTEN_EXERCISE goal or S1 equal to 1; younger users always get
                        // 0.
                        if (DateUtils.ageOf(qnUser.R1) > 17) {
                            val shape: UserShape = qnUser.T1
                            val goal: UserGoal = qnUser.U1
                            bleUser.c2 = if (UserShape.SHAPE_STRONG === shape && UserGoal.POWER_OFTEN_EXERCISE == goal || qnUser.S1 == 1) {
                                1
                            } else {
                                0
                            }
                        } else {
                            bleUser.c2 = 0
                        }
                    }


                    if (bleUser != null) {

                        // The device and user are stored on the API and both event receivers
                        // before any service starts, so later callbacks can find them by MAC.
                        scaleApi.g = scanned
                        scaleApi.h = qnUser

                        val bleDeviceCache = scaleApi.k
                        if (bleDeviceCache != null) {
                            bleDeviceCache.devices.put(scanned.O1, scanned)
                        }
                        val dataEventReceiver = scaleApi.m
                        if (dataEventReceiver != null) {
                            dataEventReceiver.a_3[scanned.O1] = scanned
                            dataEventReceiver.b_2 = qnUser
                        }
                        val wspEventReceiver = scaleApi.n
                        if (wspEventReceiver != null) {
                            wspEventReceiver.a_3[scanned.O1] = scanned
                            wspEventReceiver.b = qnUser
                        }


                        // Translates the configured data mode into the scale's flag value
                        val qnConfig = QnConfigHolder.get().qnConfig
                        // Maps 0..4 to the single bits 1, 2, 4, 8, 16; a missing config counts as
                        // 0, and values outside 0..4 pass through unchanged.
                        var userOp: Int = if (qnConfig == null) 0 else qnConfig.b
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
                        val config: BleScaleConfig = ScaleConfigManager.a().b()
                        config.O1 = userOp
                        ScaleConfigManager.a().a = config

                        val bleScale = BleScale()
                        var algorithm: Int = ShapeGoalMatcher.match(qnUser.T1, qnUser.U1)
                        // -1 means the shape and goal pair has no matching algorithm; the
                        // connection is abandoned with ERROR_USER_SHAPE_GOAL_TYPE.
                        if (algorithm == -1) {
                            QNBleApi.o = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE
                            QNBleApi.o.code
                            QNBleApi.o.msg
                            QNLogUtils.b(
                                "QNBleApi-qnsdkX-2.5.6",
                                MessageBuilder.create("connectDevice--匹配算法失败:").append(QNBleApi.o.msg).toString()
                            )
                            return
                        }
                        // 0 and 10 defer to the algorithm the scanned device reports.
                        if (algorithm == 0 || algorithm == 10) {
                            algorithm = scanned.b2
                        }
                        QNLogUtils.b(
                            "QNBleApi-qnsdkX-2.5.6",
                            android.support.v4.media.a_2.a("connectDevice--使用算法:", algorithm)
                        )
                        bleScale.Q1 = algorithm
                        bleScale.P1 = scanned.O1
                        bleScale.R1 = scanned.Q1
                        QNLogUtils.b(
                            "QNBleApi-qnsdkX-2.5.6",
                            MessageBuilder.create("connectDevice--秤类型:").append(scanned.e2).toString()
                        )


                        val scaleType = scanned.e2
                        // Type 120 without V1 becomes 120 or 121 depending on W1; other devices
                        // map by flag in the order V1, U1, f2, defaulting to 100.
                        if (scaleType == 120 && !scanned.V1) {
                            bleScale.O1 =
                                if (!scanned.W1) 120 else 121
                        } else {
                            bleScale.O1 =
                                if (scanned.V1) 124 else if (scanned.U1) 130 else if (scanned.f2) 127 else 100
                        }
                        // Devices of type 120 or with V1 set use the broadcast service in the else
                        // branch; the rest connect over Bluetooth.
                        if (scaleType != 120 && !scanned.V1) {
                            if (scaleType == 140) {
                                bleScale.O1 = 131
                                bleScale.S1 = true
                                // Type 140 remaps algorithms 1..6 to 6, 3, 1, 2, 4, 5, shifted by
                                // 10 when c2 is set; e.g. algorithm 2 with c2 = 1 gives 13. Other
                                // values pass through unchanged.
                                val offset: Int = if (bleUser.c2 == 0) 0 else 10
                                when (algorithm) {
                                    1 -> algorithm = offset + 6
                                    2 -> algorithm = offset + 3
                                    3 -> algorithm = offset + 1
                                    4 -> algorithm = offset + 2
                                    5 -> algorithm = offset + 4
                                    6 -> algorithm = offset + 5
                                }
                                bleUser.a2 = algorithm
                                bleUser.W1 = true
                                bleUser.X1 = true
                                if (scanned.Z1) {
                                    bleScale.T1 = true
                                    // With Z1 set, the user's algorithm is forced to 7, replacing
                                    // the remapped value.
                                    bleUser.a2 = 7
                                }
                                val context = scaleApi.b
                                // One shared manager instance is created on first use and reused
                                // for later connections.
                                if (ScaleWspBleServiceManager.p == null) {
                                    ScaleWspBleServiceManager.p = ScaleWspBleServiceManager(context)
                                }
                                val wspManager = ScaleWspBleServiceManager.p
                                wspManager.h = bleUser
                                wspManager.i = bleScale
                                wspManager.e = bleScale.P1
                                wspManager.j = bleScale.Z1
                                QNLogUtils.b(
                                    "ScaleWspBleServiceManager",
                                    MessageBuilder.create("wsp连接传入的用户信息：").append(bleUser.toString()).toString()
                                )
                                QNLogUtils.b(
                                    "ScaleWspBleServiceManager",
                                    MessageBuilder.create("wsp连接传入的秤端信息：").append(bleScale.toString()).toString()
                                )
                                val presenter = wspManager.k
                                // An existing presenter is retargeted to the new MAC instead of
                                // being rebuilt.
                                if (presenter == null) {
                                    wspManager.k = WspMeasurePresenter(wspManager.e, wspManager.a_3)
                                } else {
                                    presenter.a = wspManager.e
                                }
                                wspManager.i0(wspManager.e)
                                QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--开启wsp蓝牙体脂秤连接服务")
                            } else if (scanned.c2) {
                                try {
                                    QNLogUtils.b(
                                        "QNBleApi-qnsdkX-2.5.6",
                                        "connectDevice--开启蓝牙乐福秤连接服务,但是该版本已经屏蔽此功能"
                                    )
                                } catch (e: Exception) {
                                    QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--乐福秤连接服务不存在")
                                }
                            } else if (scaleType == 160) {
                                val context = scaleApi.b
                                // One shared manager instance is created on first use; an existing
                                // presenter is retargeted to the new MAC.
                                if (HeightScaleBleServiceManager.l == null) {
                                    HeightScaleBleServiceManager.l = HeightScaleBleServiceManager(context)
                                }
                                val heightManager = HeightScaleBleServiceManager.l
                                heightManager.i = bleUser
                                heightManager.j = bleScale
                                val mac = bleScale.P1
                                heightManager.e = mac
                                heightManager.g.p = bleScale.d2
                                val presenter = heightManager.k
                                if (presenter == null) {
                                    heightManager.k = MeasurePresenter(mac, heightManager.a_3)
                                } else {
                                    presenter.a = mac
                                }
                                heightManager.i0(mac)
                                QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--开启身高一体机连接服务")
                            } else {
                                val context = scaleApi.b
                                ScaleBleService.O1
                                val intent = Intent("ACTION_SCALE_BLE_START_CONNECT")
                                intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", bleScale)
                                intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", bleUser)
                                // Job id 10002 keeps this work separate from the broadcast
                                // service's 10001.
                                JobIntentService.enqueueWork(context, ScaleBleService::class.java, 10002, intent)
                                QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--开启蓝牙体脂秤连接服务")
                            }
                        } else {
                            val broadcastConfig = QnConfigHolder.get().qnConfig
                            if (broadcastConfig != null) {
                                // Resets the config's a field before the broadcast service starts;
                                // nothing is reset when no config is held.
                                broadcastConfig.a = 0
                            }
                            val context = scaleApi.b
                            ScaleBroadcastService.O1
                            val intent = Intent("ACTION_BROADCAST_START_CONNECT")
                            intent.putExtra("com.dravanex.scale.constant.EXTRA_SCALE", bleScale)
                            intent.putExtra("com.dravanex.scale.constant.EXTRA_USER", bleUser)
                            intent.putExtra("com.dravanex.scale.constant.EXTRA_NOT_CHECK_GPS_PERMISSION", false)
                            JobIntentService.enqueueWork(context, ScaleBroadcastService::class.java, 10001, intent)
                            QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--开启蓝牙广播秤连接服务")
                        }
                        // OK only means a connection service was started; the measurement arrives
                        // later through the receivers.
                        QNBleApi.o = CheckStatus.OK
                        QNBleApi.o.code
                        QNBleApi.o.msg
                        QNLogUtils.b("QNBleApi-qnsdkX-2.5.6", "connectDevice--蓝牙连接服务开启成功,开始连接")
                        return
                    }
                    QNLogUtils.b("QNUser", "connectDevice--qnUser中的性别设置异常")
                    checkStatus = CheckStatus.ERROR_USER_GENDER
                } else {
                    QNLogUtils.a
                    checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER
                }
            }
            // Every failure path that does not return early ends here with its status recorded in
            // QNBleApi.o.
            QNBleApi.o = checkStatus
            checkStatus.code
            QNBleApi.o.msg
        }
    }

    override fun d(device: QNBleKitchenDevice?) = Unit

    override fun e(device: QNBleBroadcastDevice?) = Unit

    override fun f(index: Int) = Unit

}
