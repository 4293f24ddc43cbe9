/*
 * Fills a card with the workout plan for today. loadWorkoutPlan first shows only the loader. It
 * then fetches the plan through CurrentWorkoutPlanModel in the activity's lifecycle scope and
 * either shows the plan's name, date texts, thumbnail and progress, or an empty state or
 * promotion, depending on the user's coaching features. The view field must be assigned before
 * loading, and hasActivePlan records the outcome of the latest load.
 */
package velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.presenter

import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.widget.loader.BrandAwareLoader
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.model.CurrentWorkoutPlanModel
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.view.CurrentWorkoutPlanCard
import velrato.android.virtuagym.pro.lasalle45.R

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.launch

class CurrentWorkoutPlanPresenter @Inject constructor() {

    /**
     * Not injected, so the caller must set it before loadWorkoutPlan, or accessing it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: CurrentWorkoutPlanCard

    @Inject
    lateinit var currentWorkoutPlanModel: CurrentWorkoutPlanModel

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var activity : AppCompatActivity

    /** Whether the last load found a current plan (one with a start date). */
    var hasActivePlan = false

    /**
     * Both moments are cut to the start of their day, and DAY_IN_MILLIS is the smallest unit, so
     * the span counts whole days: any time yesterday gives "yesterday", not a count of hours. The
     * result is lowercased in the default locale so it can sit inside a sentence.
     */
    fun formatRelativeDate(timestamp: Timestamp): String {
        val locale = Locale.getDefault()

        val now = Timestamp.now().startOfDay()
        val that = timestamp.startOfDay()

        return DateUtils.getRelativeTimeSpanString(that.millis, now.millis, DateUtils.DAY_IN_MILLIS).toString().lowercase(locale)
    }

    /**
     * The views are reset and the loader shown before the coroutine starts, so content from an
     * earlier load is hidden while the query runs.
     */
    fun loadWorkoutPlan() {
        view.findViewById<RelativeLayout>(R.id.workout_content).visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.dark_background).visibility = View.GONE
        view.findViewById<NoContentView>(R.id.no_content).visibility = View.GONE
        view.findViewById<BrandAwareLoader>(R.id.loader).visibility = View.VISIBLE

        // The coroutine is cancelled when the activity is destroyed, and it runs on the main
        // thread, so the view calls below touch the UI directly.
        activity.lifecycleScope.launch {
            val currentWorkoutPlan = currentWorkoutPlanModel.getCurrentWorkoutPlan(Timestamp.now().startOfDay())
            // This stays false until the first load finishes, and it uses the same test as the
            // branch below.
            hasActivePlan = currentWorkoutPlan != null && currentWorkoutPlan.startDate.millis != 0L
            view.findViewById<BrandAwareLoader>(R.id.loader).setInvisible()
            // A plan without a start date is treated as no current plan
            if (currentWorkoutPlan == null || currentWorkoutPlan.startDate.millis == 0L) {

                // Coaching users get the empty-state text with a placeholder thumbnail, and
                // everyone else gets a promotion whose click is passed back to the card.
                if (userDetails.hasCoachingFeatures()) {
                    view.findViewById<NoContentView>(R.id.no_content).setContentRes(null, R.string.card_workouts_empty)
                    val drawable = ContextCompat.getDrawable(view.context, R.drawable.workouts_place_holder)
                    view.findViewById<ImageView>(R.id.current_workout_thumb).setImageDrawable(drawable)
                    view.findViewById<RelativeLayout>(R.id.workout_content).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.dark_background).visibility = View.GONE
                    view.findViewById<NoContentView>(R.id.no_content).visibility = View.VISIBLE
                } else {
                    view.showPromotion(R.drawable.ic_workouts_promotion, R.string.workout_card_promotion_text, View.OnClickListener { view.onPromotionClicked() })
                }
            } else {
                view.findViewById<RelativeLayout>(R.id.workout_content).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.dark_background).visibility = View.VISIBLE
                view.findViewById<View>(R.id.overflow_menu).setGone()
                view.findViewById<CardView>(R.id.card).setVisible()
                // The top action is shown only if a click listener is already attached to it.
                if (view.findViewById<View>(R.id.top_action_text).hasOnClickListeners()) {
                    view.showTopAction()
                } else {
                    view.hideTopAction()
                }
                view.setName(currentWorkoutPlan.planName)
                val startRelativeFormatted = formatRelativeDate(currentWorkoutPlan.startDate)
                val endRelativeFormatted = formatRelativeDate(currentWorkoutPlan.endDate)

                // Example: a plan starting tomorrow makes the end of today earlier than the start
                // of tomorrow, so this is true. A plan starting today gives false.
                val planHasntStartedYet = Timestamp.now().endOfDay().isBefore(currentWorkoutPlan.startDate.startOfDay())
                val startEndText: String

                // The expired case is checked first. A plan that ended yesterday gives the expired
                // text, and a plan ending today does not.
                if (Timestamp.now().startOfDay().isAfter(currentWorkoutPlan.endDate.endOfDay())) {
                    startEndText = String.format(resourceRetriever.getString(R.string.current_workout_start_end_expired), startRelativeFormatted, endRelativeFormatted)

                } else if (planHasntStartedYet) {
                    startEndText = String.format(resourceRetriever.getString(R.string.current_workout_start_end_future), startRelativeFormatted, endRelativeFormatted)

                } else {
                    startEndText = String.format(resourceRetriever.getString(R.string.current_workout_start_end), startRelativeFormatted, endRelativeFormatted)
                }
                view.setDuration(startEndText)
                view.setImage(currentWorkoutPlan.thumbnail)
                // Example: 3 done out of 8 gives 0.375 × 100 = 37.5, which rounds to 38. With 0
                // done and 0 total, 0/0.0 is NaN, and Math.round returns 0.
                val exercisesDonePercentage = Math.round(currentWorkoutPlan.doneActivities / currentWorkoutPlan.totalActivities.toDouble() * 100f).toInt()
                view.setProgressPercentage(exercisesDonePercentage)
                // The format string gets the raw count of done activities, not the percentage.
                val doneFormatted = String.format(resourceRetriever.getString(R.string.current_workout_exercises_done), currentWorkoutPlan.doneActivities)
                view.setExercisesDone(doneFormatted)

            }
        }
    }
}
