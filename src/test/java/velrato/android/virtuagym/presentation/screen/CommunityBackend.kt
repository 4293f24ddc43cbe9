package velrato.android.virtuagym.presentation.screen

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.Virtuagym
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Backend of the community screens' tests: a MockWebServer through pref dev.api_host answering [replies] by
 * "METHOD /path" or "/path" (else an empty result list), user 7 logged in, Rx on the calling thread.
 */
class CommunityBackend {
    val server = MockWebServer()
    val replies = HashMap<String, String>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val app: Virtuagym get() = ApplicationProvider.getApplicationContext()

    fun start() {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.requestUrl!!.encodedPath
                return MockResponse().setBody(replies["${request.method} $path"] ?: replies[path] ?: """{"result":[]}""")
            }
        }
        server.start()
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.setLocalUserId(7L)
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
    }

    fun stop() {
        server.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    /** Runs the main looper until [done] holds, at most 10 s (coroutines and workers answer on their own threads). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done() || System.currentTimeMillis() > end) return
            Thread.sleep(20)
        }
    }

    /** The texts that [root] shows once laid out on a phone-sized screen (lists bind their rows then). */
    fun shownTexts(root: View): List<String> {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        root.layout(0, 0, 1080, root.measuredHeight)
        fun walk(v: View): List<String> = when (v) {
            is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(root)
    }

    fun requested(method: String, path: String) = requests.filter { it.method == method && it.requestUrl!!.encodedPath == path }
}
