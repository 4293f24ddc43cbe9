/*
 * Runs the coach onboarding screen, which has two pagers. The registration pager holds a
 * basic-info page and a survey page, and it slides in and out as a card. The welcome pager's pages
 * fade between stacked phone images while a dot indicator moves. onCreate builds both pagers, the
 * phone images and the indicators, then attaches itself to CoachOnboardingPresenter and
 * RegisterNewCoachPresenter, which drive it through the View methods below. onResume subscribes
 * the presenters to bus and sync events, and onPause clears those subscriptions along with the
 * delayed animations scheduled by runFunctionDelayed. currentStep is set from the registration
 * page or from setExplainerStep and is reported through trackCurrentScreen.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.view

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.applyTopInsets
import velrato.android.common.extensions.observeIoMain
import velrato.android.common.extensions.subscribeObservableWithCallback
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.common.presentation.widget.tab.TabPagerAdapter
import velrato.android.common.presentation.widget.viewpager.DisableableViewPager
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.RegisterNewCoachBus
import velrato.android.virtuagym.presentation.screen.coach.register.main.presenter.CoachOnboardingPresenter
import velrato.android.virtuagym.presentation.screen.coach.register.main.presenter.CoachOnboardingViewUpdater
import velrato.android.virtuagym.presentation.screen.coach.register.main.presenter.RegisterNewCoachActions
import velrato.android.virtuagym.presentation.screen.coach.register.main.presenter.RegisterNewCoachPresenter
import velrato.android.virtuagym.presentation.screen.coach.register.main.presenter.RegisterNewCoachPresenterSubscribeToOnSyncFinishedClosure
import velrato.android.virtuagym.presentation.screen.coach.register.survey.presenter.RegisterCoachSurveyPresenter
import velrato.android.virtuagym.presentation.screen.coach.register.survey.view.RegisterCoachSurveyFragment
import velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.presenter.RegisterCoachBasicInfoPresenter
import velrato.android.virtuagym.presentation.screen.coach.welcome.registercoach.basicInfo.view.RegisterCoachBasicInfoFragment
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_coach_onboarding.*
import rx.Observable
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import android.view.inputmethod.InputMethodManager
import rx.functions.Action1

/**
 * Implements both presenter View contracts, so the two presenters share one screen and one set of
 * views.
 */
class CoachOnboardingActivity : BaseActivity(), CoachOnboardingPresenter.View, RegisterNewCoachPresenter.View {

    /**
     * Duration in milliseconds of the logo scale-up in animateInstructionsIn; the star fade starts
     * 50 ms after it ends.
     */
    private val SLIDE_DURATION = 400L
    /**
     * Wait in milliseconds before the registration card slides in after showCoachRegistrationView.
     */
    private val SIGNUP_DELAY = 1000L
    private val TEXT_FADE_DURATION = 250L
    /**
     * Indicator spacing in dp, converted to pixels in positionIndicator; each dot slot is this
     * wide.
     */
    private val PHONE_IMAGE_WEIGHT = 17.5f
    /**
     * Fraction of the slot width added as half an indicator when centering the row in
     * positionIndicator.
     */
    private val PHONE_INDICATOR_MULTIPLIER = 0.5f

    /**
     * Screen states returned by getCurrentStep. CLUB_INFO and SURVEY follow the registration pager
     * page, and the EXPLAINER values come from setExplainerStep.
     */
    enum class OnboardingSteps {
        CLUB_INFO,
        SURVEY,
        EXPLAINER_1,
        EXPLAINER_2,
        EXPLAINER_3,
        EXPLAINER_4,
    }

    /**
     * Holds only the latest dialog from showLoading, so hideProgress dismisses that one.
     */
    private var loadingDialog: LoadingDialog? = null
    @Inject lateinit var presenter: CoachOnboardingPresenter
    @Inject lateinit var registerCoachPresenter: RegisterNewCoachPresenter
    @Inject lateinit var dimensionConverter: DimensionConverter
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var dialogFactory: DialogFactory
    /**
     * Phone image views stacked in phone_holder, one per welcome page; their alphas are
     * cross-faded by the page transformer and animateStepProgress.
     */
    private var phoneImages = mutableListOf<View>()
    /**
     * Dot views in the same order as phoneImages. Index 0 is created filled and is the one moved
     * to mark the current page.
     */
    private var indicatorViews = mutableListOf<View>()

    private var phoneDrawables: List<Drawable> = emptyList()

    /**
     * Loaded from string arrays in onCreate and indexed by welcome page position, so each array
     * needs at least as many entries as phoneImages.
     */
    private var welcomeTitles = mutableListOf<String>()
    private var welcomeSubtitles = mutableListOf<String>()

    private var currentStep: OnboardingSteps = OnboardingSteps.CLUB_INFO

    private val subscriptions = CompositeSubscription()

    /**
     * With the four phone drawables loaded in onCreate this is 3, one less than the page count.
     */
    override val totalSteps: Int
        get() = phoneImages.size - 1

    /**
     * Equals the number of welcome pages, for example 4 after onCreate.
     */
    override val stepIndex: Int
        get() = phoneImages.size

    /**
     * Falls back to an empty string when the intent has no such extra.
     */
    override val email: String
        get() = intent.getStringExtra("coach_email")?: ""

    /**
     * Reads the extra under the key shown and falls back to an empty string when it is absent.
     */
    override val businessName: String
        get() = intent.getStringExtra("coach_password")?: ""

    /** Fragments to use fragments in viewpager */
    private lateinit var coachRegisterBasicInfo: RegisterCoachBasicInfoFragment
    /**
     * Both fragments are lateinit and set in onCreate; getBasicInfoView and getSurveyView throw if
     * called before that.
     */
    private lateinit var coachRegisterBusinessInfo: RegisterCoachSurveyFragment

    override fun getBasicInfoView(): RegisterCoachBasicInfoPresenter.View {
        return coachRegisterBasicInfo
    }

    override fun getSurveyView(): RegisterCoachSurveyPresenter.View {
        return coachRegisterBusinessInfo
    }

    lateinit private var registerCoachPager: DisableableViewPager

    private lateinit var pagerAdapter: ScreenSlidePagerAdapter

    /**
     * Moves the registration pager forward one page. The bound is childCount, the number of page
     * views currently attached. With offscreenPageLimit 2 both pages are attached, so a call on
     * page 0 goes to page 1, and a call on page 1 stays there but still refreshes the icon and
     * step.
     */
    override fun goToNextStep() {
        val nextPage = registerCoachPager.currentItem + 1
        if(nextPage < registerCoachPager.childCount) {
            registerCoachPager.currentItem = nextPage
        }
        /** Update UI */
        updateBackButtonIcon()
        updateCurrentStep()
    }

    /**
     * After SIGNUP_DELAY, restores the alpha that hideToolbarButtons zeroed and slides the card
     * in. isLoading is set only when the delay fires. If onPause clears the subscription first,
     * isLoading stays false and onResume tries again.
     */
    override fun showCoachRegistrationView() {
        subscriptions.add(runFunctionDelayed(SIGNUP_DELAY) {
            cancel_back_button.setAlpha(1f)
            signup_text.setAlpha(1f)
            register_coach_view_pager.setAlpha(1f)
            register_coach_view_pager.clearAnimation()
            val slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.coach_slide_register_card_in)
            register_coach_view_pager.animation = slideInAnimation
            presenter.isLoading = true
        })
    }

    /**
     * Creates a new non-cancelable dialog on each call, tinted with the current accent color.
     */
    override fun showLoading() {
        val loadingString = resources.getString(R.string.signuplogin_registering)
        loadingDialog = LoadingDialog(this, loadingString)
        loadingDialog?.accentColor = accentColor.currentColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    /**
     * Same slide-out as hideCoachRegistrationView, but the activity finishes only when the animation ends.
     * Finishing earlier would cut the animation off.
     */
    override fun finishOnboarding() {
        /** Make sure there is no existing animation */
        register_coach_view_pager.clearAnimation()

        /** Run Register Coach Activity Out Animation */
        val slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.coach_slide_register_card_out)
        // The finish and the fade-out transition happen in onAnimationEnd, so the slide-out plays
        // fully first. overridePendingTransition(0, …) gives the next screen no enter animation.
        slideOutAnimation.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                hideToolbarButtons(this@CoachOnboardingActivity)
                register_coach_view_pager.visibility = View.GONE
                finish()
                overridePendingTransition(0, R.anim.activity_fade_out)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        register_coach_view_pager.animation = slideOutAnimation
    }

    override fun hideProgress() {
        loadingDialog?.dismiss()
    }

    /**
     * Hides the registration card without finishing, so slidePhoneIn can bring the phone back.
     */
    override fun hideCoachRegistrationView() {
        /** Make sure there is no existing animation */
        register_coach_view_pager.clearAnimation()

        /** Run Register Coach Activity Out Animation */
        val slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.coach_slide_register_card_out)
        slideOutAnimation.setAnimationListener(object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // Only hides the card. The activity stays open so slidePhoneIn can bring the phone
            // back.
            override fun onAnimationEnd(animation: Animation?) {
                hideToolbarButtons(this@CoachOnboardingActivity)
                register_coach_view_pager.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        register_coach_view_pager.animation = slideOutAnimation
    }

    /**
     * Maps 0, 1 and 2 to the first three explainers. Any other value, including negatives, becomes
     * EXPLAINER_4. The new step is then tracked.
     */
    override fun setExplainerStep(step: Int) {
        currentStep = when(step) {
            0 -> OnboardingSteps.EXPLAINER_1
            1 -> OnboardingSteps.EXPLAINER_2
            2 -> OnboardingSteps.EXPLAINER_3
            else -> OnboardingSteps.EXPLAINER_4
        }
        presenter.trackCurrentScreen()
    }

    /**
     * Moves the welcome pager, not the registration pager.
     */
    override fun showStep(step: Int) {
        pager.currentItem = step
    }

    override fun showGetStartedText() {
        onboarding_next_button.text = getString(R.string.get_started)
    }

    override fun resetNextButtonText() {
        onboarding_next_button.text = getString(R.string.next)
    }

    /**
     * step must be a valid index into phoneImages; with four images that is 0 to 3, and any other
     * value throws.
     */
    override fun animateStepProgress(step: Int, progress: Float) {
        phoneImages[step].alpha = progress
    }

    override fun showExplainer() {
        phone_holder.clearAnimation()
        val slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.coach_phone_slide_out)
        phone_holder.animation = slideOutAnimation
    }

    /**
     * After 150 ms, slides the bottom content in and scales the logo to full size over 400 ms.
     * White_bottom shows at once after 50 ms, and the stars fade in over 250 ms starting at 450
     * ms, just after the logo overshoot ends.
     */
    override fun animateInstructionsIn() {
        subscriptions.add(runFunctionDelayed(150) {
            bottom_content.setVisible()
            val slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.coach_slide_bottom_in)
            slideInAnimation.interpolator = OvershootInterpolator(2.2f)
            bottom_content.animation = slideInAnimation

            coach_app_logo
                    .animate()
                    .setInterpolator(OvershootInterpolator(2.2f))
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(SLIDE_DURATION)
            white_bottom.animate().alpha(1f).setStartDelay(50).setDuration(0)
            welcome_stars.animate().alpha(1f).setDuration(TEXT_FADE_DURATION).setStartDelay(SLIDE_DURATION+50)
        })
    }

    /**
     * Clears any running animation before showing the holder, so a slide-out still in progress
     * from showExplainer does not fight the slide-in.
     */
    override fun slidePhoneIn() {
        phone_holder.clearAnimation()
        phone_holder.visibility = View.VISIBLE
        val slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.coach_phone_slide_in)
        slideInAnimation.interpolator = OvershootInterpolator(0.9f)
        phone_holder.animation = slideInAnimation
    }

    /**
     * OK dismisses the prompt and asks the register presenter to prepare registration. Cancel only
     * cancels the dialog.
     */
    override fun showAlreadyMemberPrompt() {
        val alreadyVirtuagymMemberMessage = resources.getString(R.string.coach_app_already_virtuagym_member_message)
        val prompt = dialogFactory.createPromptDialogFromString(alreadyVirtuagymMemberMessage)
        prompt.listener = object : OkCancelDialog.Listener {
            override fun onOkClicked(dialog: Dialog?) {
                dialog?.dismiss()
                registerCoachPresenter.prepForRegistration()
            }

            override fun onCancelClicked(dialog: Dialog?) {
                dialog?.cancel()
            }
        }
        prompt.show()
    }

    /**
     * Emits once after delay milliseconds and runs function through the callback wrapper. The
     * returned Subscription is added to subscriptions so onPause can cancel the work before it
     * fires.
     */
    private fun runFunctionDelayed(delay: Long, function: () -> Unit): Subscription {
        return (Observable.timer(delay, TimeUnit.MILLISECONDS).take(1)
                        .observeIoMain()).subscribeObservableWithCallback(CoachOnboardingActivityRunFunctionDelayedClosure(function))
    }

    /**
     * A null message is replaced by the timeout text and the try-again text joined by one space.
     */
    override fun showError(message: String?) {
        var errorMessage = message
        if(errorMessage == null) {
            errorMessage = String.format(
                    Locale.ENGLISH,
                    "%s %s",
                    resources.getString(R.string.error_server_timeout),
                    resources.getString(R.string.try_again_later)
            )
        }
        val errorDialog = dialogFactory.createTitledMessageDialog(
                resources.getString(R.string.signuplogin_signup_error),
                errorMessage
        )
        errorDialog.show()
    }

    /**
     * super is not called, so back never closes the activity directly; the presenter decides what
     * back does.
     */
    override fun onBackPressed() {
        presenter.goBack()
    }

    /**
     * setContentView comes first so the synthetic view references resolve. Injection must come
     * before the presenters are used at the end.
     */
    override fun onCreate(savedInstanceBundle: Bundle?) {
        super.onCreate(savedInstanceBundle)
        setContentView(R.layout.activity_coach_onboarding)
        Injector.activityComponent(this).inject(this)

        setSystemUI(SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        setNavigationBarColor(R.color.white_fifty_percent_alpha, root_view)

        // The status bar is transparent, so its height is added to the button's top margin to keep
        // the button below it.
        cancel_back_button.setOnClickListener(NavigationClickListener(this, 0))
        val cancelBackButtonParams = cancel_back_button.layoutParams as ConstraintLayout.LayoutParams
        cancelBackButtonParams.topMargin += getStatusBarHeight()
        cancel_back_button.layoutParams = cancelBackButtonParams

        // This cast fails at runtime if the layout's view is not a DisableableViewPager.
        registerCoachPager = register_coach_view_pager as DisableableViewPager
        coachRegisterBasicInfo = RegisterCoachBasicInfoFragment()
        coachRegisterBusinessInfo = RegisterCoachSurveyFragment()
        val registerFragmentAdapter = TabPagerAdapter(supportFragmentManager)
        registerFragmentAdapter.addFragment("BasicInfo", coachRegisterBasicInfo)
        registerFragmentAdapter.addFragment("BusinessInfo", coachRegisterBusinessInfo)
        // A limit of 2 keeps both registration pages alive while moving between them.
        registerCoachPager.offscreenPageLimit = 2
        registerCoachPager.adapter = registerFragmentAdapter
        // Users cannot swipe between pages. Only goToNextStep and goToPreviousStep change the page,
        // and both update the back icon and the tracked step.
        registerCoachPager.pagingEnabled = false

        register_coach_view_pager.setPageMargin(resources.getDimension(R.dimen.keyline1).toInt())

        welcomeTitles = resources.getStringArray(R.array.coach_welcome_titles).toMutableList()
        welcomeSubtitles = resources.getStringArray(R.array.coach_welcome_subtitles).toMutableList()

        // listOfNotNull drops any drawable that fails to load, which would shorten phoneImages and
        // the welcome page count. phone1 is listed twice, so the first two pages show the same
        // image.
        val phones = listOfNotNull(
                ContextCompat.getDrawable(this, R.drawable.coach_welcome_phone1),
                ContextCompat.getDrawable(this, R.drawable.coach_welcome_phone1),
                ContextCompat.getDrawable(this, R.drawable.coach_welcome_phone2),
                ContextCompat.getDrawable(this, R.drawable.coach_welcome_phone3)
        )

        setupPhoneImages(phones)

        pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        pager.adapter = pagerAdapter
        pager.setPageTransformer(true, DepthPageTransformer())
        // Page changes are handled by the closure, which receives this activity.
        pager.addOnPageChangeListener(CoachOnboardingActivitySetupViewPagerClosure(this))

        onboarding_next_button.text = getString(R.string.next)
        // Offsets the phone below the transparent status bar plus one keyline.
        val statusBarHeight = resources.getDimension(R.dimen.keyline1) + getStatusBarHeight()
        val phoneHolderParams = phone_holder.layoutParams as ConstraintLayout.LayoutParams
        phoneHolderParams.topMargin += statusBarHeight.toInt()
        phone_holder.layoutParams = phoneHolderParams

        setupPhoneImages(phoneDrawables)

        onboarding_next_button.setOnClickListener(NavigationClickListener(this, 1))

        indicator_holder.applyTopInsets()

        // The presenters are attached last, after every view they may touch has been built.
        presenter.view = this
        registerCoachPresenter.attachViewAndPreload(this)
    }

    /**
     * The bus and sync subscriptions are made here and cleared in onPause, so each resume holds
     * exactly one set and no events arrive while paused. The number passed to each handler selects
     * which event it handles.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscriptions.add(
                presenter.registerNewCoachBus.subscribe(RegisterNewCoachBus.basicInfoCompleted, CoachOnboardingViewUpdater(presenter, 0))
        )
        presenter.subscriptions.add(
                presenter.registerNewCoachBus.subscribe(RegisterNewCoachBus.registrationCompleted, CoachOnboardingViewUpdater(presenter, 1))
        )
        // isLoading is set once the card has slid in, so later resumes do not replay the slide-in.
        if (!presenter.isLoading) {
            presenter.view.showCoachRegistrationView()
        }
        presenter.trackCurrentScreen()
        registerCoachPresenter.subscriptions.add(
                registerCoachPresenter.registerNewCoachBus.subscribe(RegisterNewCoachBus.surveyCompleted, RegisterNewCoachActions(registerCoachPresenter, 1))
        )
        registerCoachPresenter.subscriptions.add(
                registerCoachPresenter.registerNewCoachBus.subscribe(RegisterNewCoachBus.explainerCompleted, RegisterNewCoachActions(registerCoachPresenter, 2))
        )
        registerCoachPresenter.subscriptions.add(
                registerCoachPresenter.syncBus.subscribeSyncFinished(RegisterNewCoachPresenterSubscribeToOnSyncFinishedClosure(registerCoachPresenter))
        )
        registerCoachPresenter.subscriptions.add(
                registerCoachPresenter.syncBus.subscribeHttpError(Action1 { RegisterNewCoachActions(registerCoachPresenter, 0).call(it) })
        )
    }

    /**
     * Dismisses any loading dialog and cancels pending delayed animations, since they would
     * otherwise touch views while the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        presenter.subscriptions.clear()
        registerCoachPresenter.subscriptions.clear()

        /** Hide progress on the register presenter's view */
        registerCoachPresenter.view.hideProgress()

        subscriptions.clear()
    }

    /**
     * Each drawable adds one invisible full-size image to phone_holder and one orange-tinted dot
     * to indicator_holder. Only the first dot is filled. All dots are then placed in their resting
     * slots with progress 1.
     */
    private fun setupPhoneImages(drawables: List<Drawable>) {
        var selected = true

        drawables.forEach {
            /** Setup icon */
            val icon = ImageView(applicationContext)
            icon.setAlpha(0f)
            icon.setScaleType(ImageView.ScaleType.FIT_START)
            icon.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            icon.setImageDrawable(it)

            /** Setup indicator */
            val indicator = ImageView(applicationContext)
            val indicatorParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            indicatorParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            indicator.layoutParams = indicatorParams
            indicator.setImageDrawable(ContextCompat.getDrawable(this, if (selected) R.drawable.filled_indicator else R.drawable.empty_indicator))
            indicator.setColorFilter(ContextCompat.getColor(applicationContext, R.color.orange))
            selected = false

            /** Add views */
            phoneImages.add(icon)
            indicatorViews.add(indicator)
            phone_holder.addView(icon)
            indicator_holder.addView(indicator)

        }
        indicatorViews.forEachIndexed { index, view ->
            positionIndicator(view, index, 1f)
        }
    }

    /**
     * Places a dot in slot index, shifted by progress slots. With four dots and progress 1 the
     * offset reduces to (index − 1.5) × width, so indexes 0 to 3 land at −1.5, −0.5, 0.5 and 1.5
     * widths, a row centered on the holder's middle.
     */
    private fun positionIndicator(indicator: View, index: Int, progress: Float) {
        val width = dimensionConverter.dpToPx(PHONE_IMAGE_WEIGHT)
        val indicatorWidth = width * PHONE_INDICATOR_MULTIPLIER
        indicator.translationX = index * width - progress * width - indicatorViews.size * 0.5f * width + indicatorWidth + width
    }

    /**
     * Builds one text page per phone image, taking the title and subtitle at the same position.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int = phoneImages.size

        override fun getItem(position: Int): Fragment {
            val welcomeTextFragment = WelcomeTextFragment()
            welcomeTextFragment.title = welcomeTitles[position]
            welcomeTextFragment.subtitle = welcomeSubtitles[position]
            return welcomeTextFragment
        }
    }

    /**
     * Keeps the incoming page in place while it fades in, and cross-fades the matching phone image
     * and swaps the dots. It depends on presenter.currentStep being the page currently shown.
     */
    private inner class DepthPageTransformer : ViewPager.PageTransformer {

        override fun transformPage(view: View, position: Float) {
            val pageWidth = view.width

            // For off-screen pages, the phone image for the current step is made fully visible.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f
                phoneImages[presenter.currentStep].alpha = 1f

            } else if (position <= 0) { // [-1,0]
                view.alpha = 1f
                view.translationX = 0f
                phoneImages[presenter.currentStep].alpha = 1f

            } else if (position <= 1) { // (0,1]
                // Translating by −position × width cancels the pager's slide, so the page fades in
                // place. Take position 0.5: the page is at half alpha and the next phone image
                // also reaches 0.5. The filled dot moves from the current slot toward the next
                // one, and the next slot's empty dot moves the opposite way, so the two have
                // swapped when position reaches 0.
                view.alpha = 1 - position
                // currentStep + 1 must be a valid index, which holds as long as a page exists to
                // the right of the current one.
                phoneImages[presenter.currentStep + 1].alpha = (1 - position)
                positionIndicator(indicatorViews[0], presenter.currentStep, position)
                positionIndicator(indicatorViews[presenter.currentStep + 1], presenter.currentStep - 1, -position)

                view.translationX = pageWidth * -position

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
                phoneImages[presenter.currentStep].alpha = 1f
            }
        }
    }

    /**
     * Page 0 shows a close icon and later pages show a back arrow.
     */
    private fun updateBackButtonIcon() {
        if(register_coach_view_pager.currentItem == 0) {
            cancel_back_button.setImageDrawable(resources.getDrawable(R.drawable.ic_clear_white_24dp))
        } else {
            cancel_back_button.setImageDrawable(resources.getDrawable(R.drawable.ic_arrow_back_white_24dp))
        }
    }

    companion object {

        /** Hides the cancel/back button and the sign up text */
        fun hideToolbarButtons(activity: CoachOnboardingActivity) {
            activity.cancel_back_button.setAlpha(0f)
            activity.signup_text.setAlpha(0f)
        }
    }

    override fun hideKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.let { (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0) }
    }

    /**
     * No lower bound is checked here. ViewPager clamps an index below 0 to the first page, so a
     * call on page 0 stays there and refreshes the UI.
     */
    override fun goToPreviousStep() {
        val previousPage = registerCoachPager.currentItem - 1
        registerCoachPager.setCurrentItem(previousPage)
        /** Update UI */
        updateBackButtonIcon()
        updateCurrentStep()
    }

    override fun getCurrentStep(): CoachOnboardingActivity.OnboardingSteps {
        return currentStep
    }

    /**
     * Returns the registration page index: 0 on basic info and 1 on the survey.
     */
    override fun getFilledCount(): Int {
        return registerCoachPager.currentItem
    }

    /**
     * Used only for the registration pager: page 0 is CLUB_INFO and every later page is SURVEY.
     * The new step is then tracked.
     */
    private fun updateCurrentStep() {
        currentStep = if (register_coach_view_pager.currentItem == 0) OnboardingSteps.CLUB_INFO else OnboardingSteps.SURVEY
        presenter.trackCurrentScreen()
    }

}
