/*
 * Drives a heart-rate card through its visual states: initial (tap to track), connecting (loader
 * plus device name), connected (record button), active (filled card with large BPM and zone
 * indicators) and reconnecting. Each show method starts a transition on card_content, then
 * switches child visibility, sizes and the card's background and click handling. updateHeartRate
 * maps a BPM reading to a HeartRateZone using maxHeartRate, tints the text and icon, and passes
 * the zone to updateZoneIndicators. isDarkMode picks light or dark drawables through
 * BackgroundOption, so it must be set before any style method runs.
 */
package velrato.android.features.heartrate.presentation.widget.heartratebox

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.compressToJpeg
import velrato.android.common.extensions.dpToPxRounded
import velrato.android.common.extensions.disable
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setOnClickWithDefaultDelay
import velrato.android.common.extensions.setOnClickWithDelay
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.button.BrandAwareRoundedButton
import velrato.android.common.presentation.widget.loader.BrandAwareLoader
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.features.heartrate.domain.model.HeartRateZone
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HeartRateBoxView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Read only by updateRecordButton: while true the record button is disabled; showInitialState
     * resets it to false.
     */
    var isRecordingLocked: Boolean = false
    var isDarkMode: Boolean = false
    /**
     * Set when a non-positive reading launches the activating coroutine, cleared by the next
     * positive reading, so a run of zero readings launches only one coroutine.
     */
    var isActivating: Boolean = false
    /**
     * Passed with each positive reading to HeartRateZone.fromHeartRate.
     */
    var maxHeartRate: Int = 200

    private val disabledColor: Int by lazy(HeartRateBoxViewDisabledColorClosure2(this))
    /**
     * Indexed in parallel with HeartRateZone.values(), so it must hold at least as many views as
     * there are zones, in the same order.
     */
    private val heartRateZoneViews: List<AppCompatImageView> by lazy(HeartRateBoxViewHeartRateZoneViewsClosure2(this))

    init {
        // Attaches the layout to this view; every findViewById below depends on this having run.
        inflate(context, R.layout.widget_heartrate_box, this)
    }

    /**
     * size is in dp and is used for both width and height; reassigning layoutParams makes the view
     * lay out again with the new size.
     */
    private fun setHeartRateIconSize(size: Int) {
        val heartIcon = findViewById<AppCompatImageView>(R.id.heart_rate_icon)
        heartIcon.layoutParams.apply {
            width = size.dpToPxRounded(context)
            height = size.dpToPxRounded(context)
        }.also { params ->
            heartIcon.layoutParams = params
        }
    }

    /**
     * Must run before the visibility and size changes it should animate, because only changes made
     * after this call in the same frame are animated. ORDERING_TOGETHER runs the fades and bounds
     * changes at the same time rather than one after another.
     */
    fun beginCardTransition() {
        val transition = AutoTransition()
        transition.setOrdering(TransitionSet.ORDERING_TOGETHER)

        val cardView = findViewById<ConstraintLayout>(R.id.card_content)
        TransitionManager.beginDelayedTransition(cardView, transition)
    }

    /**
     * For example, FILLED in dark mode gives heart_rate_box_filled_dark.
     */
    fun getBackgroundResId(backgroundOption: BackgroundOption): Int {
        return if (isDarkMode) {
            backgroundOption.dark
        } else {
            backgroundOption.light
        }
    }

    fun resolveColor(colorResId: Int): Int {
        return ResourcesCompat.getColor(context.resources, colorResId, null)
    }

    /**
     * With a listener the card becomes clickable with a ripple background; with null the listener
     * is cleared and the plain background is used. Elevation is 4dp in light mode and 0 in dark
     * mode.
     */
    fun applyFilledStyle(listener: ((View) -> Unit)?) {
        val backgroundResId = if (listener != null) {
            findViewById<ConstraintLayout>(R.id.card_content).setOnClickWithDefaultDelay(listener)
            getBackgroundResId(BackgroundOption.FILLED_RIPPLE)
        } else {
            findViewById<ConstraintLayout>(R.id.card_content).setOnClickListener(null)
            getBackgroundResId(BackgroundOption.FILLED)
        }
        findViewById<ConstraintLayout>(R.id.card_content).background = ContextCompat.getDrawable(context, backgroundResId)

        val elevation = if (isDarkMode) 0 else 4
        findViewById<ConstraintLayout>(R.id.card_content).elevation = elevation.dpToPxRounded(context).toFloat()
    }

    /**
     * Same as applyFilledStyle but clicks go through setOnClickWithDelay with 2000, and elevation
     * is always 0.
     */
    fun applyOutlinedStyle(listener: ((View) -> Unit)?) {
        val backgroundResId = if (listener != null) {
            findViewById<ConstraintLayout>(R.id.card_content).setOnClickWithDelay(listener, 2000)
            getBackgroundResId(BackgroundOption.OUTLINED_RIPPLE)
        } else {
            findViewById<ConstraintLayout>(R.id.card_content).setOnClickListener(null)
            getBackgroundResId(BackgroundOption.OUTLINED)
        }
        findViewById<ConstraintLayout>(R.id.card_content).background = ContextCompat.getDrawable(context, backgroundResId)
        findViewById<ConstraintLayout>(R.id.card_content).elevation = 0f
    }

    /**
     * 72dp is shared by every state except the initial one, which sets 48dp itself.
     */
    fun applyDefaultMinHeight() {
        val cardView = findViewById<ConstraintLayout>(R.id.card_content)
        cardView.minHeight = 72.dpToPxRounded(context)
    }

    /**
     * Unlocks recording and restyles the button before switching the card to its tappable outlined
     * look, with only the accent-tinted heart icon and the track text shown.
     */
    fun showInitialState(accentColor: AccentColor, onRecordClicked: () -> Unit) {
        isRecordingLocked = false
        updateRecordButton()
        beginCardTransition()
        applyOutlinedStyle(HeartRateBoxViewShowInitialStateClosure(onRecordClicked))

        // Set after applyOutlinedStyle and instead of applyDefaultMinHeight, so the initial card
        // is shorter than the 72dp of other states.
        findViewById<ConstraintLayout>(R.id.card_content).minHeight = 48.dpToPxRounded(context)
        findViewById<AppCompatImageView>(R.id.heart_rate_icon).setVisible()
        findViewById<AppCompatImageView>(R.id.heart_rate_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heartrate))
        findViewById<AppCompatImageView>(R.id.heart_rate_icon).setColorFilter(accentColor.getColor(), PorterDuff.Mode.SRC_ATOP)
        findViewById<BrandAwareTextView>(R.id.heart_rate_text_track).setVisible()
        findViewById<AppCompatTextView>(R.id.heart_rate_text_value).setGone()
        findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).setGone()
        findViewById<ConstraintLayout>(R.id.heart_rate_indicators).setGone()
        findViewById<BrandAwareLoader>(R.id.heart_rate_connection_loader).setGone()
        findViewById<TextView>(R.id.heart_rate_device_name).setGone()
        setHeartRateIconSize(20)
    }

    /**
     * deviceName is a string resource id, resolved with getString. If the connection loader is
     * already visible the call does nothing, so repeated calls don't restart the transition.
     */
    fun showConnectingState(deviceName: Int) {
        val isConnecting = findViewById<BrandAwareLoader>(R.id.heart_rate_connection_loader).isVisible
        if (!isConnecting) {
            beginCardTransition()
            applyDefaultMinHeight()
            applyOutlinedStyle(null)
            findViewById<BrandAwareTextView>(R.id.heart_rate_text_track).setGone()
            findViewById<AppCompatImageView>(R.id.heart_rate_icon).setGone()
            findViewById<AppCompatTextView>(R.id.heart_rate_text_value).setGone()
            findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).setGone()
            findViewById<ConstraintLayout>(R.id.heart_rate_indicators).setGone()
            findViewById<BrandAwareLoader>(R.id.heart_rate_connection_loader).setVisible()
            findViewById<TextView>(R.id.heart_rate_device_name).setVisible()
            findViewById<TextView>(R.id.heart_rate_device_name).text = context.getString(deviceName)
            setHeartRateIconSize(20)

            // The value text stays gone here, but it is given the "--" placeholder, h4 size and
            // 44dp width ahead of the connected state, which shows it.
            findViewById<AppCompatTextView>(R.id.heart_rate_text_value).apply {
                setText("--")
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_h4).toFloat())
                updateLayoutParams {
                    width = 44.dpToPxRounded(context)
                }
            }

            // Makes the whole box visible, which the guard in showConnectedState requires.
            this.setVisible()
        }
    }

    // Shows a random heart rate every second, indefinitely.
    suspend fun keepShowingRandomHrValues() {
        // The range is inclusive and every value is positive, so each call takes the zone path in
        // updateHeartRate. The call repeats after each delay until the calling coroutine is
        // cancelled.
        updateHeartRate((59..190).random())
        delay(1000)
        keepShowingRandomHrValues()
    }

    /**
     * Runs only while the box is visible and the record button is hidden, for example right after
     * showConnectingState; once the button shows, later calls do nothing.
     */
    fun showConnectedState(listener: () -> Unit) {
        val isActive = this.isVisible && !findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).isVisible
        if (isActive) {
            beginCardTransition()
            applyDefaultMinHeight()
            findViewById<AppCompatImageView>(R.id.heart_rate_icon).setColorFilter(
                resolveColor(R.color.fg_text_secondary),
                PorterDuff.Mode.SRC_ATOP
            )
            findViewById<AppCompatImageView>(R.id.heart_rate_icon).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_heartrate_filled))
            findViewById<AppCompatTextView>(R.id.heart_rate_text_value).setTextColor(resolveColor(R.color.fg_text_secondary))
            applyOutlinedStyle(null)
            setHeartRateIconSize(20)
            findViewById<BrandAwareLoader>(R.id.heart_rate_connection_loader).setGone()
            findViewById<TextView>(R.id.heart_rate_device_name).setGone()
            findViewById<AppCompatImageView>(R.id.heart_rate_icon).setVisible()
            findViewById<AppCompatTextView>(R.id.heart_rate_text_value).setVisible()
            findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).setVisible()
            findViewById<ConstraintLayout>(R.id.heart_rate_indicators).setGone()
            findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).setOnClickWithDelay(
                HeartRateBoxViewShowConnectedStateClosure(listener),
                2000
            )
        }
    }

    /**
     * Enlarges the value to 30sp in a 62dp-wide box and the icon to 26dp, switches to the filled
     * style and reveals the zone indicators.
     */
    fun showActiveState(listener: ((View) -> Unit)?) {
        beginCardTransition()
        applyDefaultMinHeight()
        findViewById<AppCompatTextView>(R.id.heart_rate_text_value).setVisible()
        findViewById<AppCompatTextView>(R.id.heart_rate_text_value).setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
        findViewById<AppCompatTextView>(R.id.heart_rate_text_value).updateLayoutParams {
            width = 62.dpToPxRounded(context)
        }
        setHeartRateIconSize(26)
        applyFilledStyle(listener)
        findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).setGone()
        findViewById<BrandAwareTextView>(R.id.heart_rate_text_track).setGone()
        findViewById<ConstraintLayout>(R.id.heart_rate_indicators).setVisible()
        // Invisible rather than gone, so the loader keeps its space and the layout does not shift
        // when reconnecting shows it.
        findViewById<BrandAwareLoader>(R.id.heart_rate_reconnecting_loader).isInvisible = true
    }

    /**
     * Filled style without a listener, so taps do nothing while reconnecting. The icon is hidden
     * and all zone indicators are greyed.
     */
    fun showReconnectingState() {
        beginCardTransition()
        applyDefaultMinHeight()
        applyFilledStyle(null)
        findViewById<AppCompatTextView>(R.id.heart_rate_text_value).setTextColor(resolveColor(R.color.fg_text_secondary))
        findViewById<BrandAwareLoader>(R.id.heart_rate_reconnecting_loader).setVisible()
        findViewById<AppCompatImageView>(R.id.heart_rate_icon).setInvisible()
        updateZoneIndicators(null)
    }

    fun updateHeartRate(beatsPerMinute: Int) {
        // Readings of zero or below have no zone. The zone is logged with each positive reading.
        val zone = if (beatsPerMinute > 0) {
            HeartRateZone.fromHeartRate(beatsPerMinute, maxHeartRate).also { Logger.debug("BPM: $beatsPerMinute | ${it.name}") }
        } else {
            null
        }
        if (zone == null) {
            // A null zone leaves the previous value text in place; the closure is launched on the
            // main dispatcher only when not already activating.
            if (!isActivating) {
                isActivating = true
                CoroutineScope(Dispatchers.Main).launch(block = HeartRateBoxViewStartActivatingAnimationClosure(this))
            }
        } else {
            isActivating = false
            findViewById<AppCompatTextView>(R.id.heart_rate_text_value).text = beatsPerMinute.toString()
        }
        val showZoneIndicators = findViewById<ConstraintLayout>(R.id.heart_rate_indicators).isVisible
        // Zone colors apply only while the indicators are visible. The first value of the pair
        // tints the icon, the second colors the value text: white in dark mode, primary otherwise.
        // Without a zone or indicators both are the secondary color.
        val (textColorResId, heartIconTintColorResId) = if (showZoneIndicators && zone != null) {
            zone.colorResId to if (isDarkMode) com.brightcove.player.R.color.white else R.color.fg_text_primary
        } else {
            R.color.fg_text_secondary to R.color.fg_text_secondary
        }

        findViewById<AppCompatTextView>(R.id.heart_rate_text_value).setTextColor(resolveColor(heartIconTintColorResId))
        findViewById<AppCompatImageView>(R.id.heart_rate_icon).setColorFilter(
            resolveColor(textColorResId),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<AppCompatImageView>(R.id.heart_rate_icon).setVisible()
        updateZoneIndicators(zone)
    }

    /**
     * The parameter shadows the isDarkMode property and does not update it. Each option's drawable
     * for the other theme is drawn into a 100x100 bitmap and compared with the current background
     * by size and JPEG bytes. On a match, that option's drawable for the requested theme is taken.
     */
    fun updateBackgroundForTheme(isDarkMode: Boolean) {
        val currentBackground = findViewById<ConstraintLayout>(R.id.card_content).background
        val lastBackground = BackgroundOption.values().toList()
            .fold<BackgroundOption, Drawable?>(null) { acc, backgroundOption ->
                val resId = if (isDarkMode) backgroundOption.light else backgroundOption.dark
                val background = ContextCompat.getDrawable(context, resId)!!
                val isMatchingBackground = background.toBitmap(100, 100).run {
                    val other = currentBackground.toBitmap(100, 100)
                    other?.let {
                        width == other.width &&
                                height == other.height &&
                                compressToJpeg().contentEquals(other.compressToJpeg())
                    }
                }

                // A null result, meaning no bitmap to compare, counts as no match. Later options
                // in the enum override earlier matches. If none match, the background is left
                // unchanged.
                when (isMatchingBackground) {
                    true -> {
                        val resId = if (isDarkMode) backgroundOption.dark else backgroundOption.light
                        ContextCompat.getDrawable(context, resId)!!
                    }
                    else -> acc
                }
            }

        if (lastBackground != null) {
            findViewById<ConstraintLayout>(R.id.card_content).background = lastBackground
        }
    }

    /**
     * Does nothing while the indicators are hidden. Zones whose rangeStart is at most the active
     * zone's take their own color, the others get disabledColor, and null greys them all. For
     * example, with rangeStarts 50, 60, 70 and an active zone at 60, the views for 50 and 60 are
     * colored and the one for 70 is greyed.
     */
    fun updateZoneIndicators(activeZone: HeartRateZone?) {
        if (findViewById<ConstraintLayout>(R.id.heart_rate_indicators).isVisible) {
            HeartRateZone.values().forEachIndexed { index, heartRateZone ->
                val tintColor = if (activeZone == null || heartRateZone.rangeStart > activeZone.rangeStart) {
                    disabledColor
                } else {
                    heartRateZone.colorResId.toColor(context)
                }
                heartRateZoneViews[index].setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Each option pairs a light and a dark drawable; getBackgroundResId and
     * updateBackgroundForTheme choose between them.
     */
    enum class BackgroundOption(
        @DrawableRes val light: Int,
        @DrawableRes val dark: Int
    ) {
        OUTLINED_RIPPLE(
            R.drawable.heart_rate_box_outlined_with_ripple,
            R.drawable.heart_rate_box_outlined_with_ripple_dark
        ),
        /**
         * Uses the same drawable for both themes, so theme switching leaves it unchanged.
         */
        OUTLINED(
            R.drawable.heart_rate_box_outlined,
            R.drawable.heart_rate_box_outlined
        ),
        FILLED_RIPPLE(
            R.drawable.heart_rate_box_filled_with_ripple,
            R.drawable.heart_rate_box_filled_with_ripple_dark
        ),
        FILLED(
            R.drawable.heart_rate_box_filled,
            R.drawable.heart_rate_box_filled_dark
        )
    }

    fun updateRecordButton() {
        // While locked, the button is disabled. Otherwise it is restyled according to its
        // current outlined flag.
        if (isRecordingLocked) {
            findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).disable()
        } else {
            if (findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).outlined) {
                findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).applyOutlinedStyle()
            } else {
                findViewById<BrandAwareRoundedButton>(R.id.heart_rate_record_button).applyFilledStyle()
            }
        }
    }

    /**
     * Unlike resolveColor, which passes no theme, this resolves the color with the context's
     * theme.
     */
    private fun Int.toColor(context: Context): Int {
        return ContextCompat.getColor(context, this)
    }
}
