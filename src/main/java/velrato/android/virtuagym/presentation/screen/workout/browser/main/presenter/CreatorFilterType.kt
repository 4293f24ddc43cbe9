/*
 * Creator filter choices with fixed numeric ids: ALL is 0, CREATED_BY_ME is 1.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.presenter

enum class CreatorFilterType(val id: Long) {
    ALL(0L),
    CREATED_BY_ME(1L)
}
