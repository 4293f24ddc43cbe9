/*
 * Lets one Rx Func1 class serve two steps of the diary-day selection flow, with the behaviour
 * fixed by the variant given at construction. Both branches reach their collaborators only through
 * the interactor.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.model

import velrato.android.activity_core.domain.db.elralor.DispatchingFunc1
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import rx.Single
import rx.functions.Func1

/**
 * Variant 0 marks an [ActivityInfo] as done; any other variant looks up the definition of an [Activity].
 */
class ActivityDiaryDaySelectFunc(val interactor: ActivityDiaryDaySelectInteractor, val variant: Int):
        Func1<Any?,Any?> {

    override fun call(value: Any?):Any? = 
        when (variant) {
            0 -> interactor.activityInfoInteractor.markDone(value as ActivityInfo)
            else -> {
                val activity = value as Activity
                // The found definition goes to a DispatchingFunc1 built from this activity and the
                // interactor. Its result is cast to Single, so a non-Single result throws inside
                // the stream.
                interactor.activityDefinitionRepository.findByRemoteId(activity.definitionId)
                    .flatMap { DispatchingFunc1(activity, interactor).call(it) as Single<*> }
            }
        }

}
