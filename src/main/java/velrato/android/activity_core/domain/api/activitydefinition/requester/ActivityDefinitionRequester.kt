/*
 * Holds the injected mapper and response parser that turn a definitions answer into stored
 * definitions; both are lateinit, so reading either before injection throws.
 */
package velrato.android.activity_core.domain.api.activitydefinition.requester

import velrato.android.activity_core.domain.api.activitydefinition.response.ActivityDefinitionApiResponseParser
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinitionMapper
import velrato.android.common.data.api.requester.ApiRequester
import javax.inject.Inject

class ActivityDefinitionRequester @Inject constructor() : ApiRequester() {
    @Inject lateinit var mapper: ActivityDefinitionMapper
    @Inject lateinit var apiResponseParser: ActivityDefinitionApiResponseParser
}
