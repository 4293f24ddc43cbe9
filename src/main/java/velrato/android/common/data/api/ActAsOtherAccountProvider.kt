/*
 * Holds a resource retriever and the dev settings model, both set from outside after construction;
 * reading either before it is set throws.
 */
package velrato.android.common.data.api

import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.common.presentation.screen.devsettings.model.DevSettingsModel
import javax.inject.Inject

class ActAsOtherAccountProvider @Inject constructor() {

    lateinit var resourceRetriever: ResourceRetriever
    lateinit var devSettingsModel: DevSettingsModel
}
