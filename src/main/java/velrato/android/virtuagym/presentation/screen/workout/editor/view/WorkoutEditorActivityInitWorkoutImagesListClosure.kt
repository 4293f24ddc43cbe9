/*
 * Handles clicks in the editor's image list: tapping an image selects it in the presenter's images
 * interactor and redraws the list, and the add button opens the image picker.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import velrato.android.virtuagym.presentation.screen.workout.editor.model.WorkoutEditorImageItem

class WorkoutEditorActivityInitWorkoutImagesListClosure(private val activity: WorkoutEditorActivity) : WorkoutEditorImagesAdapter.ClickListener {

    override fun onImageClicked(addItem: WorkoutEditorImageItem) {
        val imagesInteractor = activity.presenter.workoutImagesInteractor
        imagesInteractor.selectImage(addItem)
        // toList hands the view a new list, not the interactor's mutable one.
        activity.showImages(imagesInteractor.images.toList())
    }

    override fun onAddClicked() = activity.showImagePicker()
}
