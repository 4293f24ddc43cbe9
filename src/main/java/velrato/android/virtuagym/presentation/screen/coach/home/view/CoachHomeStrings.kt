package velrato.android.virtuagym.presentation.screen.coach.home.view

/**
 * Reads a string resource; [label] names the expression in the message thrown when the lookup yields null.
 */
fun CoachHomeScreenTabsInteractor.getString2(stringResId: Int, label: String): String {
    // The result is typed nullable so a null lookup surfaces as the labelled NullPointerException
    // below.
    val string: String? = context.resources.getString(stringResId)
    return string ?: throw NullPointerException("$label must not be null")
}
