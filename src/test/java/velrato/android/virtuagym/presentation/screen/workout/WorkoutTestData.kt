/*
 * Helpers the workout tests share, called in a fixed order: logIn in @Before, the store functions
 * to seed the database through the app's insert operations, settle after each UI action, count for
 * assertions, reset in @After. logIn changes process-wide Rx hooks and preferences, so every logIn
 * needs its reset or the next test inherits immediate schedulers.
 */
package velrato.android.virtuagym.presentation.screen.workout

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.activity_core.domain.db.activitydefinition.operation.InsertActivityDefinitionsListTransaction
import velrato.android.activity_core.domain.db.elralor.operation.InsertPlanDefinitions
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.model.elralor.ElraLor
import velrato.android.activity_core.domain.model.elralor.Privacy
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.DefaultGoalOption
import velrato.android.common.injection.CommonInjector
import java.util.concurrent.TimeUnit

/** Shared setup of the workout and training day tests: a logged-in free user (id 7), Rx on the calling thread, workouts stored through the app's own tables. */
object WorkoutTestData {

    const val USER_ID = 7

    fun logIn() {
        // subscribeOn(io()) then runs inline on the test thread.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // RxAndroidPlugins accepts only one schedulers hook, so any earlier one is cleared first;
        // AndroidSchedulers.reset drops the cached main-thread scheduler so the new hook is asked
        // again.
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        VelratoAppBase.prefs.putInt("profile.userid", USER_ID)
        VelratoAppBase.prefs.setLocalUserId(USER_ID.toLong())
    }

    fun reset() {
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    /** Lets coroutines on the IO and default dispatchers finish and runs what they post to the main thread. */
    fun settle() = repeat(15) {
        // Fifteen rounds of a 15 ms sleep give background work at least 225 ms in all, and each
        // idle runs what was posted to the main looper by then.
        Thread.sleep(15)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every activity uses definition 12, the default of storeExercise, with one set of 12 reps at
     * 20 kg; callers pass a timestamp and plan instance id for planned entries, as the history
     * test does, and leave them null for a workout's own days.
     */
    fun activity(dayId: Int?, order: Int, timestamp: Timestamp? = null, planInstanceLocalId: Long? = null, done: Boolean = false) = Activity(
        null, null, 12L, USER_ID.toLong(), null, 0, Duration(60, TimeUnit.SECONDS), done, 0, Velocity(0f, VelocityUnit.KMH),
        null, planInstanceLocalId, null, null, null, dayId, order, timestamp, Timestamp.now(),
        listOf(StrengthSet(12, Weight(20f, WeightUnit.KG), SetType.REPS, 45)), SetType.REPS,
        null, null, null, null, false, null, null, null, false, false
    )

    fun storeExercise(id: Long = 12L, name: String = "Squat") = runBlocking {
        InsertActivityDefinitionsListTransaction(listOf(ActivityDefinition(
            null, id, name, null, Type.STRENGTH, 5f, Difficulty.BEGINNER, true, false, 60, SetType.REPS,
            null, null, null, false, null, null, null, false
        ))).execute()
    }

    /** Stores the exercise "Squat" (definition 12) and a workout of the user, for [goal], with one squat on each given day. */
    fun storeWorkout(name: String, days: Int = 1, goal: DefaultGoalOption = DefaultGoalOption.values().first()): ElraLor = runBlocking {
        storeExercise()
        // With days = 2 the plan gets two empty day names and day ids 0 and 1, each holding one
        // activity of order 1.
        val plan = ElraLor(null, null, name, Timestamp.now(), 1L, null, "", Difficulty.NOVICE, 0L,
            goal.toGoal(VelratoAppBase.instance.resources), Privacy.MYSELF, null, null,
            List(days) { "" }, 1, false, days, true, false, true, false, null, false, false, List(days) { listOf(activity(it, 1)) })
        InsertPlanDefinitions(listOf(plan)).execute()
        plan
    }

    /**
     * Arguments are turned into strings for rawQuery; only the first column of the first row is
     * read, so the query must return a row, as count(*) always does.
     */
    fun count(sql: String, vararg args: Any): Int =
        CommonInjector.applicationComponent.getDatabase().rawQuery(sql, args.map { it.toString() }.toTypedArray()).use { it.moveToFirst(); it.getInt(0) }
}
