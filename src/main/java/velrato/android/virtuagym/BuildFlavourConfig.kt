package velrato.android.virtuagym

/**
 * Build-flavour settings; the Application sets them at start (flavour "cma", club 27471).
 */
object BuildFlavourConfig {
    var flavour: String = ""
    var isFlavourBuild: Boolean = false
    var flavourId: Int = 0

    /** The club a CMA build is branded for: the flavour id. */
    val cmaClubId: Int
        get() = flavourId

    var disableGoogleSmartLock: Boolean = false
    const val USE_VERSION_V4 = false
}
