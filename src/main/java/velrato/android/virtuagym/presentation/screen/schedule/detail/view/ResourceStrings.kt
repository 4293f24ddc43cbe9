/*
 * Returns the string for the resource id, taken from the given activity's resources.
 */
package velrato.android.virtuagym.presentation.screen.schedule.detail.view

object ResourceStrings {

    fun getResourceString(
        activity: ScheduleEventDetailActivity, id: Int,
        description: String
    ): String {
        val string: String = activity.resources.getString(id)
        return string
    }
}
