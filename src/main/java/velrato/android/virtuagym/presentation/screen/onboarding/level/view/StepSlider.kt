/*
 * A slider used in the level onboarding step. Its constructor needs a non-null AttributeSet, so it
 * is built from layout XML.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.level.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.slider.Slider
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

/**
 * A stepped slider in the club's primary colour.
 */
class StepSlider(context: Context, attrs: AttributeSet) : Slider(context, attrs) {

    @Inject
    lateinit var primaryColor: PrimaryColor

    init {
        // Injection must run before primaryColor is read. Only the active track and the thumb are
        // tinted.
        Injector.viewComponent(this).inject(this)
        val color = ColorStateList.valueOf(primaryColor.currentColor())
        trackActiveTintList = color
        thumbTintList = color
    }
}
