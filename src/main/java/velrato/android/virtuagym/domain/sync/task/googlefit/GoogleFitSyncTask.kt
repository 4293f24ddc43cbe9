/*
 * Turns the Google Fit step history fetched by the interactor into this task's sync result by
 * passing each emitted value to CaseDispatchFunc1 built with the task itself.
 */
package velrato.android.virtuagym.domain.sync.task.googlefit

import velrato.android.activity_core.domain.db.activity.CaseDispatchFunc1
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.SyncTask
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractor
import rx.Single
import javax.inject.Inject

class GoogleFitSyncTask @Inject constructor() : SyncTask() {

    @Inject
    lateinit var googleFitActivityInteractor: GoogleFitActivityInteractor

    @Inject
    lateinit var syncBus: SyncBus

    override fun sync(): Single<Number> {
        // The `as Number` cast runs inside map, so a value that is not a Number fails the Single
        // with a ClassCastException.
        return googleFitActivityInteractor.fetchStepHistory().map { CaseDispatchFunc1(this).call(it) as Number }
    }
}
