/*
 * Reads and stores the user's chosen display density for activity list items in the app
 * preferences, and builds a sample diary item that previews a strength activity at that density.
 * getDisplayDensity uses the stored choice and falls back on the user's coaching features when
 * none is found. getExampleActivityItem runs on the IO dispatcher: it creates an activity, gives
 * it three rep sets and a coach note, recomputes its stats, and wraps it in an
 * ActivityDiaryDayItem that carries the current density.
 */
package velrato.android.ui.activity.presentation.screen.settings.training.model

import velrato.android.activity_core.domain.model.activity.ActivityFactory
import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.activity_core.domain.model.activityeditabledata.ActivityFlowConfig
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.ActivityDiaryDayItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.DisplayDensity
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrainingSettingsDisplayDensityInteractor @Inject constructor() {

    @Inject
    lateinit var activityFactory: ActivityFactory

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    /**
     * The preference is read with -1 as its default. Whenever DisplayDensity.find returns null,
     * users with coaching features get ADVANCED and all others get DEFAULT.
     */
    fun getDisplayDensity() = getSavedDisplayDensity()
        ?: if (userDetails.hasCoachingFeatures()) @Suppress("DEPRECATION") DisplayDensity.ADVANCED else DisplayDensity.DEFAULT

    suspend fun getExampleActivityItem() = withContext(Dispatchers.IO) {
        val activityInfo = activityFactory.createNewForDaySingle(190, Timestamp.now()).runSingleAsync()
        val activityFlowConfig = ActivityFlowConfig.Builder().build()
        // The created info must carry an activity; a null here throws.
        val activity = activityInfo.activity!!

        // The 20 kg sample weight is converted to the user's preferred unit, so the preview shows
        // figures in their own unit.
        val defaultWeightUnit = userDetails.toPreferredWeightUnit(Weight(20f, WeightUnit.KG))
        // The set type is switched to REPS before the sets are replaced, so it matches every new
        // set. Example: the sets become 12, 10 and 8 reps, each at the converted weight.
        activity.changeSetType(SetType.REPS)
        activity.updateSets(
            mutableListOf(
                StrengthSet(12, defaultWeightUnit, SetType.REPS, 30),
                StrengthSet(10, defaultWeightUnit, SetType.REPS, 30),
                StrengthSet(8, defaultWeightUnit, SetType.REPS, 30)
            )
        )
        activity.coachNote = resourceRetriever.getString(R.string.display_density_example_note)
        // Stats are recomputed only after the sets and the note change, so the preview reflects
        // the new sets and not the ones the factory created.
        activity.updateStats()
        val definitionInfo = ActivityEditableData.DefinitionInfo.fromDefinition(activityInfo.definition)

        val activityEditableData = ActivityEditableData.create(
            activityFlowConfig, activity, definitionInfo
        )

        // Zero ids and false flags fill the fields a sample does not need. The definition supplies
        // the id, thumbnail, name, description, pro flag, type and timing. The club flag is true
        // exactly when clubId is non-null. The last argument is the density as read when the item
        // is built.
        ActivityDiaryDayItem(
            0L,
            activityInfo.definition.id,
            activityInfo.definition.thumbnail,
            R.drawable.ic_activity_default,
            activityInfo.definition.name,
            activityInfo.definition.description,
            false,
            null,
            false,
            false,
            activityInfo.definition.requiresPro,
            activityInfo.definition.type.value,
            activityInfo.definition.isTimed,
            activityInfo.definition.clubId != null,
            activity,
            0L,
            0L,
            0L,
            activityEditableData,
            getDisplayDensity()
        )
    }

    private fun getSavedDisplayDensity() = DisplayDensity.find(
        VelratoAppBase.prefs
            .getInt(KEY_ACTIVITY_LIST_ITEM_DISPLAY_DENSITY, DEFAULT_PREFERENCE_VALUE)
    )

    /**
     * Writes the enum's int value under the same key getSavedDisplayDensity reads. The next
     * getDisplayDensity returns this choice as long as find maps the value back.
     */
    fun saveDisplayDensity(displayDensity: DisplayDensity) =
        VelratoAppBase.prefs.putInt(KEY_ACTIVITY_LIST_ITEM_DISPLAY_DENSITY, displayDensity.value)

    companion object {

        private const val KEY_ACTIVITY_LIST_ITEM_DISPLAY_DENSITY = "usersettings.activity_list_item_display_density_option"
        private const val DEFAULT_PREFERENCE_VALUE = -1
    }
}
