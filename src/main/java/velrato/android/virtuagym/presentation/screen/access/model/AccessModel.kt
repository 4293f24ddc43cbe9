/*
 * Holds three lateinit collaborators; each must be assigned before its first read, or Kotlin
 * throws UninitializedPropertyAccessException.
 */
package velrato.android.virtuagym.presentation.screen.access.model

import velrato.android.common.domain.access.email.EmailAccessRequester
import velrato.android.common.domain.access.vg_oauth.VgOauthAccessRequester
import velrato.android.virtuagym.domain.preload.FitnessPreloader

class AccessModel {
    lateinit var emailAccessRequester: EmailAccessRequester
    lateinit var vgOauthAccessRequester: VgOauthAccessRequester
    lateinit var fitnessPreloader: FitnessPreloader
}
