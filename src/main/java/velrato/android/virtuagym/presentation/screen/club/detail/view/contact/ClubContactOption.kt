package velrato.android.virtuagym.presentation.screen.club.detail.view.contact

/** The contact actions of the club contact dialog, in the dialog's order. */
enum class ClubContactOption {
    CALL,
    EMAIL,
    WEBSITE,
    FACEBOOK
}
