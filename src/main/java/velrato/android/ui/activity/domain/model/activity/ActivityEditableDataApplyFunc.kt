/*
 * Adapts the interactor's applyEditableData to an Rx Func1, so a stream can apply one fixed set of
 * editable data to each Activity or ActivityInfo it emits.
 */
package velrato.android.ui.activity.domain.model.activity

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import rx.functions.Func1

// caseIndex selects whether an activity or an activity info is passed in
class ActivityEditableDataApplyFunc(
    private val activityEditableDataSaveInteractor: ActivityEditableDataSaveInteractor,
    private val editableData: ActivityEditableData,
    private val caseIndex: Int
) : Func1<Any?, Any?> {

    override fun call(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // A non-Activity value, or a null, fails this cast with an exception.
                val activity = value as Activity
                activityEditableDataSaveInteractor.applyEditableData(activity, editableData)
            }
            else -> {
                val info = value as ActivityInfo
                // Throws if the info holds no activity.
                val activity = info.activity!!
                // Unlike case 0, a null result from applyEditableData throws here instead of being
                // passed on.
                activityEditableDataSaveInteractor.applyEditableData(activity, editableData)!!
            }
        }
    }
}
