/*
 * Keeps the workout editor's image items and marks one of them as selected.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

class WorkoutEditorWorkoutImagesInteractor @Inject constructor() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    /**
     * The closure reads this list after selectImage to redraw the images.
     */
    val images: MutableList<WorkoutEditorImageItem> = mutableListOf()

    var nextImageId = 0

    /**
     * Every item equal to the given one ends up selected and all others are cleared; an image not
     * in the list clears every selection.
     */
    fun selectImage(image: WorkoutEditorImageItem) {
        images.forEach { it.isSelected = it == image }
    }
}
