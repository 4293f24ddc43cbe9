/*
 * Parses a schedule day's classes into ScheduleEventApiResponse through the common
 * ApiResponseParser, given that class.
 */
package velrato.android.virtuagym.domain.api.schedule.response

import velrato.android.common.data.json.ApiResponseParser
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import javax.inject.Inject

class ScheduleEventApiResponseParser @Inject constructor() : ApiResponseParser<ScheduleEventApiResponse, ScheduleEventJsonModel>(ScheduleEventApiResponse::class.java)
