/*
 * Holds the habit POST or PUT reply, taking the guid from its data object.
 */
package velrato.android.common.domain.api.habit.response

class HabitPostResponse(val data: Data) {
    class Data(val guid: String)
}
