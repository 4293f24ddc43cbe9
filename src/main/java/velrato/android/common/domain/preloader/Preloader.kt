/*
 * Pairs a check for whether preloading is needed with a suspending preload step.
 */
package velrato.android.common.domain.preloader

interface Preloader {

    fun isPreloadNeeded(): Boolean

    suspend fun preload()
}
