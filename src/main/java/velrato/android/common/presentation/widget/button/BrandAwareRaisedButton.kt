/*
 * A primary MaterialButton tinted with the injected accent colour. The tint is not set in init but
 * by a RaisedButtonTintUpdater posted to the view's queue, so it runs on the UI thread after
 * construction and reads accentColor at run time. In edit mode the accent color resource is
 * applied directly.
 */
package velrato.android.common.presentation.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

/**
 * This is the primary button which uses the [AccentColor] as a background tint.
 */
class BrandAwareRaisedButton(context: Context, attrs: AttributeSet) : MaterialButton(context, attrs) {

    /**
     * Read later by RaisedButtonTintUpdater when the posted tint update runs.
     */
    @Inject lateinit var accentColor: AccentColor

    val buttonCornerRadius = 6f

    /** Elevation of the enabled button; ButtonStateUpdater restores it when enabling. */
    var defaultElevation = elevation

    init {
        if (!isInEditMode) {
            CommonInjector.getViewComponent(this).injectBrandAwareRaisedButton(this)

            // Posted after injection, so accentColor is set by the time the runnable reads it.
            scheduleTintUpdate()

        } else {
            // In edit mode the tint is set straight away, because no injected colour exists to
            // read later.
            ViewCompat.setBackgroundTintList(
                this,
                ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.accent, null))
            )
        }
    }


    fun scheduleOutlineUpdate() {
        post(RaisedButtonTintUpdater(this, RaisedButtonTintUpdater.UPDATE_OUTLINE))
    }

    /**
     * Each call posts a new updater, and each one re-reads accentColor when it runs.
     */
    fun scheduleTintUpdate() {
        post(RaisedButtonTintUpdater(this, RaisedButtonTintUpdater.UPDATE_BACKGROUND_TINT))
    }
}

/**
 * Keeps a reference to the button until the posted runnable has run.
 */
private class RaisedButtonTintUpdater(val button: BrandAwareRaisedButton, val mode: Int) : Runnable {
    override fun run() {
        // Only UPDATE_BACKGROUND_TINT changes the button. For any other mode, run() returns
        // without effect.
        when (mode) {
            UPDATE_BACKGROUND_TINT -> button.backgroundTintList = ColorStateList.valueOf(button.accentColor.getColor())
        }
    }

    companion object {
        const val UPDATE_OUTLINE = 1
        const val UPDATE_BACKGROUND_TINT = 0
    }
}
