/*
 * Shows a cardio activity's duration, distance, speed and calories through its presenter. bind
 * hands over the activity info and refreshes, and the presenter calls the setters back. Each
 * tapped value opens a picker preset to its current value, and the result goes to a closure
 * holding the presenter.
 */
package velrato.android.ui.activity.presentation.widget.activity.cardio

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.extensions.formatDecimal
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.duration.DurationPickerDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitPickerDialog
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// Duration, distance, speed and calories of a cardio activity; a tap on one opens its picker.
class ActivityCardioDataView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @Inject
    lateinit var presenter: ActivityCardioDataPresenter

    @Inject
    lateinit var accentColor: AccentColor

    @Inject
    lateinit var navigator: NavigatorActivityUI

    init {
        // Inflation comes first so the holders exist when the listeners below are attached.
        inflate(context, R.layout.widget_activity_cardio_data, this)
        InjectorActivityUI.viewComponent(this).injectActivityCardioDataView(this)
        // Set here and again in bind, so the presenter points at this view before every refresh.
        presenter.view = this
        findViewById<View>(R.id.duration_holder).setOnClickListener {
            presenter.showEditDialog(DurationPickerDialog(context).apply {
                // Taps need an activity info whose activity is not null, given by bind; otherwise
                // the tap throws.
                duration = presenter.activityInfo.activity!!.duration
                listener = ActivityCardioDataPresenterOnDurationClickedClosure(presenter)
            })
        }
        findViewById<View>(R.id.distance_holder).setOnClickListener {
            // Labelled with the presenter's distance unit and preset to the stored distance.
            presenter.showEditDialog(createPicker(presenter.distanceUnit.nameResId, presenter.activityInfo.activity!!.distance.value,
                ActivityCardioDataPresenterOnDistanceHolderClickedClosure(presenter)))
        }
        findViewById<View>(R.id.speed_holder).setOnClickListener {
            presenter.showEditDialog(createPicker(presenter.velocityUnit.nameResId, presenter.activityInfo.activity!!.velocity.value,
                ActivityCardioDataPresenterOnSpeedHolderClickedClosure(presenter)))
        }
        findViewById<View>(R.id.kcal_holder).setOnClickListener {
            // Calories are converted to Float for the picker and labelled with the calories
            // string.
            presenter.showEditDialog(createPicker(R.string.calories, presenter.activityInfo.activity!!.calories.toFloat(),
                ActivityCardioDataPresenterOnKcalHolderClickedListenerClosure(presenter)))
        }
        findViewById<View>(R.id.activity_note).setOnClickListener {
            // Opens the notes screen for the current activity info instead of a picker.
            navigator.openActivityNotes(presenter.activityInfo, true, false)
        }
    }

    /**
     * Shared by the distance, speed and calories pickers: it sets the unit label, the starting
     * value and the result listener.
     */
    private fun createPicker(unitResId: Int, value: Float, listener: OkCancelDialog.Listener) = UnitPickerDialog(context).apply {
        setUnit(context.getString(unitResId))
        initialValue = value
        this.listener = listener
    }

    fun bind(activityInfo: ActivityInfo) {
        presenter.view = this
        presenter.activityInfo = activityInfo
        // refreshView runs only after both the view and the activity info are assigned.
        presenter.refreshView()
    }

    /**
     * The main stat text goes into the duration value field.
     */
    fun setMainStatValueText(text: String) {
        findViewById<TextView>(R.id.duration_value).text = text
    }

    fun setDistanceValue(value: Float) {
        findViewById<TextView>(R.id.distance_value).text = formatDecimal(value)
    }

    fun setDistanceLabel(label: String) {
        findViewById<TextView>(R.id.distance_label).text = label
    }

    fun setCardioSpeedValue(value: Float) {
        findViewById<TextView>(R.id.speed_value).text = formatDecimal(value)
    }

    fun setCardioSpeedLabel(label: String) {
        findViewById<TextView>(R.id.speed_label).text = label
    }

    fun setDistanceHolderVisible(visible: Boolean) = setHolderVisible(R.id.distance_holder, visible)

    fun setSpeedHolderVisible(visible: Boolean) = setHolderVisible(R.id.speed_holder, visible)

    fun setKcalValue(kcal: Int) {
        findViewById<TextView>(R.id.kcal_value).text = kcal.toString()
    }

    /**
     * Hidden holders are gone, so they take no space in the layout.
     */
    private fun setHolderVisible(id: Int, visible: Boolean) {
        val holder = findViewById<View>(id)
        if (visible) holder.setVisible() else holder.setGone()
    }
}
