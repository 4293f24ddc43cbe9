/*
 * Shared fixtures for the exercise screen tests. logIn makes RxJava run every scheduler
 * synchronously and stores user id 7; logOut removes those hooks again, so tests call it on
 * teardown to keep the hooks from leaking into other tests. definition, model and activity build
 * test rows for user 7, and insert writes them through the app's own parser and database
 * operations. After logIn and insert, a test opens a screen, waits with idleUntil, and reads rows
 * with rowTexts or leaves with tapBackArrow.
 */
package velrato.android.virtuagym.presentation.screen.activity

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.activity_core.domain.db.activity.operation.InsertActivities
import org.json.JSONObject
import velrato.android.activity_core.domain.api.activitydefinition.jsonmodel.ActivityDefinitionJsonModel
import velrato.android.activity_core.domain.api.activitydefinition.response.ActivityDefinitionApiResponseParser
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper
import velrato.android.activity_core.domain.db.activitydefinition.operation.ReplaceAllActivityDefinitions
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Velocity
import velrato.android.common.data.unit.VelocityUnit
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.conversion.Duration
import java.time.Duration as Elapsed
import java.util.concurrent.TimeUnit

/** The rows the exercise screens read (a logged-in user, definitions, activities), and waiting for their loads. */
object ExerciseRows {

    fun logIn() {
        // IO and computation work now runs on the calling thread, so a load finishes within the
        // call that starts it.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        RxJavaHooks.setOnComputationScheduler { Schedulers.immediate() }
        // RxAndroidPlugins accepts a schedulers hook only once, and AndroidSchedulers caches its
        // main scheduler, so both are reset before the hook is registered.
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        // User 7, the same user id that activity() gives its rows.
        VelratoAppBase.prefs.putInt("profile.userid", 7)
    }

    fun logOut() {
        // Puts back the default IO and computation schedulers.
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    /** A definition as the backend lists it (keys of "activitydef"), stored the way the app's preloader stores them. */
    fun definition(id: Long, name: String, extra: String = "") =
        """{"act_id":$id,"name":"$name","activitytype":2,"difficulty":1,"usesweights":1,"def_reps":[12],"def_rests_after_sets":[45],"readonly":0,"addable":1,"content_type":0,"deleted":0$extra}"""

    /**
     * Parses the JSON text, wraps it in the API model and maps that to the domain definition.
     */
    fun model(definitionJson: String) = ActivityDefinitionMapper().map(ActivityDefinitionJsonModel(JSONObject(definitionJson)))

    /**
     * By default the activity is not done, has 0 calories and lasts 60 seconds, with one set of 12
     * reps at 20 kg and a 45 second rest.
     */
    fun activity(definitionId: Long, day: Timestamp = Timestamp.now(), done: Boolean = false, calories: Int = 0, reps: Int = 12) = Activity(
        null, null, definitionId, 7L, null, 0, Duration(60, TimeUnit.SECONDS), done, calories, Velocity(0f, VelocityUnit.KMH),
        null, null, null, null, null, null, 0, day, Timestamp.now(),
        listOf(StrengthSet(reps, Weight(20f, WeightUnit.KG), SetType.REPS, 45)), SetType.REPS,
        null, null, null, null, false, null, null, null, false, false
    )

    /**
     * runBlocking returns only after the block has finished, so the rows exist before the test
     * goes on.
     */
    fun insert(definitions: List<String>, activities: List<Activity> = emptyList()) = runBlocking {
        // Joins the definitions into one response; two definitions become
        // {"result":[{...},{...}]}.
        ReplaceAllActivityDefinitions(ActivityDefinitionApiResponseParser().parse("""{"result":[${definitions.joinToString(",")}]}""")).execute()
        // An empty list skips the insert.
        if (activities.isNotEmpty()) InsertActivities(activities).execute()
    }

    /** Runs the main looper until [done] holds: the screens load on background dispatchers and answer on the main one. */
    fun idleUntil(done: () -> Boolean) {
        // At most 200 rounds of 50 ms of looper time, which is 10 simulated seconds; if done never
        // holds, it returns quietly and the caller's assertions fail.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Elapsed.ofMillis(50))
            // A check that throws, for example on a view not yet inflated, counts as not done.
            if (runCatching(done).getOrDefault(false)) return
            // A short real sleep lets background threads move forward between rounds.
            Thread.sleep(10)
        }
    }

    /** The texts of [id] in every row of [list], laid out tall enough to hold them all. */
    fun rowTexts(list: RecyclerView, id: Int): List<String> {
        // A fixed size of 320 by 10000 pixels gives every row a view holder; rows laid out off
        // screen would make findViewHolderForAdapterPosition return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 320, 10000)
        // One text per adapter position, in adapter order.
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(id).text.toString() }
    }

    /** The toolbar's back arrow, which the screens wire to finish(). */
    fun tapBackArrow(toolbar: Toolbar) = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
}
