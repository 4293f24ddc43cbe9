/*
 * A suspend block with a CoroutineScope receiver that does one definition lookup through the
 * repository's injected definition repository and stores the resulting list in an AtomicReference
 * supplied by the caller. The caller reads that list after invoke returns.
 */
package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

// Loads the definitions for the given activity ids into the shared reference.
internal class ActivityInfoRepositoryFindByActivityLocalIdsClosure2x1(
    private val definitions: AtomicReference<List<ActivityDefinition>?>,
    private val repository: ActivityInfoRepository,
    private val activityLocalIds: List<Long>
) : suspend CoroutineScope.() -> Unit {

    /**
     * The scope receiver is not used; the list, or null, replaces whatever the reference held
     * before.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        definitions.set(repository.activityDefinitionRepository.findAllByRemoteIdAsync(activityLocalIds))
    }
}
