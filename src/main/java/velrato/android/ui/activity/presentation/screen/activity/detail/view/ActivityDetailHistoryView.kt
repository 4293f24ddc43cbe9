/*
 * Vertical layout that inflates the history widget, injects its dependencies and registers itself
 * as the presenter's view. bind chooses one measure for the whole list and turns each past
 * activity into one float. It then writes the list, the peak value and the index of the last entry
 * into the text views. The presenter receives the editable data, but the values themselves are
 * computed here.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.formatDecimal
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.screen.activity.detail.presenter.ActivityDetailHistoryPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

// The last results of an activity, oldest first: the duration of cardio activities, the heaviest
// weight, or else the most reps or seconds of one set, of strength activities.
class ActivityDetailHistoryView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), ActivityDetailHistoryPresenter.View {

    @Inject
    lateinit var presenter: ActivityDetailHistoryPresenter

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var durationFormatter: DurationFormatter

    @Inject
    lateinit var primaryColor: PrimaryColor

    init {
        orientation = VERTICAL
        inflate(context, R.layout.widget_activity_detail_history, this)
        // Injection must come before the next line, because presenter is a lateinit field and
        // reading it unset throws.
        InjectorActivityUI.viewComponent(this).injectActivityDetailHistoryView(this)
        presenter.view = this
    }

    fun bind(data: ActivityEditableData, activities: List<Activity>) {
        presenter.activityEditableData = data
        // Order matters: a cardio definition wins even when sets carry weight. Otherwise, a single
        // set above 0 in any activity switches the whole list to weight. Example: sets of 20 kg in
        // one activity and none in another give MAX_WEIGHT for both, so the second shows 0.
        val filterType = when {
            data.definitionInfo.type == Type.CARDIO -> ActivityHistoryFilterType.DURATION
            activities.any { activity -> activity.strengthSets.any { it.weight.value > 0f } } -> ActivityHistoryFilterType.MAX_WEIGHT
            data.activity.setType == SetType.SECONDS -> ActivityHistoryFilterType.MAX_SECONDS
            else -> ActivityHistoryFilterType.MAX_REPS
        }
        // The list is reversed, so the input's last element comes first. For example, activities
        // [A, B, C] give the values of C, B, A. An empty input gives an empty list.
        val values = activities.reversed().map { valueOf(it, filterType) }
        showHistory(values)
        // With no activities the peak falls back to 0.
        showFilterValue(filterType, values.maxOrNull() ?: 0f)
        // Index of the last value; -1 when the list is empty.
        showPosition(values.size - 1)
    }

    private fun valueOf(activity: Activity, filterType: ActivityHistoryFilterType): Float = when (filterType) {
        ActivityHistoryFilterType.DURATION -> activity.duration.getTotalSeconds().toFloat()
        // An activity without sets maps to 0 rather than being dropped, so there is always one
        // value per activity.
        ActivityHistoryFilterType.MAX_WEIGHT -> activity.strengthSets.maxOfOrNull { it.weight.value } ?: 0f
        ActivityHistoryFilterType.MAX_SECONDS -> (activity.strengthSets.maxOfOrNull { it.duration } ?: 0).toFloat()
        ActivityHistoryFilterType.MAX_REPS -> (activity.strengthSets.maxOfOrNull { it.reps } ?: 0).toFloat()
    }

    override fun showHistory(activityValues: List<Float>) {
        // Values are joined with two spaces, each formatted by formatDecimal.
        findViewById<TextView>(R.id.history_values).text = activityValues.joinToString("  ") { formatDecimal(it) }
    }

    override fun showPosition(timeValuePos: Int) {
        // The position is only stored as the view's tag; nothing is scrolled or highlighted here.
        findViewById<TextView>(R.id.history_values).tag = timeValuePos
    }

    override fun showFilterValue(filterType: ActivityHistoryFilterType, value: Float) {
        // Label from the filter's string resource, then a colon and the formatted peak value.
        findViewById<TextView>(R.id.history_filter).text = "${context.getString(filterType.nameId)}: ${formatDecimal(value)}"
    }
}
