package velrato.android.ui.activity.presentation.widget.dialog

import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

// Dialogs of the activity screens; they take their texts from the resource retriever.
class ActivityUIDialogFactory @Inject constructor() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever
}
