/*
 * Shows the user's current workout plan on a card: its name, thumbnail, duration, exercises done
 * and progress percentage. The lateinit fields are filled by the injection in initContentViews, so
 * anything that reads them needs that step first. onContentVisible inflates the layout, sets the
 * title, registers the card as the presenter's view and picks the action label and overflow menu.
 * The setters write into views of that inflated layout, so they can only find their views after it
 * is set. Clicks go to presenter.navigator: users with coaching features get the current plan,
 * others get the workout overview for now.
 */
package velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.currentworkoutplan.presenter.CurrentWorkoutPlanPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import app.workoutplan.card.WorkoutPlanCardClickListener
import javax.inject.Inject

class CurrentWorkoutPlanCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), View.OnClickListener {

    /**
     * Reading any of these injected fields before initContentViews has run throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var presenter: CurrentWorkoutPlanPresenter

    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * The getter builds a new listener on every access, and it ignores the index, so every
     * overflow entry opens the current workout plan.
     */
    private val overflowOptionsOnItemSelectedListener: BaseCardView.OnOverflowClickedListener
        get() = object : BaseCardView.OnOverflowClickedListener {
            override fun onItemClicked(index: Int) {
                presenter.navigator.openCurrentWorkoutPlan()
            }
        }

    /**
     * Needs workout plans enabled for the club and either a coach client or no coaching features;
     * for example, coaching features without a coach client gives false.
     */
    override fun isContentAvailable() = (userDetails.hasCoachClient() || !userDetails.hasCoachingFeatures()) && clubFeatures.isWorkoutPlanEnabled

    override fun initContentViews() {
        Injector.viewComponent(this).inject(this)
    }

    override fun refreshContent() {
        presenter.loadWorkoutPlan()
    }

    override fun onContentVisible() {
        setContentView(View.inflate(context, R.layout.widget_current_workout_plan_card, null))
        setTitle(resources.getString(R.string.card_workouts_title))

        // This is set only after the content view is inflated, so presenter callbacks to the
        // setters find their views.
        presenter.view = this

        // Coaching users get the plan action and no overflow menu, while other users get the
        // add-workout label plus the overflow options.
        if (presenter.userDetails.hasCoachingFeatures()) {
            setBottomActionBarTitle(context.getString(R.string.card_workouts_action))
        } else {
            setBottomActionBarTitle(context.getString(R.string.add_workout))
            setOverflowOptions()
        }

        // The whole card is clickable, and onClick repeats the coaching check made above.
        setOnClickListener(this)
    }

    fun setOverflowOptions() {
        setOverflowMenu(resources.getStringArray(R.array.workout_card_overflow_options),
                overflowOptionsOnItemSelectedListener)
    }

    override fun onClick(v: View) {
        if (presenter.userDetails.hasCoachingFeatures()) {
            presenter.navigator.openCurrentWorkoutPlan()
        } else {
            presenter.navigator.openWorkoutOverview(Timestamp.now(), null)
        }
    }

    /** The promotion starts a workout from today's overview. */
    fun onPromotionClicked() {
        presenter.navigator.openWorkoutOverview(Timestamp.now(), null)
    }

    fun setBottomActionBarTitle(title: String) {
        // The label goes into the base card's top action, and this card is handed to
        // WorkoutPlanCardClickListener together with the value 1.
        setTopAction(title, WorkoutPlanCardClickListener(1, this))
    }

    fun setDuration(durationText: String) {
        findViewById<TextView>(R.id.current_workout_duration).text = durationText
    }

    fun setExercisesDone(exercisesDoneText: String) {
        findViewById<TextView>(R.id.current_workout_done_exercises).text = exercisesDoneText
    }

    /**
     * A null or empty id shows the bundled fallback drawable. Otherwise the 1280x720 thumbnail is
     * loaded and centre-cropped into the same ImageView.
     */
    fun setImage(planImageId: String?) {
        if (!TextUtils.isEmpty(planImageId)) {
            val builder = imageLoader.loadThumbnail(planImageId, ImageQualityPath.IMAGE_1280_720)
            builder.centerCrop()
            builder.intoView(findViewById<ImageView>(R.id.current_workout_thumb))
        } else {
            findViewById<ImageView>(R.id.current_workout_thumb).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.workout_fallback_image))
        }
    }

    fun setName(planName: String) {
        findViewById<TextView>(R.id.current_workout_title).text = planName
    }

    /**
     * The bar and the text get the same value, so 40 shows as a 40 progress and the label "40%".
     */
    fun setProgressPercentage(percentage: Int) {
        findViewById<ProgressBar>(R.id.current_workout_progress).progress = percentage
        findViewById<TextView>(R.id.current_workout_done_percentage).text = "$percentage%"
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
