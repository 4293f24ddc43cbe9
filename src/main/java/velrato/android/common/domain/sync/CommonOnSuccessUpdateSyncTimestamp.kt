package velrato.android.common.domain.sync

import velrato.android.common.data.unit.Timestamp

import rx.SingleSubscriber
import rx.functions.Func2
import rx.functions.FuncN

/**
 * Rx action for when our API call is a success. This is a subclass of [OnSuccessLogTime].
 *
 * It stores the sync timestamp of its option, per club when a club id above zero is given,
 * and then logs the execution time.
 */
class CommonOnSuccessUpdateSyncTimestamp : OnSuccessLogTime<Any>, Func2<Any, Any, Any>, FuncN<Any> {

    /**
     * Taken when this action is built, not when the call succeeds, so the stored sync point never
     * skips changes made during the call.
     */
    var timestamp = Timestamp.now()
    lateinit var option: CommonSyncTimestampTracker.Options
    var clubId: Long? = null

    constructor(subscriber: SingleSubscriber<in Long>, processName: String?, option: CommonSyncTimestampTracker.Options) : super(subscriber, processName) {
        this.option = option
    }

    constructor(subscriber: SingleSubscriber<in Long>, processName: String?, option: CommonSyncTimestampTracker.Options, clubId: Long?) : super(subscriber, processName) {
        this.option = option
        this.clubId = clubId
    }

    constructor(processName: String?, option: CommonSyncTimestampTracker.Options) : super(processName) {
        this.option = option
    }

    /**
     * Only a club id above zero gets a per club timestamp; null, zero or negative ids fall back to
     * the shared timestamp of the option.
     */
    override fun call() {
        if (clubId != null && clubId!! > 0) {
            CommonSyncTimestampTracker.updateClubTimestamp(option, clubId!!, timestamp)
        } else {
            CommonSyncTimestampTracker.updateTimestamp(option, timestamp)
        }
        // The timestamp is stored before the subscriber is told of success, so listeners see the
        // new value.
        super.call()
    }

    /**
     * Lets this action close a zip of many sources; the results are ignored and 0 is returned.
     */
    override fun call(vararg args: Any): Any? {
        call()
        return 0
    }

    /**
     * Lets this action close a two source zip or combine; both values are ignored.
     */
    override fun call(newList: Any?, oldList: Any?): Any? {
        call()
        return 0
    }

}
