package velrato.android.virtuagym.start

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.Processor
import androidx.work.impl.Scheduler
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import velrato.android.common.VelratoAppBase
import velrato.android.common.injection.CommonInjector
import velrato.android.networking.api.auth.IRunBeforeEachApiRequest
import velrato.android.vg_oauth.domain.networking.VgOauthAccessTokenInteractor
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.lasalle45.R
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * WorkManager's own runtime on its in-memory database; the scheduler starts each enqueued work at once, as the greedy
 * scheduler does for work without constraints in the app's process, through [start]. The delegate is a static: reset it when done.
 */
fun runWorkAtOnce(app: Context, start: (Runnable) -> Unit = { it.run() }) {
    val config = Configuration.Builder().setExecutor { it.run() }.setTaskExecutor { it.run() }.build()
    val executor = WorkManagerTaskExecutor(config.taskExecutor)
    val database = WorkDatabase.create(app, config.taskExecutor, true)
    lateinit var workManager: WorkManagerImpl
    val scheduler = object : Scheduler {
        override fun schedule(vararg workSpecs: WorkSpec) = workSpecs.forEach { spec -> start { workManager.startWork(spec.id) } }
        override fun cancel(workSpecId: String) = workManager.stopWork(workSpecId)
        override fun hasLimitedSchedulingSlots() = false
    }
    workManager = WorkManagerImpl(app, config, executor, database, listOf(scheduler), Processor(app, config, executor, database, listOf(scheduler)))
    WorkManagerImpl.setDelegate(workManager)
}

/** The public-address service (R.string.hostname_api_ipify), which sign-up asks, is answered by the backend's `GET/ipify.json`. */
fun answerPublicAddressLookup(server: MockWebServer) {
    val ipHost = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.hostname_api_ipify)).host
    CommonInjector.applicationComponent.getOkHttpClient().interceptors.filterIsInstance<IRunBeforeEachApiRequest>().forEach { hook ->
        val before = hook.callBeforeRequest
        hook.callBeforeRequest = { chain -> if (chain.request().url.host == ipHost) chain.proceed(chain.request().newBuilder().url(server.url("/ipify")).build()) else before(chain) }
    }
}

/**
 * The app run as a user runs it, for the screens' tests: the app from the manifest, the backend a MockWebServer on localhost
 * (pref `dev.api_host`) answering from reply folders (`<METHOD>/<path>.json`, the first folder that has the file wins,
 * `src/test/resources/replies/<name>` before `stubs/replies/login`, else 404), WorkManager's runtime starting each
 * work at once, each started activity opened as Android would. [logIn] goes through the launcher's access screen, so
 * the user, the club and the data come through the app's own login and syncs. Steps are done on the shown screen's
 * views; each waits until the work it started has finished. A screen with an endless animation (a loader's spinner)
 * needs [framesWithClock] first. Use with
 * `@Config(shadows = [FcmTokenShadow::class])`.
 */
class AppRun(vararg replies: String) {

    val app: Virtuagym = RuntimeEnvironment.getApplication() as Virtuagym
    private val root = File(System.getProperty("start.root", ".."))
    private val folders = replies.map { File(root, "src/test/resources/replies/$it") } + File(root, "stubs/replies/login")
    /** Replies set by the test itself ("METHOD /path" as the app asks, without the query), before the folders. */
    val answers = HashMap<String, MockResponse>()
    val requests = CopyOnWriteArrayList<Pair<RecordedRequest, String>>()
    /** Every activity that was started, in order, as it was started (with its extras). */
    val started = mutableListOf<Intent>()
    private val screens = mutableListOf<ActivityController<out Activity>>()
    /** The screen that started each screen for a result, and the intent it started it with. */
    private val callers = HashMap<ActivityController<out Activity>, Pair<ActivityController<out Activity>, Intent>>()
    private val rxBusy = AtomicInteger()
    val server = MockWebServer()

    init {
        // Work starts after what the main looper already holds, as on a device, where it starts a moment after it is
        // enqueued: a bus listener that the enqueuing code registered just before (RxBus subscribes on the main
        // thread) is there when the work reports.
        runWorkAtOnce(app) { android.os.Handler(Looper.getMainLooper()).post(it) }
        // A new process has no token interactor yet: the one that an earlier run left until it is collected points at that run's server.
        (VgOauthAccessTokenInteractor::class.java.getDeclaredField("instanceHolder").apply { isAccessible = true }.get(null) as AtomicReference<WeakReference<*>>).set(WeakReference(null))
        RxJavaHooks.setOnScheduleAction { action -> Action0 { rxBusy.incrementAndGet(); try { action.call() } finally { rxBusy.decrementAndGet() } } }
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                requests.add(request to request.body.readUtf8())
                answers["${request.method} $path"]?.let { return it }
                val reply = folders.map { File(it, request.method + path + ".json") }.firstOrNull { it.isFile }
                return if (reply != null) MockResponse().setBody(reply.readText()) else MockResponse().setResponseCode(404)
            }
        }
        server.start()
        VelratoAppBase.prefs.putString("dev.api_host", server.url("/").toString())
        answerPublicAddressLookup(server)
    }

    /** Ends the run: the screens, the backend and the hooks. */
    fun close() {
        screens.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.shutdown()
        RxJavaHooks.reset()
        WorkManagerImpl.setDelegate(null)
        ShadowChoreographer.setPaused(false)
    }

    /** Frames come as the clock moves, as a display's do, so an endless animation runs beside the work instead of holding the main looper. */
    fun framesWithClock() = ShadowChoreographer.setPaused(true)

    /** Logs in on the launcher's access screen; the login sync runs against the replies. */
    fun logIn(email: String = "ann@club.example", password: String = "secret"): Activity {
        launch()
        type("email", email)
        type("password", password)
        return click("login_button")
    }

    /** Starts the launcher activity, as the home screen's icon does. */
    fun launch(): Activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    /** Opens [intent] on top of the shown screen, as a caller outside the shown screen (a notification, a link) does. */
    fun open(intent: Intent): Activity {
        if (screens.isNotEmpty()) leaveTop()
        show(intent)
        return settle()
    }

    val shown: Activity get() = screens.last().get()

    fun id(name: String) = app.resources.getIdentifier(name, "id", app.packageName)

    /**
     * The view with that id name that a user can see ([seen]), in a shown dialog first, then on the screen; a screen still at its timed work
     * (a loader that waits for its texts to turn) is given up to 10 s of its clock to show it, as a user waits.
     */
    fun view(name: String): View {
        repeat(100) {
            windows().firstNotNullOfOrNull { it.findViewById<View>(id(name))?.takeIf { v -> seen(v) } }?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            follow()
        }
        error("no view '$name' seen on ${shown.javaClass.simpleName}: ${texts()}")
    }

    fun type(name: String, text: String): Activity {
        val v = view(name)
        (v as? TextView ?: firstEditText(v)?.takeIf { seen(it) } ?: error("'$name' takes no text")).text = text
        return settle()
    }

    fun click(name: String): Activity = step { view(name).performClick() }

    /** Clicks the view that shows [text] (or its nearest clickable parent). */
    fun clickText(text: String): Activity = step {
        var v = windows().firstNotNullOfOrNull { withText(it, text) } ?: error("no view shows '$text': ${texts()}")
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick()
    }

    /** Clicks row [n] of the list [name], or its child view [child]. */
    fun row(name: String, n: Int, child: String? = null): Activity = step {
        val list = view(name) as RecyclerView
        val holder = list.findViewHolderForAdapterPosition(n) ?: error("no row $n of ${list.adapter?.itemCount}")
        val target: View = if (child == null) holder.itemView else holder.itemView.findViewById(id(child))
        check(seen(target)) { "row $n of '$name' is not seen" }
        target.performClick()
    }

    fun longPressRow(name: String, n: Int): Activity = step {
        val row = (view(name) as RecyclerView).findViewHolderForAdapterPosition(n)!!.itemView
        check(seen(row)) { "row $n of '$name' is not seen" }
        row.performLongClick()
    }

    /** A button of the shown alert dialog: [which] is DialogInterface.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
    fun dialogButton(which: Int): Activity = step {
        when (val d = ShadowDialog.getLatestDialog()) {
            is androidx.appcompat.app.AlertDialog -> d.getButton(which).performClick()
            is android.app.AlertDialog -> d.getButton(which).performClick()
            else -> error("no alert dialog shown")
        }
    }

    fun menu(name: String): Activity = step { shadowOf(shown).clickMenuItem(id(name)) }

    fun back(): Activity = step { shown.onBackPressed() }

    /** Recreates the screen under the shown one, as Android does when the device is turned while that screen is in the back. */
    fun recreateBelow(): Activity = step { screens[screens.size - 2].recreate() }

    /** Does [action] on the main thread and waits for what it started. */
    fun step(action: () -> Unit): Activity {
        action()
        return settle()
    }

    /** The texts a user can see ([seen]), dialogs first. */
    fun texts(): List<String> = windows().flatMap { texts(it, mutableListOf()) }

    /** The requests with [method] and [path] (without the query), with their bodies. */
    fun requested(method: String, path: String) = requests.filter { it.first.method == method && it.first.requestUrl!!.encodedPath == path }

    fun rows(sql: String, vararg args: String): List<List<String?>> = app.database.readableDatabase.rawQuery(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }

    /** Runs the main looper until no screen is started, no request comes in and no work or Rx action runs for a while. */
    fun settle(): Activity {
        var quiet = 0
        val end = System.currentTimeMillis() + 60_000
        while (quiet < 8 && System.currentTimeMillis() < end) {
            val before = requests.size
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(30)
            val running = WorkManager.getInstance(app).getWorkInfos(WorkQuery.Builder.fromStates(listOf(WorkInfo.State.RUNNING)).build()).get().isNotEmpty()
            val moved = follow()
            val scrolling = scrollFrame(shown.window.decorView)
            quiet = if (moved || scrolling || running || rxBusy.get() > 0 || before != requests.size) 0 else quiet + 1
        }
        return shown
    }

    /**
     * Does for [v] and its children what a device's frame does before drawing them: computeScroll, which moves a scroll
     * under way (a pager sliding to the tab that was picked) to where the clock has it. True while something moved.
     */
    private fun scrollFrame(v: View): Boolean {
        val at = v.scrollX to v.scrollY
        v.computeScroll()
        var moved = at != (v.scrollX to v.scrollY)
        if (v is ViewGroup) for (i in 0 until v.childCount) moved = scrollFrame(v.getChildAt(i)) || moved
        return moved
    }

    private fun show(intent: Intent) {
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
        screens.add(controller)
        controller.create().start().postCreate(null).resume()
        // Android shows no window for an activity that finished on its way up.
        if (!controller.get().isFinishing) controller.visible()
    }

    /** Opens each activity that was started, as Android would, and goes back when the shown one finishes. */
    private fun follow(): Boolean {
        var moved = false
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            val caller = screens.lastOrNull()
            val forResult = caller?.let { shadowOf(it.get()).nextStartedActivityForResult }?.takeIf { it.requestCode >= 0 }
            val target = next.component ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
            started.add(next)
            if (target == null || target.packageName != app.packageName) continue
            leaveTop()
            show(Intent(next).setComponent(target))
            if (forResult != null) callers[screens.last()] = caller to next
            moved = true
        }
        val top = screens.last()
        if (top.get().isFinishing && screens.size > 1) {
            val finished = top.get()
            val from = callers.remove(top)
            leaveTop()
            screens.last().restart()
            // As Android does: the caller gets the result after it starts again, before it resumes.
            if (from != null && from.first === screens.last()) shadowOf(from.first.get()).receiveResult(from.second, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
            screens.last().resume()
            moved = true
        }
        return moved
    }

    private fun leaveTop() {
        val top = screens.last()
        if (top.get().isFinishing) { top.pause().stop().destroy(); screens.remove(top) } else top.pause().stop()
    }

    private fun windows(): List<View> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
        val fragments = (shown as? FragmentActivity)?.supportFragmentManager?.fragments?.filterIsInstance<DialogFragment>()
            ?.mapNotNull { it.dialog?.takeIf { d -> d.isShowing }?.window?.decorView } ?: emptyList()
        return (listOfNotNull(dialog) + fragments).distinct() + shown.window.decorView
    }

    /**
     * A user can see [v]: it is shown, has a size and, once scrolled into view as a user would scroll to it, lies at
     * least partly inside the window.
     */
    private fun seen(v: View): Boolean {
        if (!v.isShown || v.width <= 0 || v.height <= 0) return false
        v.requestRectangleOnScreen(Rect(0, 0, v.width, v.height), true)
        return v.getGlobalVisibleRect(Rect())
    }

    private fun withText(v: View, text: String): View? {
        if (!seen(v)) return null
        if (v is TextView && v.text.toString().trim().equals(text, true)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) withText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(view: View, into: MutableList<String>): List<String> {
        if (!seen(view)) return into
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString().replace(Regex("\\s+"), " ").trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }
}
