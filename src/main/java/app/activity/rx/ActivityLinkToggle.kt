/*
 * Sets an activity's linked flag in an Rx mapping step, using the mode fixed at construction. It
 * then marks the activity dirty and passes it to the interactor's data mapper, returning whatever
 * that update call returns.
 */
package app.activity.rx

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemLinkInteractor

import rx.functions.Func1

// mode 0 unlinks the activity, any other mode links it
class ActivityLinkToggle : Func1<Activity, Any?> {

    val mode: Int
    val interactor: ActivityListItemLinkInteractor

    constructor(interactor: ActivityListItemLinkInteractor, mode: Int) {
        this.mode = mode
        this.interactor = interactor
    }

    /**
     * Both branches change the passed activity in place before the update, so the caller's own
     * object is altered as well.
     */
    override fun call(t: Activity): Any? {
        when (mode) {
            0 -> {
                t.isLinked = false
                t.markDirty()
                return interactor.activityDataMapper.updateActivity(t)
            }
            else -> {
                t.isLinked = true
                t.markDirty()
                return interactor.activityDataMapper.updateActivity(t)
            }
        }
    }
}
