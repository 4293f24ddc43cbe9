package velrato.android.activity_core.domain.model.activityeditabledata

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import java.io.Serializable

/** The values of one activity that the editing screens change, with what they need of its definition. */
class ActivityEditableData(val activity: Activity, val definitionInfo: DefinitionInfo) : Serializable {

    class DefinitionInfo(val type: Type, val met: Float) : Serializable {
        companion object {
            fun fromDefinition(definition: ActivityDefinition) = DefinitionInfo(definition.type, definition.met)
        }
    }
}
