/*
 * Shows the end-of-workout summary and lets the user build a shareable image from it.
 * TrainingSummaryPresenter drives the screen through the View interface: it first shows the
 * calorie card and animation, then the option list whose toggles re-render the rows laid over the
 * photo. Intent extras are read lazily and handed back to the presenter through the overridden
 * View properties. Injection must finish before presenter.onViewCreated, and the share action
 * flattens the on-screen photo, logo, badge and data rows into one JPEG that goes out through a
 * FileProvider URI.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.applyStatusInsets
import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.getNavigationBarHeight
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.showFragmentWithHaptic
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.feedback.FeedbackDialogClickListener
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.features.heartrate.presentation.widget.HeartRateZoneInfoFragment
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.activity.player.model.audio.ActivityAudioPlayer
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryItem
import velrato.android.ui.activity.presentation.screen.training.summary.model.TrainingSummaryOption
import velrato.android.ui.activity.presentation.screen.training.summary.presenter.TrainingSummaryPresenter
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.android.ui.activity.presentation.widget.heartrategraph.HeartRateGraphView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.edit.model.EditCoachClientInteractor
import velrato.android.virtuagym.presentation.widget.imagepicker.ImagePickerController
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.android.synthetic.main.activity_training_summary.*
import kotlinx.coroutines.launch
import nl.dionsegijn.konfetti.models.Shape
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class TrainingSummaryActivity : BaseActivity(), TrainingSummaryPresenter.View, ImagePickerController.ActivityStarter {

    /**
     * Keys for the intent extras read by the lazy properties below; the screen is configured only
     * through these extras.
     */
    companion object {
        private val EXTRA_SESSION_GUID = "extra_session_guid"
        private val EXTRA_IMAGE_URL = "extra_image_url"
        private val EXTRA_SOURCE_SCREEN = "extra_source_screen"
        private val EXTRA_SKIP_ANIMATION = "extra_skip_animation"
        private val EXTRA_HIDE_MUSCLES = "extra_hide_muscles"
    }

    @Inject lateinit var presenter: TrainingSummaryPresenter
    @Inject lateinit var imageLoader: ImageLoader
    @Inject lateinit var imagePickerController: ImagePickerController
    @Inject lateinit var dialogFactory: DialogFactory
    @Inject lateinit var primaryColor: PrimaryColor
    @Inject lateinit var accentColor: AccentColor
    @Inject lateinit var dimensionConverter: DimensionConverter
    @Inject lateinit var activityAudioPlayer: ActivityAudioPlayer
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var editCoachClientInteractor: EditCoachClientInteractor

    /**
     * Required extra: `!!` throws on first access if the launching intent did not supply a session
     * GUID.
     */
    private val sessionGuid: String by lazy {
        intent.getStringExtra(EXTRA_SESSION_GUID)!!
    }

    /**
     * Missing extra falls back to an empty string rather than null.
     */
    private val imageUrl: String by lazy {
        intent.getStringExtra(EXTRA_IMAGE_URL) ?: ""
    }

    private val skipAnimation: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_SKIP_ANIMATION, false)
    }

    private val hideMuscles: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_HIDE_MUSCLES, false)
    }

    /**
     * The cast throws on first access if the extra is absent, so every launching intent must
     * supply a source screen.
     */
    private val sourceScreen: AnalyticsScreen by lazy {
        intent.getSerializableExtra(EXTRA_SOURCE_SCREEN) as AnalyticsScreen
    }

    /**
     * One fragment instance is created per activity and reused each time the heart rate card is
     * tapped.
     */
    var heartRateZoneInfoFragment = HeartRateZoneInfoFragment()

    override val analyticsScreen get() = sourceScreen

    override val isReadOnly get() = hideMuscles

    override val sessionId: String
        get() = sessionGuid

    override val trainingName: String
        get() = imageUrl

    /**
     * Runs the exit transition for every way the screen closes, since it is attached to finish()
     * rather than to the back press.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.push_in_from_background_right, R.anim.push_out_to_right)
    }

    override val isCalorieCounterShown: Boolean
        get() = skipAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_training_summary)

        // System UI and navigation bar colour are set after setContentView so that
        // screen_container already exists.
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        setNavigationBarColor(R.color.white_fifty_percent_alpha, screen_container)

        setSupportActionBar(toolbar)
        toolbar.setBackgroundColor(Color.TRANSPARENT)
        displayCancel(toolbar)

        // An empty title hides the default label, leaving only the clear icon as the up indicator.
        supportActionBar?.let {
            it.title = ""

            it.setHomeAsUpIndicator(R.drawable.ic_clear_black_24dp)
        }

        toolbar.setStatusBarPadding()
        scroll_view.applyStatusInsets()

        // Both bottom buttons are pushed up by the navigation bar height because the navigation
        // bar is transparent and would otherwise cover them.
        addBottomMarginForNavigationBar(share_results_button)
        share_results_button.setOnClickWithDefaultDelay(TrainingSummaryActivityInitShareResultsButtonClosure(this))
        change_image_button.setOnClickWithDefaultDelay(TrainingSummaryActivityInitChangeImageButtonClosure(this))
        change_values_button.setOnClickWithDefaultDelay(TrainingSummaryActivityInitChangeValuesButtonClosure(this))

        addBottomMarginForNavigationBar(share_button)
        share_button.setOnClickWithDefaultDelay(TrainingSummaryActivityInitShareButtonClosure(this))

        // Injection has to come before onViewCreated: any use of a lateinit field such as
        // presenter before this line throws UninitializedPropertyAccessException.
        Injector.activityComponent(this).inject(this)

        presenter.onViewCreated(this)
    }

    /**
     * Adds the navigation bar height to the button's existing bottom margin; for example a 16 px
     * margin with a 48 px bar becomes 64 px. Assumes the button sits in a ConstraintLayout,
     * otherwise the cast throws, and calling it twice on the same view adds the height twice.
     */
    fun addBottomMarginForNavigationBar(button: View) {
        val layoutParams = button.layoutParams as ConstraintLayout.LayoutParams
        val originalMargin = layoutParams.bottomMargin
        layoutParams.bottomMargin = originalMargin + getNavigationBarHeight()
        button.layoutParams = layoutParams
    }

    /**
     * Audio pauses with the screen and resumes in onResume, so playback follows the foreground
     * state.
     */
    override fun onPause() {
        super.onPause()
        activityAudioPlayer.pause()
    }

    /**
     * Logs the screen view on every resume, not just the first, passing the screen that opened
     * this one as the SOURCE parameter.
     */
    override fun onResume() {
        super.onResume()
        val builder = AnalyticsParameterBuilder()
        builder.addParameter(AnalyticsParameterEvent.SOURCE, presenter.view.analyticsScreen.screenName)
        presenter.firebaseAnalyticsInteractor.logScreenWithParameters(AnalyticsScreen.TRAINING_SUMMARY, builder)
        activityAudioPlayer.resume()
    }

    /**
     * Swaps the change-values button for the option list in place.
     */
    override fun showCustomizeOptions() {
        change_values_button.fadeOut()
        share_customize_options.fadeIn()
    }

    override fun openCamera() {
        imagePickerController.openCamera(this)
    }

    override fun hideShareResultsButton() {
        share_results_button.setGone()
    }

    /**
     * Falls back to the bundled branding logo if loading fails; centerInside keeps the whole logo
     * visible.
     */
    override fun showClubLogo(clubLogoUrl: String) {
        val builder = imageLoader.load(clubLogoUrl)
        builder.error(R.drawable.img_branding_logo)
        builder.centerInside()
        builder.intoView(club_logo)
    }

    /**
     * The overlay is shown together with the photo so the white data rows stay readable on top of
     * it.
     */
    override fun showImage(imageUrl: String) {
        val builder = imageLoader.load(imageUrl)
        builder.error(R.drawable.workout_fallback_image)
        builder.centerCrop()
        builder.intoView(image)
        picture_overlay.setVisible()
    }

    override fun setCalorieCount(calculateCaloriesBurned: Int) {
        workout_complete_view.findViewById<TextView>(R.id.kcal_burned).text = calculateCaloriesBurned.toString()
    }

    override fun showShareResultsButton() {
        share_results_button.fadeIn()
    }

    override fun showWorkoutFinished() {
        workout_complete_view.findViewById<TextView>(R.id.workout_finished).setVisible()
    }

    /**
     * Calories are shown by the same step that reveals the finished label.
     */
    override fun showCalories() = showWorkoutFinished()

    override fun startCalorieAnimation() {
        workout_complete_view.animateEntrance()

        // Start the confetti shortly after the entrance animation.
        confetti.postDelayed(Runnable {
            // The 1100 ms post delay holds back the burst until the card has entered. The emitter
            // fires in every direction (0–360 degrees) at 50 particles per second for 2 seconds,
            // and each particle fades out within 2 seconds.
            confetti.build()
                    .addColors(
                            ContextCompat.getColor(this, R.color.confetti_blue),
                            ContextCompat.getColor(this, R.color.confetti_red),
                            ContextCompat.getColor(this, R.color.confetti_green))
                    .setDirection(0.0, 360.0)
                    .setSpeed(1f, 4f)
                    .setTimeToLive(2000L)
                    .addShapes(Shape.RECT)
                    .setFadeOutEnabled(true)
                    .streamFor(50, 2000L)
            confetti.setVisible()
        }, 1100)
    }

    /**
     * Rebuilds the overlay rows from scratch on every call, using only checked items and grouping
     * them three per row. With 5 checked items and no muscle widget, the rows get weightSum 3 and
     * 2, so each row fills its width. If the muscle widget is present, every row keeps weightSum
     * 3, so a short row's cells stay a third wide and line up with the rows above.
     */
    override fun showSummaryItems(items: List<TrainingSummaryItem>, muscleGroups: List<MuscleGroupsView.MuscleGroupItem>) {
        val filteredSummaryItems = items.filter { it.isChecked }.toList()
        val muscleSummaryItem = filteredSummaryItems.firstOrNull() { it.trainingSummaryOption == TrainingSummaryOption.MUSCLE_OVERVIEW }
        // Read-only mode keeps the muscle overview out of the weight calculation. The item itself
        // is still inflated below if it is checked.
        val hasMuscleWidget = muscleSummaryItem != null && !isReadOnly

        // Clearing first makes repeated calls from option toggles idempotent instead of stacking
        // rows.
        image_data_holder.removeAllViews()

        filteredSummaryItems.chunked(3).forEach { dataOptions ->
            val summaryRow = image_data_holder.inflate(R.layout.widget_training_summary_image_row, false) as LinearLayout
            summaryRow.weightSum = if (hasMuscleWidget) {
                3f
            } else {
                minOf(dataOptions.size, 3).toFloat()
            }
            image_data_holder.addView(summaryRow)
            dataOptions.forEach { item ->
                var row: View
                if (item.trainingSummaryOption == TrainingSummaryOption.MUSCLE_OVERVIEW) {
                    row = image_data_holder.inflate(R.layout.widget_training_summary_image_muscle_item, false)

                    // Outline body images and white highlighting suit the muscle widget's
                    // placement over the photo.
                    row.findViewById<MuscleGroupsView>(R.id.muscles_widget).apply {
                        findViewById<ImageView>(R.id.man_back_image).setImageResource(R.drawable.man_back_outline)
                        findViewById<ImageView>(R.id.man_front_image).setImageResource(R.drawable.man_front_outline)
                    }

                    row.findViewById<MuscleGroupsView>(R.id.muscles_widget).setColor(Color.WHITE)
                    row.findViewById<MuscleGroupsView>(R.id.muscles_widget).highlightItems(muscleGroups)
                } else {
                    row = image_data_holder.inflate(R.layout.widget_training_summary_image_item, false)
                    row.findViewById<TextView>(R.id.title_view).text = item.title
                    row.findViewById<TextView>(R.id.subtitle_view).text = item.subtitle
                }
                summaryRow.addView(row)
            }
        }
    }

    /**
     * Fills the calorie card from the session activities. It relies on buildSummaryItems returning
     * a DURATION item, because first{} throws NoSuchElementException otherwise.
     */
    override fun showActivitiesAndHeartRates(sessionActivities: List<ActivityInfo>, heartRates: List<HeartRate>) {
        //calorie card
        val shareInfo = workout_complete_view.trainingSummaryOptionsInteractor.buildSummaryItems(sessionActivities, false)
        val duration = shareInfo.first { it.trainingSummaryOption == TrainingSummaryOption.DURATION }
        workout_complete_view.findViewById<TextView>(R.id.duration_value).text = duration.subtitle

        // insight cards
        val singleDataOptions = listOf(TrainingSummaryOption.ACTIVITIES, TrainingSummaryOption.DISTANCE, TrainingSummaryOption.WEIGHT_LIFTED, TrainingSummaryOption.SETS_DONE)
        val dataTitles = ArrayList<String>()
        val dataSubtitles = ArrayList<CharSequence>()
        // Keeps only activity count, distance, weight lifted and sets done, in the order
        // buildSummaryItems returns them. An activity count whose title is "0" is dropped, and the
        // remaining entries move up into the earlier cards.
        for (item in shareInfo) {
            if (singleDataOptions.contains(item.trainingSummaryOption)) {
                if (item.trainingSummaryOption != TrainingSummaryOption.ACTIVITIES || !item.title.equals("0")) {
                    dataTitles.add(item.title)
                    dataSubtitles.add(item.subtitle)
                }
            }
        }
        val containers = listOf<CardView>(workout_complete_view.findViewById(R.id.single_info_card_1),
                workout_complete_view.findViewById(R.id.single_info_card_2),
                workout_complete_view.findViewById(R.id.single_info_card_3),
                workout_complete_view.findViewById(R.id.single_info_card_4))
        val titleViews = listOf<TextView>(workout_complete_view.findViewById(R.id.single_info_card_1_title),
                workout_complete_view.findViewById(R.id.single_info_card_2_title),
                workout_complete_view.findViewById(R.id.single_info_card_3_title),
                workout_complete_view.findViewById(R.id.single_info_card_4_title))
        val descriptionViews = listOf<TextView>(workout_complete_view.findViewById(R.id.single_info_card_1_subtitle),
                workout_complete_view.findViewById(R.id.single_info_card_2_subtitle),
                workout_complete_view.findViewById(R.id.single_info_card_3_subtitle),
                workout_complete_view.findViewById(R.id.single_info_card_4_subtitle))

        // Index i fills card i and makes it visible; cards with no data keep their layout
        // visibility. There are four cards, matching the four possible data options.
        dataTitles.forEachIndexed { index, s ->
            titleViews[index].text = s
            descriptionViews[index].text = dataSubtitles[index]
            containers[index].setVisible()
        }

        //heart rate card
        if (heartRates.isEmpty()) {
            workout_complete_view.findViewById<CardView>(R.id.heart_rate_graph_card).setGone()
            if (workout_complete_view.zallaFenHeartRateInteractor.isSupported()
                    && (!workout_complete_view.userDetails.isClubMember() || workout_complete_view.clubFeatures.hasHeartRateFeature())) {
                workout_complete_view.findViewById<CardView>(R.id.heart_rate_empty_state).setVisible()
            }
        } else {
            val heartRateGraphView = workout_complete_view.findViewById<HeartRateGraphView>(R.id.heart_rate_graph_view)
            heartRateGraphView.setupGraph(heartRates)
            workout_complete_view.findViewById<CardView>(R.id.heart_rate_empty_state).setGone()

            val heartRateCardView = workout_complete_view.findViewById<CardView>(R.id.heart_rate_graph_card).apply {
                setVisible()
            }

            // Tapping the graph opens the zone info fragment inside screen_container.
            heartRateCardView.setOnClickWithDefaultDelay {
                heartRateZoneInfoFragment.showFragmentWithHaptic(screen_container)
            }
        }
    }

    override fun openGallery() {
        imagePickerController.openGallery(this)
    }

    /**
     * Animates alpha to 1; with defaultAnimation false the duration is 0, so the view appears at
     * once. Callers set alpha to 0 beforehand.
     */
    fun fadeIn(view: View, defaultAnimation: Boolean) {
        val duration: Long = if (defaultAnimation) 300 else 0
        view.animate()
                .alpha(1f).setDuration(duration)
                .setInterpolator(AccelerateDecelerateInterpolator()).start()
    }

    override fun setImage(bitmap: Bitmap) {
        image.setImageBitmap(bitmap)
    }

    /**
     * INVISIBLE hides the calorie card but keeps its layout space, so the content below does not
     * jump. Each option row's callback re-renders the overlay from the presenter's current options
     * and muscle groups, which keeps the image in step with the checkboxes.
     */
    override fun showOptions(trainingSummaryOptions: List<TrainingSummaryItem>, showCalorieCounter: Boolean) {
        workout_complete_view.visibility = View.INVISIBLE

        for (option in trainingSummaryOptions) {
            share_customize_options.addView(TrainingSummaryListItemView(this, option) {
                presenter.view.showSummaryItems(presenter.options, presenter.muscleGroupItems)
            })
        }

        share_button.setVisible()
        scroll_view.setVisible()

        // Alpha is zeroed after the views become visible, so the fades below start from fully
        // transparent.
        toolbar.alpha = 0f
        share_button.alpha = 0f
        scroll_view.alpha = 0f

        fadeIn(share_button, showCalorieCounter)
        fadeIn(toolbar, showCalorieCounter)
        fadeIn(scroll_view, showCalorieCounter)
    }

    /**
     * Only the peak sample is compared with the profile; an empty list gives null and nothing is
     * stored.
     */
    override fun showHeartRates(heartRateList: List<HeartRate>) {
        val heartRates = heartRateList.map { it.value }
        heartRateCompareWithUserProfile(heartRates.maxOrNull())
    }

    /**
     * Stores a new profile maximum only if the session peak exceeds it. For example, samples [120,
     * 185, 170] against a profile of 180 store 185, while a peak of 180 stores nothing. Coaching
     * users go through a coroutine on lifecycleScope; other users get the value written straight
     * into the shared prefs key.
     */
    private fun heartRateCompareWithUserProfile(maxHeartRateFromHeartRateList: Int?) {
        val currentHeartRate: Int = userDetails.maxHeartRate
        if (maxHeartRateFromHeartRateList != null && maxHeartRateFromHeartRateList > currentHeartRate) {
            if (userDetails.hasCoachingFeatures()) {
                lifecycleScope.launch(block = TrainingSummaryActivityStoreCoachClientMaxHeartRateClosure(this, maxHeartRateFromHeartRateList))
            } else {
                userDetails
                VelratoAppBase.prefs.putInt("profile.max_heart_rate", maxHeartRateFromHeartRateList)
            }
        }
    }

    /**
     * Read-only mode hides the card with INVISIBLE so it keeps its space. An empty list leaves the
     * widget as laid out.
     */
    override fun showMuscleGroups(muscleGroups: List<MuscleGroupsView.MuscleGroupItem>) {
        if (isReadOnly) {
            workout_complete_view.findViewById<CardView>(R.id.muscle_man_card).setInvisible()
        } else if (muscleGroups.isNotEmpty()) {
            workout_complete_view.findViewById<MuscleGroupsView>(R.id.muscle_man_widget).highlightItems(muscleGroups)
        }
    }

    override fun showImagePickOptions() {
        // The labels come from a string array resource, and the chosen index is handled by
        // FeedbackDialogClickListener bound to this activity.
        val options = ArrayList(resources.getStringArray(R.array.image_pick_options).toList())

        dialogFactory.createOptionsDialog(options, FeedbackDialogClickListener(this), null).show()
    }

    /**
     * Composes the share image at the size of the photo view. The photo and overlay are drawn
     * first, then the club logo at its own x offset along the top, then the powered-by badge along
     * the bottom edge. The data rows are drawn last, directly above the badge. With a 1000 px
     * photo, a 60 px badge and 300 px of rows, the badge is drawn at y 940 and the rows at y 640.
     */
    override fun openShareSheet() {
        val bmp = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        image.draw(canvas)
        picture_overlay.draw(canvas)

        val logoBmp = Bitmap.createBitmap(club_logo.width, club_logo.height, Bitmap.Config.ARGB_8888)
        val logoCanvas = Canvas(logoBmp)
        club_logo.draw(logoCanvas)
        canvas.drawBitmap(logoBmp, club_logo.x, 0f, null)

        val poweredByBmp = Bitmap.createBitmap(powered_by_virtuagym.width, powered_by_virtuagym.height, Bitmap.Config.ARGB_8888)
        val poweredByCanvas = Canvas(poweredByBmp)
        powered_by_virtuagym.draw(poweredByCanvas)
        canvas.drawBitmap(poweredByBmp, powered_by_virtuagym.x, (bmp.height - poweredByBmp.height).toFloat(), null)

        val dataHeight = image_data_holder.height
        // A zero height means no rows were laid out; createBitmap would throw on a zero dimension,
        // so that layer is skipped.
        if (dataHeight > 0) {
            val dataBmp = Bitmap.createBitmap(image_data_holder.width, dataHeight, Bitmap.Config.ARGB_8888)
            val dataCanvas = Canvas(dataBmp)
            image_data_holder.draw(dataCanvas)
            canvas.drawBitmap(dataBmp, 0f, (bmp.height - dataBmp.height - poweredByBmp.height).toFloat(), null)
        }

        var imageUri: Uri? = null
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
            val imageFileName = "JPEG_" + timeStamp + "_" + "training_summary_"
            // The temp file goes in cacheDir with a timestamped prefix, so repeated shares never
            // overwrite one another.
            val file = File.createTempFile(imageFileName, ".jpg", cacheDir)
            FileOutputStream(file).use { stream ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
            }

            // The authority has to match the FileProvider declared in the manifest, otherwise
            // getUriForFile throws IllegalArgumentException, which this IOException catch does not
            // handle.
            val authority = "velrato.android.virtuagym.pro.lasalle45.fileprovider"
            imageUri = FileProvider.getUriForFile(this, authority, file)
        } catch (e: IOException) {
            Logger.logException(e)
        }

        // If writing failed, the error is logged and no share sheet opens.
        if (imageUri != null) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "image/jpeg"
            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
            startActivity(Intent.createChooser(intent, resources.getString(R.string.share_image)))
        }
    }

    /**
     * Only image picker request codes are handled here; all other results go to the superclass. A
     * picked bitmap replaces the photo and logs the change, while a failed pick leaves the current
     * photo as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (imagePickerController.isImagePickerRequest(requestCode)) {
            imagePickerController.handleActivityResult(requestCode, resultCode, data, object : ImagePickerController.Listener {
                override fun onImagePicked(bitmap: Bitmap) {
                    presenter.firebaseAnalyticsInteractor.logAction(AnalyticsEvent.ACTION_TRAINING_SHARE_IMAGE_CHANGE)
                    presenter.view.setImage(bitmap)
                }

                override fun onImagePickFailed() {}
            })
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
