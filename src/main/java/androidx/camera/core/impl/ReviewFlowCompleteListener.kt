package androidx.camera.core.impl

import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity

/**
 * App callback the shrinker moved into this package: the end of the in-app review flow started from [activity].
 * The review API reports nothing about the user's choice, so there is nothing to do.
 */
class ReviewFlowCompleteListener(val activity: FitnessBaseActivity) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {}
}
