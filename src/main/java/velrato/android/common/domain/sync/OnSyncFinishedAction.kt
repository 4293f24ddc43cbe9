package velrato.android.common.domain.sync

import rx.functions.Action1

/**
 * Rx action for the sync finished events of [SyncBus].
 *
 * Only events equal to `syncOption` trigger [onSyncFinished]. The `syncOption` is
 * [CommonSyncTimestampTracker.Options.SYNC] by default.
 */
abstract class OnSyncFinishedAction : Action1<SyncOptions> {

    /**
     * Matched by equality, so an action hears only the one option it was built for.
     */
    var syncOption: SyncOptions = CommonSyncTimestampTracker.Options.SYNC

    constructor() {}

    constructor(syncOption: SyncOptions) {
        this.syncOption = syncOption
    }

    abstract fun onSyncFinished()

    override fun call(syncOptions: SyncOptions) {
        if (syncOptions == syncOption) {
            onSyncFinished()
        }
    }

}
