package velrato.android.virtuagym.presentation.screen.cytalix.model

import velrato.android.common.data.api.RetrofitApiClient
import javax.inject.Inject

/** Posts messages to a user's wall or a group through the message API. */
class MessageInteractor @Inject constructor() {

    @Inject
    lateinit var apiClient: RetrofitApiClient
}
