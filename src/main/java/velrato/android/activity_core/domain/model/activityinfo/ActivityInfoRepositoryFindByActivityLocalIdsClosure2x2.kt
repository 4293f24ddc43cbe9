/*
 * A suspend block with a CoroutineScope receiver that fetches instructions through the
 * repository's injected instruction repository and stores the list in an AtomicReference supplied
 * by the caller. The caller can read that list once invoke has returned.
 */
package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

// Loads the instructions for the given activity ids into the shared reference.
internal class ActivityInfoRepositoryFindByActivityLocalIdsClosure2x2(
    private val instructions: AtomicReference<List<ActivityInstruction>?>,
    private val repository: ActivityInfoRepository,
    private val activityLocalIds: List<Long>
) : suspend CoroutineScope.() -> Unit {

    /**
     * The scope is not used; set replaces the reference's previous value with the returned list,
     * which may be null.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        instructions.set(repository.activityInstructionRepository.findByActivityDefinitionsAsync(activityLocalIds))
    }
}
