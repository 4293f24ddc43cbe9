/*
 * Assembles everything an activity detail screen needs from an activity id, a definition id and
 * the flow settings. It loads an existing activity or creates a new one, then loads the definition
 * and attaches its instructions. From these it builds the editable data and maps the definition's
 * equipment into display items. All of this runs in one suspend call on the IO dispatcher. The
 * injected repositories and mappers must be set before that call.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.model

import velrato.android.common.extensions.runSingleAsync
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.db.activityinstruction.ActivityInstructionRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.ActivityEquipmentMapper
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.data.unit.Timestamp
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailEquipmentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Responsible for retrieving a complete representation of data required to display an activity.
 */
class ActivityDetailInteractor @Inject constructor() {
    /**
     * These are field-injected lateinit properties, so reading one before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var activityRepository: ActivityRepository

    @Inject
    lateinit var definitionRepository: ActivityDefinitionRepository

    @Inject
    lateinit var instructionRepository: ActivityInstructionRepository

    @Inject
    lateinit var equipmentMapper: ActivityEquipmentMapper

    @Inject
    lateinit var activityFactory: ActivityFactory

    /**
     * Returns null only when no activity is found for a positive local id. A missing definition
     * throws instead.
     */
    suspend fun createActivityData(
        activityLocalId: Long,
        activityDefinitionRemoteId: Long,
        flowConfig: ActivityFlowConfig,
    ): Result? = withContext(Dispatchers.IO) {
        // A local id of zero or less, such as 0, creates a fresh activity for the definition
        // timestamped now; a positive id, such as 42, looks up the stored activity. On the create
        // path, the !! turns a null from the factory into an exception rather than the null branch
        // below.
        val activity: Activity? =
            if (activityLocalId <= 0) {
                (activityFactory.createNewForDaySingle(activityDefinitionRemoteId, Timestamp.now())
                    .map(ActivityInfoToActivityFunc)).runSingleAsync()!!
            } else {
                (activityRepository.findByLocalId(activityLocalId)).runSingleAsync()
            }

        if (activity == null) {
            // Log the inputs to help diagnose a missing local activity
            Logger.debug("Activity Local Id : $activityLocalId")
            Logger.debug("Activity Definition Remote Id : $activityDefinitionRemoteId")
            // When the flow has no timestamp, this logs 0 millis.
            Logger.debug("Selected day : ${flowConfig.timestamp?.millis ?: 0} millis")

            Logger.error("Local Activity is missing")
            // Leaves the whole withContext block, so the caller receives null and no further
            // loading runs.
            return@withContext null
        }

        val activityDefinition = (definitionRepository.findByRemoteId(activityDefinitionRemoteId)).runSingleAsync()

        val instructions = (instructionRepository.findByActivityDefinition(activityDefinitionRemoteId)).runSingleAsync()

        // The !! throws if no definition matches the remote id. The instructions are assigned
        // before fromDefinition runs, so that call sees them.
        activityDefinition!!.instructions = instructions

        val definitionInfo =
            ActivityEditableData.DefinitionInfo.fromDefinition(activityDefinition)
        val editableData = ActivityEditableData.create(
            config = flowConfig,
            activity = activity,
            definitionInfo = definitionInfo,
        )

        // Equipment is mapped only when keys exist; names and keys are comma-joined lists in the
        // same order.
        val equipment = if (activityDefinition.equipmentKeys.isNullOrEmpty().not()) {
            equipmentMapper.map(activityDefinition.equipment, activityDefinition.equipmentKeys)
        } else {
            // Without equipment keys, the screen gets no equipment items.
            emptyList()
        }
        val equipmentItems = equipment.map {
            // Each mapped key becomes the item's uniqueId.
            ActivityDetailEquipmentItem(
                uniqueId = it.key,
                name = it.name,
            )
        }

        // As the block's last expression, this becomes the suspend function's return value.
        Result(
            editableData = editableData,
            activityDefinition = activityDefinition,
            equipmentItems = equipmentItems,
        )
    }

    class Result(
        val editableData: ActivityEditableData,
        val activityDefinition: ActivityDefinition,
        val equipmentItems: List<ActivityDetailEquipmentItem>,
    )
}
