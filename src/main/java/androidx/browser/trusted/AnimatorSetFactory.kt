package androidx.browser.trusted

import android.animation.AnimatorSet

/**
 * App helper the shrinker moved into this package: an empty animator set with the given duration.
 */
object AnimatorSetFactory {
    fun withDuration(duration: Long): AnimatorSet = AnimatorSet().apply { this.duration = duration }
}
