package velrato.android.virtuagym.presentation.screen.cma.customaccess.registration.model

import java.io.Serializable

class CmaCustomRegistrationInfo(val clubId: Long?, val clubName: String?, val email: String, val password: String) : Serializable
