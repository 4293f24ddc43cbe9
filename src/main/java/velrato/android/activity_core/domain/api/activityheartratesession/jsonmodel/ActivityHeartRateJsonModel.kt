package velrato.android.activity_core.domain.api.activityheartratesession.jsonmodel

/** The heart rate record of an activity; the values are a json list of [HeartRateJsonModel]. */
class ActivityHeartRateJsonModel(val tracked_device_json_data: String?)
