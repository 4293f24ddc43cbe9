package velrato.android.common.domain.sync

import velrato.android.common.data.RxBus
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.logging.Logger

import javax.inject.Inject

import rx.Subscription
import rx.functions.Action1
import rx.subjects.PublishSubject

class SyncBus @Inject constructor() : RxBus() {

    companion object {
        /**
         * Bus to subscribe to when a sync action finished. Includes a [SyncOptions] event,
         * that can be used to identify the finished action.
         */
        val sSyncFinishedObservable = PublishSubject.create<SyncOptions>()

        /**
         * Bus to subscribe to when a network error occured. Includes the HTTP error payload
         */
        val sHttpErrorObservable = PublishSubject.create<HttpError>()

        /**
         * Bus to subscribe to when there is no network connection.
         */
        val sNoConnectionErrorObservable = PublishSubject.create<Void>()

        val sCancelSyncObservable = PublishSubject.create<Void>()

        val sNotAllowedToSyncObservable = PublishSubject.create<Void>()
    }

    /**
     * Every OnSyncFinishedAction on the bus receives this; each filters by its own option.
     */
    fun sendSyncFinished(option: SyncOptions) {
        Logger.debug("$option sync finished event sent", "SyncBus")
        sSyncFinishedObservable.onNext(option)
    }

    /**
     * Call this to be always notified when an [HttpError] occurred.
     */
    fun subscribeHttpError(action: Action1<HttpError>): Subscription {
        return subscribe(sHttpErrorObservable, action)
    }

    fun subscribeNoConnectionError(action: Action1<Void>): Subscription {
        return subscribe(sNoConnectionErrorObservable, action)
    }

    fun subscribeSyncFinished(action: OnSyncFinishedAction): Subscription {
        return subscribe(sSyncFinishedObservable, action)
    }

}
