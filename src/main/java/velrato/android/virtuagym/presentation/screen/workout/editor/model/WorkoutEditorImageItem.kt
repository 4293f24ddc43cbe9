/*
 * Serializable record of a selectable workout image with an optional remote thumbnail name and an
 * optional local bitmap.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.model

import android.graphics.Bitmap
import java.io.Serializable

data class WorkoutEditorImageItem(val idNumber: Int,
                                  val thumbnail: String?,
                                  var localThumbnail: Bitmap?,
                                  var isSelected: Boolean) : Serializable {

    /**
     * Computed once at construction, so later changes to localThumbnail do not update it, unlike
     * hasRemoteThumbnail.
     */
    val hasAnyThumbnail: Boolean = !thumbnail.isNullOrEmpty() || localThumbnail != null

    val hasRemoteThumbnail: Boolean
        get() = !thumbnail.isNullOrEmpty()

}
