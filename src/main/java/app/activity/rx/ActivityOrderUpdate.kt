package app.activity.rx

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.domain.model.userprofile.UserProfile
import velrato.android.ui.activity.presentation.widget.activity.listitem.ActivityListItemOrderInteractor
import velrato.android.virtuagym.presentation.screen.profile.model.UserProfileRetrieveInteractor

import rx.functions.Func1

class ActivityOrderUpdate : Func1<Any?, Any?> {

    val mode: Int
    val order: Int
    /**
     * Typed as Any so one field can hold either interactor; call casts it back according to mode,
     * which each constructor sets to match its interactor type.
     */
    val interactor: Any

    constructor(order: Int, interactor: ActivityListItemOrderInteractor) {
        this.mode = 0
        this.order = order
        this.interactor = interactor
    }

    constructor(interactor: UserProfileRetrieveInteractor, order: Int) {
        this.mode = 1
        this.interactor = interactor
        this.order = order
    }

    /**
     * The input is cast without checks, so mode 0 needs an Activity and mode 1 a UserProfile; any
     * other input fails at the cast.
     */
    override fun call(t: Any?): Any? {
        when (mode) {
            0 -> {
                val activityListItemOrderInteractor = interactor as ActivityListItemOrderInteractor
                val toUpdate = t as Activity
                toUpdate.order = order
                toUpdate.markDirty()
                return activityListItemOrderInteractor.activityDataMapper.updateActivity(toUpdate)
            }
            else -> return UserProfileRetrieveInteractor.createRetrieveResult(interactor as UserProfileRetrieveInteractor, order, t as UserProfile)
        }
    }
}
