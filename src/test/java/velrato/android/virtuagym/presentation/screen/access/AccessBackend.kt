package velrato.android.virtuagym.presentation.screen.access

import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.injection.CommonInjector
import velrato.android.networking.api.auth.IRunBeforeEachApiRequest
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.pro.lasalle45.R
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Backend of the access tests: a MockWebServer answering [replies] by path ("METHOD /path" or "/path", else 404),
 * reached through pref dev.api_host and, for the public-IP lookup, through the app's per-request hook; Rx on the
 * calling thread, results on the main looper; WorkManager that records queued work without running it (the login sync is its own job).
 */
class AccessBackend {
    val server = MockWebServer()
    val replies = HashMap<String, MockResponse>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val app: Virtuagym get() = ApplicationProvider.getApplicationContext()

    fun start() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl!!.encodedPath
                return replies["${request.method} $path"] ?: replies[path] ?: MockResponse().setResponseCode(404).setBody("{}")
            }
        }
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        val ipHost = Uri.parse(app.getString(R.string.hostname_api_ipify)).host
        CommonInjector.applicationComponent.getOkHttpClient().interceptors.filterIsInstance<IRunBeforeEachApiRequest>().forEach { hook ->
            val before = hook.callBeforeRequest
            hook.callBeforeRequest = { chain ->
                if (chain.request().url.host == ipHost) chain.proceed(chain.request().newBuilder().url(server.url("/ipify")).build()) else before(chain)
            }
        }
        val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
        val tasks = WorkManagerTaskExecutor(config.taskExecutor)
        val db = WorkDatabase.create(app, config.taskExecutor, true)
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, tasks, db, emptyList(), Processor(app, config, tasks, db, emptyList())))
    }

    fun stop() {
        server.shutdown()
        RxJavaHooks.reset()
        WorkManagerImpl.setDelegate(null)
    }

    /** Runs the main looper until [done] holds, at most 10 s: the public-IP lookup answers on OkHttp's own thread. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    fun requested(method: String, path: String) = requests.filter { it.method == method && it.requestUrl!!.encodedPath == path }

    fun loginSyncs(): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosForUniqueWork(FitnessSyncWorkerType.LOGIN_SYNC.type.syncType.type).get()

    /** What the login sync's worker announces when it is done. */
    fun loginSyncFinished() = SyncBus().sendSyncFinished(CommonSyncTimestampTracker.Options.SYNC)

    companion object {
        const val USER = """{"statusCode":200,"result":{"id":41,"email":"ann@club.example","first_name":"Ann","clubs":[27471],"club_members":[{"member_id":5,"club_id":27471}],"name":"Ann","name_url":"ann","cover_image_url":"","lang":"en","timezone":"Europe/Amsterdam"}}"""
    }
}
