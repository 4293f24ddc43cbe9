/*
 * Serves as an Rx Func1 that turns a mixed list into preview list items by passing only its
 * ElraLor elements to the interactor.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.overview.model

import rx.functions.Func1
import velrato.android.activity_core.domain.model.elralor.ElraLor

class WorkoutPreviewListMapper(
    private val interactor: WorkoutPreviewRetrieveInteractor,
    private val type: Int
) : Func1<List<*>, Any?> {
    // Every type maps the list the same way, without extra items.
    override fun call(list: List<*>): Any? = when (type) {
        // filterIsInstance drops all other elements, so a list without ElraLor reaches the
        // interactor as an empty list.
        0 -> interactor.mapToListItems(list.filterIsInstance<ElraLor>(), emptyList())
        1 -> interactor.mapToListItems(list.filterIsInstance<ElraLor>(), emptyList())
        else -> interactor.mapToListItems(list.filterIsInstance<ElraLor>(), emptyList())
    }
}
