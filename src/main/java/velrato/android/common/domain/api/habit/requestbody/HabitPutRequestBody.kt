/*
 * Holds the habit PUT body; here enabled is sent as an Int, not a Boolean.
 */
package velrato.android.common.domain.api.habit.requestbody

class HabitPutRequestBody(val enabled: Int, val version: Int, val timestamp_edit: Long)
