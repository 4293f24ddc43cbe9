/*
 * Sets up the app process. onCreate opens the database, watches the process lifecycle, builds the
 * dependency graph and injects this object's fields. It then runs two independent coroutines: one
 * creates the notification channels and one tags crash reports with the logged-in user's details.
 * Whenever the whole app goes to the background, it reschedules the workout reminder and queues a
 * background sync. The injected fields exist only after injection in onCreate, so code that reads
 * them must run after that point.
 */
package velrato.android.virtuagym

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.multidex.MultiDex
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.LifecycleWorkStateObserver
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.domain.notification.NotificationType
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.injection.CommonInjector
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.data.notification.reminder.ReminderNotificationController
import velrato.android.virtuagym.domain.db.FitnessDatabase
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import kotlinx.coroutines.launch
import rx.plugins.RxJavaHooks
import javax.inject.Inject

/**
 * Implementing Configuration.Provider lets WorkManager take its configuration from
 * getWorkManagerConfiguration.
 */
class Virtuagym : VelratoAppBase(), Configuration.Provider, LifecycleObserver {

    /**
     * The three injected fields are lateinit and are set only by injectVirtuagym in onCreate;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var userMapper: UserMapper
    @Inject lateinit var syncWorkerManager: SyncWorkerManager
    @Inject lateinit var reminderNotificationController: ReminderNotificationController

    /**
     * Assigned in onCreate, so it must not be read before onCreate runs.
     */
    override lateinit var database: FitnessDatabase
    var isStarted = true

    init {
        // Runs at construction, before attachBaseContext and onCreate, so instance exists before a
        // Context is attached.
        instance = this

        // Set in init so the flavour values are in place before any onCreate code reads them.
        BuildFlavourConfig.flavour = "cma"
        BuildFlavourConfig.isFlavourBuild = true
        BuildFlavourConfig.flavourId = 27471
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install needs the base context, so it must follow super.attachBaseContext.
        MultiDex.install(this)
    }

    override fun getWorkManagerConfiguration(): Configuration {
        // WorkManager drops log messages below INFO.
        return Configuration.Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .build()
    }

    override fun getVersionName(): String {
        return "10.0.5"
    }

    /**
     * Through ProcessLifecycleOwner, ON_STOP means the whole app left the foreground, not just one
     * activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        reminderNotificationController.rescheduleWorkoutReminder()

        // Success and other states are ignored, and null is passed for the remaining callback.
        val onSuccess: () -> Unit = {}
        val onOtherState: (WorkInfo) -> Unit = {}
        val workInfoLiveData: LiveData<List<WorkInfo>> =
            syncWorkerManager.enqueueSync(FitnessSyncWorkerType.TO_BACKGROUND_SYNC.type, ExistingWorkPolicy.KEEP)
        // observeForever has no lifecycle owner, so updates keep arriving until the observer is
        // removed; the observer is given the LiveData it observes.
        workInfoLiveData.observeForever(
            LifecycleWorkStateObserver(workInfoLiveData, onSuccess, null, onOtherState)
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStarted() {
        isStarted = true
    }

    override fun onCreate() {
        super.onCreate()

        database = FitnessDatabase(baseContext)
        // The property is read only for its side effect; the returned value is discarded.
        database.writableDatabase

        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // The factory must be set before applicationComponent() builds the component used for
        // injection just below.
        CommonInjector.componentFactory = Injector.ComponentFactory(this)
        Injector
            .applicationComponent()
            .injectVirtuagym(this)

        // The process lifecycle is never destroyed, so this scope is not cancelled while the app
        // runs; the two child launches run independently.
        ProcessLifecycleOwner.get().lifecycle.coroutineScope.launch {
            launch {
                createNotificationChannels(applicationContext)
            }
            launch {
                // Crash reports only get user details when a user is logged in
                if (VelratoAppBase.prefs.isLoggedIn()) {
                    val user = userMapper.getCurrentUser()
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.setUserId("${user.id}")
                    // setCustomKey is given empty strings in place of null auth type, timezone or
                    // language.
                    crashlytics.setCustomKey("AUTHTYPE", VelratoAppBase.prefs.getAuthType() ?: "")
                    crashlytics.setCustomKey("TIMEZONE", user.timezone ?: "")
                    crashlytics.setCustomKey("LANGUAGE", user.language ?: "")
                    crashlytics.setCustomKey("CLUB_ID", VelratoAppBase.prefs.primaryClubId.toString())
                    crashlytics.setCustomKey("IS_PRO", user.isProUser.toString())
                }
            }
        }

        // Removes any RxJava hooks installed up to this point.
        RxJavaHooks.clear()
    }

    private fun createNotificationChannels(applicationContext: Context) {
        // Notification channels exist only from API 26, so older devices skip this setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = ArrayList<NotificationChannel>()

            val pushChannel = NotificationChannel(
                "virtuagym_push_notifications",
                "GymApp - Push Notifications",
                NotificationManager.IMPORTANCE_LOW
            )
            pushChannel.enableLights(false)
            pushChannel.enableVibration(true)
            channels.add(pushChannel)

            val calmeNixChannel = NotificationChannel(
                "virtuagym_neo_health_go_reminders",
                "GymApp - Neo Health Go",
                NotificationManager.IMPORTANCE_LOW
            )
            calmeNixChannel.enableLights(false)
            calmeNixChannel.enableVibration(false)
            channels.add(calmeNixChannel)

            val workoutChannel = NotificationChannel(
                NotificationType.WORKOUT.notificationChannel,
                "GymApp - Workout Reminder",
                NotificationManager.IMPORTANCE_LOW
            )
            workoutChannel.enableLights(false)
            workoutChannel.enableVibration(true)
            channels.add(workoutChannel)

            // This is the only channel created with high importance; the others use low or default
            // importance.
            val eventChannel = NotificationChannel(
                NotificationType.CLASS_REMINDER.notificationChannel,
                "GymApp - Event Reminder",
                NotificationManager.IMPORTANCE_HIGH
            )
            eventChannel.enableLights(false)
            eventChannel.enableVibration(true)
            channels.add(eventChannel)

            channels.add(
                NotificationChannel(
                    NotificationType.MEDIA_CONTROLS.notificationChannel,
                    "GymApp - Media Controls",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )

            val heartRateChannel = NotificationChannel(
                NotificationType.HEART_RATE.notificationChannel,
                "GymApp - Heart Rate",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // The single-zero pattern is set together with enableVibration(true) on the heart-rate
            // channel.
            heartRateChannel.vibrationPattern = longArrayOf(0L)
            heartRateChannel.enableVibration(true)
            channels.add(heartRateChannel)

            val notificationManager =
                applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel whose id already exists updates only its name and description;
            // importance and vibration keep the values from when it was first created.
            notificationManager.createNotificationChannels(channels)
        }
    }

    companion object {
        /**
         * Set in the init block, so it is available once the application object is constructed.
         */
        lateinit var instance: Virtuagym
    }
}
