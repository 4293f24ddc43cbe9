/*
 * Wraps two steps of the interactor's activityDataMapper as an Rx Func1: case 0 inserts an
 * activity, and any other case updates one and then emits its local id.
 */
package velrato.android.ui.activity.domain.model.activity

import velrato.android.activity_core.domain.model.activity.Activity
import rx.functions.Func1

// caseIndex selects which of the two functions this instance performs
class ActivitySaveFunc(
    private val activityEditableDataSaveInteractor: ActivityEditableDataSaveInteractor,
    private val caseIndex: Int
) : Func1<Any?, Any?> {

    override fun call(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val activity = value as Activity?
                if (activity == null) {
                    null
                } else activityEditableDataSaveInteractor.activityDataMapper.insertActivity(activity)
            }
            else -> {
                val activity = value as Activity
                // The update's own emitted value is dropped for the activity's localId as an Int,
                // which throws if localId is null.
                activityEditableDataSaveInteractor.activityDataMapper.updateActivity(activity)
                        .map { activity.localId!!.toInt() }
            }
        }
    }
}
