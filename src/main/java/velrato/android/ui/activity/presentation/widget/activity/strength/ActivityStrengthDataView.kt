/*
 * Inflates the strength-activity summary widget, injects its dependencies and hands the view to
 * the presenter. Clicks on the main stat holder, note button and skip button all go through
 * ActivityStrengthDataClickListener with an action code, and the set container gets a separate
 * set-click listener. The internal setters let the presenter write the main stat title, unit and
 * value.
 */
package velrato.android.ui.activity.presentation.widget.activity.strength

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set.UnitTextView
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class ActivityStrengthDataView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    @Inject
    lateinit var presenter: ActivityStrengthDataPresenter
    @Inject
    lateinit var accentColor: AccentColor
    @Inject
    lateinit var navigator: NavigatorActivityUI

    init {
        // The layout must be inflated first, because every findViewById below looks up children of
        // this inflated layout.
        LayoutInflater.from(context).inflate(R.layout.widget_activity_meta_data_strength, this, true)

        // Injection has to come before attachView: presenter is a lateinit field, and reading it
        // earlier throws.
        InjectorActivityUI.viewComponent(this).injectActivityStrengthDataView(this)
        presenter.attachView(this)

        // Action 2 has no case of its own, so it takes the listener's default branch and sets the
        // active set. Codes 0 and 1 below select the note and skip handlers.
        findViewById<LinearLayout>(R.id.main_stat_holder).setOnClickListener(ActivityStrengthDataClickListener(this, 2))
        findViewById<StrengthSetContainerView>(R.id.sets).setOnSetClickedListener(InitStrengthSetsListener(this))
        findViewById<ImageButton>(R.id.activity_note).setOnClickListener(ActivityStrengthDataClickListener(this, 0))
        findViewById<BrandAwareImageView>(R.id.button_skip).setOnClickListener(ActivityStrengthDataClickListener(this, 1))
    }

    internal fun setMainSetTitleText(text: String) {
        findViewById<TextView>(R.id.main_stat_title).setText(text)
    }

    internal fun setMainSetUnit(unit: String) {
        findViewById<UnitTextView>(R.id.main_stat_value).unit = unit
    }

    /**
     * A negative value appears as 0, because UnitTextView clamps its amount.
     */
    internal fun setMainSetValue(value: Int) {
        findViewById<UnitTextView>(R.id.main_stat_value).amount = value
    }
}
