package velrato.android.virtuagym.domain.sync.worker

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.injection.CommonInjector
import velrato.android.ui.activity.injection.component.DaggerDatabaseOperationComponent
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.start.runWorkAtOnce
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Runs a sync worker as the app starts it (SyncWorkerManager.enqueueSync) on WorkManager's own runtime, with its
 * in-memory test database, against a MockWebServer that answers [replies] by path (query left out) and 404 elsewhere.
 */
abstract class SyncWorkerTestBase {

    val server = MockWebServer()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val replies = HashMap<String, String>()
    /** Status codes other than 200 for a path that [replies] answers. */
    val codes = HashMap<String, Int>()
    /** Replies computed from the request body, for a path that answers each request differently. */
    val answers = HashMap<String, (String) -> String>()
    val app: Virtuagym get() = ApplicationProvider.getApplicationContext()
    val db: SQLiteDatabase get() = CommonInjector.applicationComponent.getDatabase()

    @Before
    fun startServerAndWorkManager() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl!!.encodedPath
                val body = answers["${request.method} $path"]?.invoke(request.body.clone().readUtf8()) ?: replies["${request.method} $path"] ?: replies[path]
                return if (body == null) MockResponse().setResponseCode(404).setBody("{}") else MockResponse().setResponseCode(codes[path] ?: 200).setBody(body)
            }
        }
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putString("profile.email", "ann@club.example")
        VelratoAppBase.prefs.putString("profile.language", "en")
        replies["/api/v1/status"] = "{}"
        runWorkAtOnce(app)
    }

    /** The delegate is a static: left set, the next test class's work would run on this test's WorkManager. */
    @After
    fun stopServer() {
        server.shutdown()
        WorkManagerImpl.setDelegate(null)
    }

    /** Enqueues the worker type as the app does and waits until its work has finished. */
    fun runSync(type: SyncWorkerManager.SyncWorkerType): WorkInfo {
        SyncWorkerManager().also { it.context = app }.enqueueSync(type)
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val info = WorkManager.getInstance(app).getWorkInfosForUniqueWork(type.syncType.type).get().single()
            if (info.state.isFinished || System.currentTimeMillis() > end) return info
            Thread.sleep(10)
        }
    }

    fun assertSucceeded(info: WorkInfo) = org.junit.Assert.assertEquals(info.outputData.keyValueMap.toString(), WorkInfo.State.SUCCEEDED, info.state)

    /** The user that user/current answers (clubs [3]) and the club list that holds club 3. */
    fun answerUserAndClub() {
        replies["/api/v1/user/current"] = """{"timestamp":1700000100,"result":{"id":7,"email":"ann@club.example","name":"ann",
            "name_url":"ann","cover_image_url":"","timezone":"Europe/Amsterdam","first_name":"Ann","lang":"en","height":170,"weight":60.5,"weight_unit":"k","clubs":[3],"timestamp_edit":1700000000,
            "club_members":[{"member_id":70,"club_id":3,"external_member_id":"A-1"}]}}"""
        replies["/api/v0/club"] = """{"result":[{"club_id":3,"name":"Gym One","features":{"enable_schedule":1}}]}"""
    }

    /** Stores an activity through the app's own mapper: a plan template row when [timestamp] is null. */
    fun insertActivity(remoteId: Long?, definitionId: Long, timestamp: Timestamp?, planLocalId: Long? = null, dirty: Boolean = true): Activity {
        val mapper = DaggerDatabaseOperationComponent.builder().applicationComponent(CommonInjector.applicationComponent).build().activityMapper()
        val activity = Activity(remoteId, null, definitionId, 7L, null, 0, Duration(600, TimeUnit.SECONDS), true, 80, Velocity(0f, VelocityUnit.KMH),
            null, null, null, planLocalId, null, planLocalId?.let { 0 }, 1, timestamp, Timestamp.fromMillis(1_000_000L), emptyList(), SetType.REPS,
            null, null, null, null, false, null, null, null, dirty, false)
        ActivityDataMapper().also { it.activityMapper = mapper }.insertActivities(listOf(activity)).toBlocking().value()
        return activity
    }

    fun paths() = requests.map { "${it.method} ${it.requestUrl!!.encodedPath}" }

    fun bodyOf(request: RecordedRequest) = request.body.clone().readUtf8()

    fun requested(method: String, path: String) = requests.filter { it.method == method && it.requestUrl!!.encodedPath == path }

    fun column(sql: String, vararg args: String): List<String?> =
        db.rawQuery(sql, args).use { c -> buildList { while (c.moveToNext()) add(c.getString(0)) } }
}
