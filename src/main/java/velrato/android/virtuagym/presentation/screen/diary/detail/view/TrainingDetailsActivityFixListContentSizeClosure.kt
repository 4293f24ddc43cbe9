/*
 * Coroutine body that waits 200 ms and then sets the list_content layout's requested height to its
 * current measured height plus 48 dp converted to pixels.
 */
package velrato.android.virtuagym.presentation.screen.diary.detail.view

import androidx.constraintlayout.widget.ConstraintLayout
import velrato.android.common.extensions.dpToPxInt
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class TrainingDetailsActivityFixListContentSizeClosure(
    private val activity: TrainingDetailsActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(200)
        // For example, a measured height of 1000 px on a density-2 screen gives 1000 + 96 = 1096
        // px.
        activity.findViewById<ConstraintLayout>(R.id.list_content).layoutParams.height =
            activity.findViewById<ConstraintLayout>(R.id.list_content).height + 48.dpToPxInt(activity)
    }
}
