/*
 * Parses a single class's details into ScheduleEventDetailApiResponse through the common
 * ApiResponseParser, given that class.
 */
package velrato.android.virtuagym.domain.api.schedule.response

import velrato.android.common.data.json.ApiResponseParser
import velrato.android.virtuagym.domain.model.schedule.ScheduleEventJsonModel
import javax.inject.Inject

class ScheduleEventDetailApiResponseParser @Inject constructor() : ApiResponseParser<ScheduleEventDetailApiResponse, ScheduleEventJsonModel>(ScheduleEventDetailApiResponse::class.java)
