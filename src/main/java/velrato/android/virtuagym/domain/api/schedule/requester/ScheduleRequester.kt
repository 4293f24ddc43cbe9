/*
 * Extends the common ApiRequester with the event detail parser, date formatter and Retrofit
 * client. All three are field-injected and unset until injection runs.
 */
package velrato.android.virtuagym.domain.api.schedule.requester

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.conversion.DateFormatter
import velrato.android.virtuagym.domain.api.schedule.response.ScheduleEventDetailApiResponseParser
import javax.inject.Inject

/** Requests of the club schedule (the Schedule*Request classes) with what parsing them needs. */
class ScheduleRequester @Inject constructor() : ApiRequester() {
    @Inject lateinit var scheduleEventDetailApiResponseParser: ScheduleEventDetailApiResponseParser
    @Inject lateinit var dateFormatter: DateFormatter
    @Inject lateinit var retrofitApiClient: RetrofitApiClient
}
