/*
 * Runs a two-step onboarding screen: the user first picks a display density for the activity list,
 * then watches a looping gesture demo on a sample activity row. onCreate injects dependencies,
 * wires both buttons to OnboardingClickListener and hands this view to the presenter, while
 * showActivityItem fills the sample row. The next button calls showSwipeTutorial, whose slide-in
 * ends by starting startGestureAnimation, a chain of animateGesture steps that restarts itself.
 * The get started button saves the density and calls hideSwipeTutorial, which either forwards to
 * an Intent from the extras or closes this screen.
 */
package velrato.android.virtuagym.presentation.screen.training.onboarding.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOutAndGone
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.confirmation.view.SwitchingTouchListener
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.ui.activity.presentation.screen.training.onboarding.presenter.TrainingDetailsOnboardingPresenter
import velrato.android.ui.activity.presentation.screen.training.onboarding.view.ActivityListDisplayDensitySelectorView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class TrainingDetailsOnboardingActivity : BaseActivity(), TrainingDetailsOnboardingPresenter.View {

    @Inject
    lateinit var presenter: TrainingDetailsOnboardingPresenter

    @Inject
    lateinit var imageLoader: ImageLoader
    /**
     * Set to true as soon as the hand's slide-in starts in showSwipeTutorial.
     */
    var gestureAnimationShown = false
    /**
     * Reads the selection straight from the selector view, so the result is whatever is chosen at
     * the moment of the call; OnboardingClickListener calls it just before saving.
     */
    override fun getDisplayDensity(): DisplayDensity =
        findViewById<ActivityListDisplayDensitySelectorView>(R.id.display_density_selector).displayDensity

    /**
     * Resolved once, on first access, from the launching intent; it is null when no
     * EXTRA_FORWARD_INTENT was passed, and then hideSwipeTutorial just finishes.
     */
    private val forwardIntent: Intent? by lazy {
        intent.getParcelableExtra(EXTRA_FORWARD_INTENT)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_training_details_onboarding)

        // Injection must run before presenter or imageLoader is read, because the lateinit fields
        // throw if accessed earlier; presenter is used at the end of onCreate.
        Injector.activityComponent(this).inject(this)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_REGULAR_NAV)
        findViewById<ScrollView>(R.id.scroll_view).setOnTouchListener(SwitchingTouchListener(this))
        findViewById<ActivityListDisplayDensitySelectorView>(R.id.display_density_selector)
            .setListener(DisplayDensityListener(this))
        // Both listeners hold this activity and reach the presenter only when clicked, so the
        // injected presenter is ready by then.
        findViewById<BrandAwareRaisedButton>(R.id.next_button).apply {
            applyTopInsets()
            setOnClickListener(OnboardingClickListener(this@TrainingDetailsOnboardingActivity, Action.SHOW_SWIPE_TUTORIAL))
        }
        findViewById<BrandAwareRaisedButton>(R.id.get_started_button).apply {

            applyTopInsets()
            setOnClickListener(OnboardingClickListener(this@TrainingDetailsOnboardingActivity, Action.HIDE_SWIPE_TUTORIAL))
        }

        presenter.updateSwipeActionsActivityItem(this)
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, so returning to this screen counts as a new view.
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.TRAINING_DETAILS_ONBOARDING)
    }

    override fun showActivityItem(item: ActivityDiaryDayItem) {
        findViewById<TextView>(R.id.activity_title).text = item.title
        findViewById<TextView>(R.id.activity_subtitle).text = item.subtitle

        // The item's resource drawable serves only as the error image when the thumbnail fails to
        // load.
        val placeholderDrawableForPhoto = item.thumbnailResId
        val imageBuilder = imageLoader.loadThumbnail(item.thumbnail, ImageQualityPath.ACTIVITY_THUMB_180_180)
        // The same dimen is used for width and height, so the thumbnail is drawn square.
        imageBuilder.resizeToDimens(R.dimen.list_item_height_activity_thumb, R.dimen.list_item_height_activity_thumb)
        imageBuilder.error(placeholderDrawableForPhoto)
        imageBuilder.intoView(findViewById(R.id.activity_thumbnail))
    }

    override fun showSwipeTutorial() {
        // Switches from density picking to the tutorial: the next button and the selector go away,
        // and the get started button and the gesture views appear.
        findViewById<View>(R.id.next_button).setGone()
        findViewById<BrandAwareRaisedButton>(R.id.get_started_button).scheduleOutlineUpdate()
        findViewById<View>(R.id.get_started_button).setVisible()
        findViewById<View>(R.id.display_density_selector).setGone()
        findViewById<View>(R.id.gesture_animation_activity_list).setVisible()
        findViewById<View>(R.id.gesture_animation_hand).setVisible()
        findViewById<View>(R.id.gesture_animation_information).setVisible()

        // The three gesture views slide to translationX 0 together over 200 ms. Only the hand's
        // animation carries callbacks, so its end starts the gesture loop.
        findViewById<ConstraintLayout>(R.id.gesture_animation_activity_list)
            .animate()
            .translationX(0f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(200L)
            .start()

        findViewById<TextView>(R.id.gesture_animation_information)
            .animate()
            .translationX(0f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(200L)
            .start()

        findViewById<ConstraintLayout>(R.id.gesture_animation_hand)
            .animate()
            .translationX(0f)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setDuration(200L)
            .withStartAction { gestureAnimationShown = true }
            .withEndAction { startGestureAnimation() }
            .start()
    }

    // Swipe right, swipe left, long press, then start over.
    fun startGestureAnimation() {
        // Worked example at density 2: the margin is 16 px and the radius 64 px, so distance is 8
        // + 32 = 40 px for the hand and 160 px for the row in animateGesture.
        val defaultMargin = 8.dpToPxInt(this)
        val circleRadius = 32.dpToPxInt(this)

        val distance = (defaultMargin / 2f) + (circleRadius / 2f)
        // Each step's onEnd launches the next: right by distance, left by the same amount, then
        // back to 0. Each onStart swaps the hint text and icons as the hand begins to move.
        animateGesture(
            distance,
            {
                findViewById<TextView>(R.id.gesture_animation_information)
                    .setText(R.string.training_detail_onboarding_swipe_actions_to_right)
                findViewById<ImageView>(R.id.gesture_long_press_icon).fadeOutAndGone()
                findViewById<ImageView>(R.id.gesture_swipe_right_icon).fadeIn()
                findViewById<ImageView>(R.id.done_icon).fadeIn()
            },
            {
                animateGesture(
                    -distance,
                    {
                        findViewById<TextView>(R.id.gesture_animation_information)
                            .setText(R.string.training_detail_onboarding_swipe_actions_to_left)

                        findViewById<ImageView>(R.id.gesture_swipe_right_icon).fadeOutAndGone()
                        findViewById<ImageView>(R.id.gesture_swipe_left_icon).fadeIn()
                        findViewById<ImageView>(R.id.done_icon).fadeOutAndGone()
                        findViewById<ImageView>(R.id.select_mode_icon).fadeIn()
                    },
                    {
                        // Moving to 0 puts the row and hand back at rest before the long-press
                        // circle grows.
                        animateGesture(
                            0f,
                            {
                                findViewById<TextView>(R.id.gesture_animation_information)
                                    .setText(R.string.training_detail_onboarding_swipe_actions_hold)

                                findViewById<ImageView>(R.id.gesture_swipe_left_icon).fadeOutAndGone()
                                findViewById<ImageView>(R.id.select_mode_icon).fadeOut()
                                findViewById<ImageView>(R.id.gesture_long_press_icon).fadeIn()
                            },
                            {
                                // The circle is reset to zero scale and alpha on each pass, so the
                                // grow animation starts from nothing; otherwise later passes would
                                // begin at 1.5 scale and 0.2 alpha.
                                findViewById<ImageView>(R.id.gesture_long_press_circle).scaleX = 0f
                                findViewById<ImageView>(R.id.gesture_long_press_circle).scaleY = 0f
                                findViewById<ImageView>(R.id.gesture_long_press_circle).alpha = 0f
                                findViewById<ImageView>(R.id.gesture_long_press_circle).animate()
                                    .scaleY(1.5f)
                                    .scaleX(1.5f)
                                    .alpha(0.2f)
                                    .setStartDelay(200L)
                                    .setDuration(400L)
                                    .setInterpolator(AccelerateDecelerateInterpolator())
                                    .withEndAction {
                                        // Restarts the cycle from the swipe right step, so the
                                        // demo repeats for as long as each end action fires; the
                                        // button tint is refreshed once per pass.
                                        findViewById<BrandAwareRaisedButton>(R.id.get_started_button).scheduleTintUpdate()
                                        startGestureAnimation()
                                    }
                                    .start()
                            }
                        )
                    }
                )
            }
        )
    }

    /**
     * Moves the row four times as far as the hand. Both start after a 1200 ms delay and run for
     * 200 ms, so they finish together; onStart and onEnd are tied to the hand's animation alone.
     */
    private fun animateGesture(distance: Float, onStart: () -> Unit, onEnd: () -> Unit) {
        findViewById<ConstraintLayout>(R.id.activity_item)
            .animate()
            .translationX(distance * 4)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setStartDelay(1200)
            .setDuration(200L)
            .start()

        findViewById<ConstraintLayout>(R.id.gesture_animation_hand)
            .animate()
            .translationX(distance)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setStartDelay(1200)
            .setDuration(200L)
            .withStartAction(onStart)
            .withEndAction(onEnd)
            .start()
    }

    /**
     * With no forward intent this just closes this screen.
     */
    override fun hideSwipeTutorial() {
        // super.finish is called directly to skip this class's finish override, so the
        // push-in-from-right transition replaces its slide-out. With no forward intent, the elvis
        // branch goes through the override instead.
        forwardIntent?.let {
            startActivity(it)
            super.finish()
            val pushAnimation = ActivityTransition.PUSH_IN_FROM_RIGHT
            overridePendingTransition(pushAnimation.enterAnim, pushAnimation.exitAnim)
        } ?: finish()
    }

    /**
     * Every finish that goes through this override, including hideSwipeTutorial without a forward
     * intent, ends with the slide-out-to-right transition.
     */
    override fun finish() {
        super.finish()

        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    companion object {
        /**
         * Extra key under which the launcher puts the Intent to open after the tutorial.
         */
        const val EXTRA_FORWARD_INTENT = "extra_forward_intent"

        /**
         * Selects which branch OnboardingClickListener runs for a button.
         */
        enum class Action {
            SHOW_SWIPE_TUTORIAL,
            HIDE_SWIPE_TUTORIAL
        }
    }

}
