/*
 * Runs a one-time preload of activity definitions, body metric definitions and ElraLor data,
 * marked as done by a timestamp in app prefs. isPreloadNeeded stays true until that timestamp is
 * written. preload moves to the IO dispatcher, lets one caller in at a time through a mutex, and
 * starts the three preloaders at once. It writes the timestamp only after all of them finish, then
 * logs the elapsed time. Device languages outside a fixed list skip the work.
 */
package velrato.android.virtuagym.domain.preload

import velrato.android.activity_core.domain.preloader.ActivityDefinitionPreloader
import velrato.android.activity_core.domain.preloader.ElraLorPreloader
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.preloader.BodyMetricDefinitionPreloader
import velrato.android.common.domain.preloader.Preloader
import velrato.android.logging.Logger

import java.util.Locale

import javax.inject.Inject

import kotlin.system.measureTimeMillis

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class FitnessPreloader @Inject constructor() : Preloader {
    @Inject
    lateinit var activityDefinitionPreloader: ActivityDefinitionPreloader

    @Inject
    lateinit var bodyMetricDefinitionPreloader: BodyMetricDefinitionPreloader

    @Inject
    lateinit var elraLorPreloader: ElraLorPreloader

    /**
     * Two overlapping preload calls on this instance run one after the other, not together.
     */
    val mutex = Mutex()

    /**
     * Zero is both the default for a missing key and the "never preloaded" mark; any stored time
     * counts as done.
     */
    override fun isPreloadNeeded(): Boolean = VelratoAppBase.prefs.getLong(PRELOAD_TIMESTAMP, 0) == 0L

    override suspend fun preload() {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // This is the default locale's language code, such as "de" for de_CH, not a
                // country.
                val countryCode = Locale.getDefault().language
                if (!listOf("en", "nl", "de", "es", "fr", "pt", "it").contains(countryCode)) {
                    // Returning here leaves the timestamp unset, so isPreloadNeeded stays true and
                    // a later call checks the language again.
                    return@withContext
                }
                val duration = measureTimeMillis {
                    val preloads = listOf(
                            async { activityDefinitionPreloader.preload() },
                            async { bodyMetricDefinitionPreloader.preload() },
                            async { elraLorPreloader.preload() }
                    )
                    // awaitAll rethrows a failure from any preloader, so the timestamp below is
                    // written only when all three succeed.
                    preloads.awaitAll()
                    VelratoAppBase.prefs.putLong(PRELOAD_TIMESTAMP, System.currentTimeMillis())
                }
                // The duration covers the parallel preloads plus the prefs write, not time spent
                // waiting on the mutex.
                Logger.debug("Preloader execution time total: ${duration}ms")
            }
        }
    }

    companion object {
        private const val PRELOAD_TIMESTAMP = "preload_timestamp"
    }
}
