/*
 * Builds an ActivityInfo from an activity, its definition and that definition's instructions,
 * offered as RxJava Singles, as a suspend function, and as a batch lookup. The Single paths load
 * the activity and then zip the three results through ZipIntoActivityInfo, which puts the
 * instructions onto the definition before wrapping both. The suspend path fetches the definition
 * and the instructions at the same time on Dispatchers.IO. The three repositories are
 * field-injected, so injection must finish before any method is called.
 */
package velrato.android.activity_core.domain.model.activityinfo

import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activity.ActivityResultMapper
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activityinstruction.ActivityInstruction
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import rx.Single
import rx.functions.Func1
import rx.functions.Func3
import rx.internal.util.ScalarSynchronousSingle
import rx.schedulers.Schedulers

class ActivityInfoRepository @Inject constructor() {

    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var activityDefinitionRepository: ActivityDefinitionRepository

    @Inject
    lateinit var activityInstructionRepository: ActivityInstructionRepository

    fun findByActivityLocalId(activityLocalId: Long): Single<ActivityInfo> {
        // flatMap is needed because the definition and instruction lookups use the activity's
        // definitionId, so they can start only after the activity has loaded; both subscription
        // and emission run on the io scheduler.
        return activityRepository.findByLocalId(activityLocalId)
            .flatMap(FindDefinitionAndConstructActivityInfo())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    fun findByActivityAndDefinitionIds(activityLocalId: Long, definitionRemoteId: Long): Single<ActivityInfo> {
        // Here the caller supplies the definition id, so all three lookups can run independently
        // and are zipped directly; the activity result first passes through
        // ActivityResultMapper.ACTIVITY_SINGLE.
        return Single.zip(
            activityRepository.findByLocalId(activityLocalId)
                .flatMap(ActivityResultMapper.ACTIVITY_SINGLE),
            activityDefinitionRepository.findByRemoteId(definitionRemoteId),
            activityInstructionRepository.findByActivityDefinition(definitionRemoteId),
            ZipIntoActivityInfo()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
    }

    suspend fun findByActivityLocalIdAsync(activityLocalId: Long): ActivityInfo = withContext(Dispatchers.IO) {
        // The !! throws NullPointerException when no activity has this local id, which ends the
        // whole withContext block.
        val activity = activityRepository.findByLocalIdAsync(activityLocalId)!!
        // Both lookups start before either is awaited, so they run at the same time; each needs
        // only activity.definitionId.
        val instructionsAsync = async {
            activityInstructionRepository.findByActivityDefinitionAsync(
                activity.definitionId
            )
        }
        val definitionAsync = async {
            activityDefinitionRepository.findByRemoteIdAsync(
                activity.definitionId
            )
        }
        // If either lookup returns null, !! throws here, and structured concurrency cancels the
        // other child still running.
        val definition = definitionAsync.await()!!
        val instructions = instructionsAsync.await()!!
        // Changes the loaded definition in place to carry its instructions, the same way
        // ZipIntoActivityInfo does.
        definition.instructions = instructions
        ActivityInfo(activity = activity, definition = definition)
    }

    inner class FindDefinitionAndConstructActivityInfo : Func1<Activity?, Single<ActivityInfo>> {

        override fun call(activity: Activity?): Single<ActivityInfo> {
            // A null activity ends the chain early with a Single that emits null, so the
            // definition and instruction lookups never run.
            if (activity == null) {
                return Single.just(null)
            }

            val activityDefinitionId = activity.definitionId
            // Wraps the activity that has already loaded, so it can join the zip as a Single that
            // emits at once.
            val singleOfActivity = ScalarSynchronousSingle.create(activity)
            val singleOfActivityDefinition = activityDefinitionRepository.findByRemoteId(
                activityDefinitionId
            )
            val singleOfActivityInstruction = activityInstructionRepository.findByActivityDefinition(
                activityDefinitionId
            )

            // The zip emits only after all three sources emit, and any error from one of them
            // becomes the error of the result.
            return Single.zip(
                singleOfActivity,
                singleOfActivityDefinition,
                singleOfActivityInstruction,
                ZipIntoActivityInfo()
            )
        }

    }

    inner class ZipIntoActivityInfo : Func3<Activity, ActivityDefinition?, List<ActivityInstruction>, ActivityInfo> {

        override fun call(activity: Activity, activityDefinition: ActivityDefinition?, instructions: List<ActivityInstruction>): ActivityInfo {
            // A missing definition makes !! throw, and that exception reaches the subscriber as
            // the zip's error.
            activityDefinition!!.instructions = instructions
            return ActivityInfo(activity, activityDefinition)
        }

    }

    /**
     * onlyDefinitions is passed unchanged to the closure, which does all the work on
     * Dispatchers.IO and sets the return type.
     */
    suspend fun findByActivityLocalIds(activityLocalIds: List<Long>, onlyDefinitions: Boolean = false) =
        withContext(
            Dispatchers.IO,
            ActivityInfoRepositoryFindByActivityLocalIdsClosure2(this, activityLocalIds, onlyDefinitions)
        )

}
