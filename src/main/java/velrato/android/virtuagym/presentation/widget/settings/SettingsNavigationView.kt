/*
 * Shows a settings row that leads elsewhere: an icon tinted with the injected brand primary color,
 * a title, an optional subtitle and an optional chevron, all configured from attributes in init.
 * Injection must run before the icon tint reads primaryColor, which is why it sits between
 * inflation and the view setup. After that, callers dim or enable the whole row, swap the icon or
 * subtitle, show an error line, and spin the icon during a sync with startSyncAnimation until
 * stopSyncAnimation clears it.
 */
package velrato.android.virtuagym.presentation.widget.settings

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.extensions.getStyleable
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class SettingsNavigationView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private var navigationIcon: Drawable? = null
    private var subtitle: String? = null
    private var title: String? = null
    private var chevronVisible: Boolean = true

    @Inject
    lateinit var primaryColor: PrimaryColor

    init {
                attrs.getStyleable(context, R.styleable.SettingsNavigationView) {
            navigationIcon = getDrawable(R.styleable.SettingsNavigationView_settingsNavIcon)
            title = getString(R.styleable.SettingsNavigationView_settingsNavTitle)
            subtitle = getString(R.styleable.SettingsNavigationView_settingsNavSubtitle)
            // Defaults to true, so the chevron shows unless the attribute hides it.
            chevronVisible = getBoolean(R.styleable.SettingsNavigationView_settingsNavShowChevron, true)
        }

        inflate(context, R.layout.widget_settings_navigation, this)

        Injector.viewComponent(this)
            .inject(this)

        if (navigationIcon != null) {
            findViewById<ImageView>(R.id.icon).setImageDrawable(navigationIcon)
            // SRC_ATOP paints the brand color over the icon's opaque pixels only, which keeps its
            // shape.
            findViewById<ImageView>(R.id.icon).setColorFilter(primaryColor.currentColor(), PorterDuff.Mode.SRC_ATOP)
            findViewById<ImageView>(R.id.icon).setVisible()
        } else {
            findViewById<ImageView>(R.id.icon).setGone()
        }

        // A missing or empty title leaves whatever text the layout defines.
        if (!title.isNullOrEmpty()) {
            findViewById<TextView>(R.id.title).text = title
        }

        // Unlike the title, the subtitle view is removed from the layout when there is no text.
        if (!subtitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.subtitle).text = subtitle
            findViewById<TextView>(R.id.subtitle).setVisible()
        } else {
            findViewById<TextView>(R.id.subtitle).setGone()
        }

        if (chevronVisible) {
            findViewById<ImageView>(R.id.chevron).setVisible()
        } else {
            findViewById<ImageView>(R.id.chevron).setGone()
        }
    }

    /**
     * Applies one alpha to the icon, title, subtitle and chevron; the error message keeps its own
     * alpha.
     */
    private fun setAlphaAllForViews(alpha: Float) {
        findViewById<ImageView>(R.id.icon).alpha = alpha
        findViewById<TextView>(R.id.title).alpha = alpha
        findViewById<TextView>(R.id.subtitle).alpha = alpha
        findViewById<ImageView>(R.id.chevron).alpha = alpha
    }

    fun disable() {
        // Clicks stop while isClickable is false; setting a click listener afterwards makes the
        // view clickable again.
        isClickable = false
        setAlphaAllForViews(DISABLED_ALPHA)
    }

    fun enable() {
        isClickable = true
        setAlphaAllForViews(ENABLED_ALPHA)
    }

    /**
     * Returns the icon view itself, so callers can change it beyond what this class sets.
     */
    fun getNavigationIcon(): ImageView {
        return findViewById(R.id.icon)
    }

    fun setErrorMessage(errorMessage: String) {
        findViewById<TextView>(R.id.error_message).setVisible()
        findViewById<TextView>(R.id.error_message).text = errorMessage
    }

    /**
     * Only swaps the drawable and keeps the visibility set in init, so an icon hidden because no
     * attribute was given stays hidden.
     */
    fun setNavigationIcon(navigationIcon: Drawable) {
        findViewById<ImageView>(R.id.icon).setImageDrawable(navigationIcon)
    }

    fun setSubtitle(subtitle: String) {
        findViewById<TextView>(R.id.subtitle).text = subtitle
        findViewById<TextView>(R.id.subtitle).setVisible()
    }

    /** Spins the icon while a sync runs. */
    fun startSyncAnimation() {
        val icon = findViewById<ImageView>(R.id.icon)
        // Puts the pivot at 50% of the icon's own width and height, so it turns in place around
        // its center.
        val rotation = android.view.animation.RotateAnimation(
            0f, 360f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
        )
        // Makes one full turn per second, repeating until stopSyncAnimation; the linear
        // interpolator keeps the speed even, so the loop shows no pause between turns.
        rotation.duration = SYNC_ROTATION_DURATION_MS
        rotation.repeatCount = android.view.animation.Animation.INFINITE
        rotation.interpolator = android.view.animation.LinearInterpolator()
        icon.startAnimation(rotation)
    }

    fun stopSyncAnimation() {
        // Removing the animation returns the icon to its unrotated position.
        findViewById<ImageView>(R.id.icon).clearAnimation()
    }

    companion object {
        private const val SYNC_ROTATION_DURATION_MS = 1000L
        private const val DISABLED_ALPHA = 0.25f
        private const val ENABLED_ALPHA = 1f
    }
}
