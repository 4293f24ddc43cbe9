package velrato.android.virtuagym.domain.api.schedule.requestbody

import org.json.JSONObject

/** JSON body of the join/leave (waiting list) requests of a class. */
class ScheduleEventJoinRequestBody : JSONObject()
