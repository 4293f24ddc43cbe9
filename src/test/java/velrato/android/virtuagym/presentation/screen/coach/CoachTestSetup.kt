package velrato.android.virtuagym.presentation.screen.coach

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.coaching.domain.db.client.CoachClientDataMapper
import velrato.android.coaching.domain.db.client.CoachClientTable
import velrato.android.coaching.domain.db.medical.MedicalInfoTable
import velrato.android.coaching.domain.db.note.MemberNoteTable
import velrato.android.coaching.domain.db.permission.MemberPermissionPrefsDataMapper
import velrato.android.coaching.domain.db.permission.MemberPermissionsTable
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.client.CoachClientMapper
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.memberpermission.MemberPermission
import velrato.android.common.domain.model.memberpermission.MemberPermissionsOption
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.Virtuagym
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun

/** The coach build: its R.bool.has_coaching_features is true (this build's values say false). */
@Implements(ResourceRetriever::class)
class CoachBuildShadow {
    @RealObject lateinit var real: ResourceRetriever

    @Implementation
    fun getBoolean(resId: Int): Boolean = resId == R.bool.has_coaching_features || real.resources.getBoolean(resId)
}

/**
 * A coach's run in the coach build (with [CoachBuildShadow]): the four coach tables made as that build's database makes
 * them, replies from [replies] over replies/coach-clients (coach 7 "Carl Hart" of clubs 3 "Gym One" and 4 "Studio Two",
 * member 70 of club 3, clients 91 "Dana Fox" (pro) and 92 "Eli Stone" (pending) of club 3).
 */
fun coachRun(vararg replies: String) = AppRun(*replies, "coach-clients").also { run ->
    listOf(CoachClientTable(), MedicalInfoTable(), MemberNoteTable(), MemberPermissionsTable()).forEach { it.onCreate(run.app.database.writableDatabase) }
}

/** The coach logs in through the access screen; the login sync stores the coach's clubs, permissions and clients. */
fun AppRun.coachLogIn() = logIn("coach@club.example", "secret1")

/**
 * Shared setup of the coach screens' tests: the coach flavour's tables (R.bool.has_coaching_features makes them in the
 * coach build), coach 7 logged in, Rx on the calling thread, and the backend on a MockWebServer when given.
 */
object CoachTestSetup {
    val app: Virtuagym get() = ApplicationProvider.getApplicationContext()

    fun start(server: MockWebServer? = null) {
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        val db = app.database.writableDatabase
        listOf(CoachClientTable(), MedicalInfoTable(), MemberNoteTable(), MemberPermissionsTable()).forEach { it.onCreate(db) }
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putLong("profile.primary_club", 7L)
        server?.let {
            it.start()
            VelratoAppBase.prefs.putString("dev.api_host", it.url("/").toString())
        }
    }

    fun stop(server: MockWebServer? = null) {
        server?.shutdown()
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    /** A client of the coach's primary club 7 (the list reads club_id = the primary club). */
    fun client(memberId: Long, userId: Long?, firstName: String) =
        CoachClient(null, memberId, userId, 7L, firstName, "Lee", "$firstName@club.example", null, null, null, false, 180f, 80f, false, null, 0L)

    fun insert(vararg clients: CoachClient) = clients.onEach {
        CoachClientDataMapper().also { m -> m.mapper = CoachClientMapper() }.replaceCoachClient(it).toBlocking().value()
    }

    /** The coach's permissions in club 7, made the primary club. */
    fun grant(vararg options: MemberPermissionsOption) {
        VelratoAppBase.prefs.putLong("profile.primary_club", 7L)
        MemberPermissionPrefsDataMapper().savePermissions(options.map { MemberPermission(42L, 7L, it.technicalName) })
    }

    fun select(client: CoachClient) = CoachClientDataMapper().storeSelectedCoachClient(client)

    /** Lets the coroutine and background work of a step land on the main thread. */
    fun settle() = repeat(25) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    fun query(sql: String, vararg args: String): List<List<String?>> = app.database.readableDatabase.rawQuery(sql, args).use { c ->
        generateSequence { if (c.moveToNext()) (0 until c.columnCount).map { c.getString(it) } else null }.toList()
    }
}
