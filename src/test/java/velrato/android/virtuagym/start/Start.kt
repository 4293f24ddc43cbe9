package velrato.android.virtuagym.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import rx.functions.Action0
import rx.plugins.RxJavaHooks
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/**
 * The start (README "Start"), not a test: the app from the manifest under Robolectric, then the launcher activity (or
 * `start.screen` with `start.extras`), following each activity that the shown one starts. Prints the shown screen
 * and saves a PNG of its window; then does `start.steps` (`id=text` types, `id` clicks), printing after each. Work
 * that a step queues on WorkManager runs at once, and the screen is printed once it has finished. Frames come as the
 * clock moves, as a display's do, so an endless animation (a loader's spinner) runs beside the work; a step whose view
 * is not shown yet gives the screen up to 10 s of its clock to show it (a loader that waits for its texts to turn).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    private val app = RuntimeEnvironment.getApplication()
    private val root = File(System.getProperty("start.root", "."))
    private val screens = mutableListOf<ActivityController<out Activity>>()
    private var backend: ReplyFolderBackend? = null
    private var shots = 0
    /** Rx actions running now on the app's schedulers (a request and what is done with its reply). */
    private val rxBusy = AtomicInteger()

    @Test
    fun start() {
        ShadowChoreographer.setPaused(true)
        runWorkAtOnce(app)
        RxJavaHooks.setOnScheduleAction { action -> Action0 { rxBusy.incrementAndGet(); try { action.call() } finally { rxBusy.decrementAndGet() } } }
        System.getProperty("start.replies")?.let {
            backend = ReplyFolderBackend(it.split(':').map { folder -> File(root, folder) })
            VelratoAppBase.prefs.putString("dev.api_host", backend!!.server.url("/").toString())
            answerPublicAddressLookup(backend!!.server)
        }
        for ((key, value) in pairs("start.prefs")) {
            when (val v = typed(value)) {
                is Int -> VelratoAppBase.prefs.putInt(key, v)
                is Boolean -> VelratoAppBase.prefs.putBoolean(key, v)
                else -> VelratoAppBase.prefs.putString(key, value)
            }
        }
        val intent = System.getProperty("start.screen")?.let { Intent(app, Class.forName(it)) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        for ((key, value) in pairs("start.extras")) {
            when (val v = typed(value)) {
                is Int -> intent.putExtra(key, v)
                is Boolean -> intent.putExtra(key, v)
                else -> intent.putExtra(key, value)
            }
        }
        open(intent)
        settle()
        show("start")
        for (step in System.getProperty("start.steps", "").split(',').filter { it.isNotBlank() }) {
            val id = step.substringBefore('=')
            val view = find(id) ?: waitFor(id) ?: error("no view '$id' on the shown screen")
            if ('=' in step) {
                val field = view as? TextView ?: firstEditText(view) ?: error("'$id' takes no text")
                field.text = step.substringAfter('=')
            } else {
                view.performClick()
            }
            settle()
            show(step)
        }
        backend?.server?.shutdown()
    }

    private fun pairs(property: String) = System.getProperty(property, "").split(',').filter { '=' in it }
        .map { it.substringBefore('=').trim() to it.substringAfter('=').trim() }

    private fun typed(value: String): Any = value.toIntOrNull() ?: value.toBooleanStrictOrNull() ?: value

    private fun open(intent: Intent) {
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
        screens.add(controller)
        controller.create().start().postCreate(null).resume()
        // Android shows no window for an activity that finished on its way up.
        if (!controller.get().isFinishing) controller.visible()
    }

    /** Runs the main looper and waits until no screen is started, no request comes in and no work or Rx action runs for 1 s. */
    private fun settle() {
        var quiet = 0
        val end = System.currentTimeMillis() + 60_000
        while (quiet < 20 && System.currentTimeMillis() < end) {
            val requests = backend?.requestCount
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            val running = WorkManager.getInstance(app).getWorkInfos(
                WorkQuery.Builder.fromStates(listOf(WorkInfo.State.RUNNING)).build()).get().isNotEmpty()
            val moved = follow()
            quiet = if (moved || running || rxBusy.get() > 0 || requests != backend?.requestCount) 0 else quiet + 1
        }
    }

    /** Starts each activity that was started, as Android would, and goes back when the shown one finishes. */
    private fun follow(): Boolean {
        var moved = false
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            val target = next.component ?: app.packageManager.resolveActivity(next, 0)?.activityInfo
                ?.let { android.content.ComponentName(it.packageName, it.name) }
            if (target == null || target.packageName != app.packageName) {
                println("start: opens outside the app: $next")
                continue
            }
            leaveTop()
            open(Intent(next).setComponent(target))
            moved = true
        }
        val top = screens.last()
        if (top.get().isFinishing && screens.size > 1) {
            leaveTop()
            screens.last().restart().resume()
            moved = true
        }
        return moved
    }

    private fun leaveTop() {
        val top = screens.last()
        if (top.get().isFinishing) {
            top.pause().stop().destroy()
            screens.remove(top)
        } else {
            top.pause().stop()
        }
    }

    private fun windows(): List<View> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        return listOfNotNull(dialog?.window?.decorView, screens.last().get().window.decorView)
    }

    private fun find(idName: String): View? {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        return windows().firstNotNullOfOrNull { it.findViewById<View>(id)?.takeIf { v -> v.isShown } }
    }

    private fun waitFor(idName: String): View? {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            follow()
            find(idName)?.let { return it }
        }
        return null
    }

    private fun firstEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstEditText(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(view: View, into: MutableList<String>): List<String> {
        if (!view.isShown) return into
        if (view is TextView && view.text.isNotBlank()) into.add(view.text.toString().replace(Regex("\\s+"), " ").trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
        return into
    }

    private fun show(after: String) {
        val activity = screens.last().get()
        val decor = activity.window.decorView
        val png = File(root, "app/target/start-${++shots}-${activity.javaClass.simpleName}.png")
        val bitmap = Bitmap.createBitmap(maxOf(decor.width, 1), maxOf(decor.height, 1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("start: [$after] screen ${activity.javaClass.name}, window saved as ${png.relativeTo(root)}")
        windows().reversed().flatMap { texts(it, mutableListOf()) }.forEach { println("start:   $it") }
    }
}
