/*
 * Parses schedule replies into ScheduleApiResponse through the common ApiResponseParser, given the
 * class to build.
 */
package velrato.android.virtuagym.domain.api.schedule.response

import velrato.android.common.data.json.ApiResponseParser
import velrato.android.virtuagym.domain.model.schedule.ScheduleJsonModel
import javax.inject.Inject

class ScheduleApiResponseParser @Inject constructor() : ApiResponseParser<ScheduleApiResponse, ScheduleJsonModel>(ScheduleApiResponse::class.java)
