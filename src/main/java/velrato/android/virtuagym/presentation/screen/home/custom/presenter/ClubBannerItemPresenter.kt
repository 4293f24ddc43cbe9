/*
 * Handles a click on a club banner by logging an analytics event and then routing the banner's
 * link. view and item are lateinit and must be set before onBannerClicked runs. The analytics and
 * deep link dependencies are injected into fields.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.presenter

import android.net.Uri
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler
import velrato.android.virtuagym.presentation.screen.home.custom.model.ClubBannerItem

import javax.inject.Inject

class ClubBannerItemPresenter @Inject constructor() : Presenter() {
    lateinit var view: View
    lateinit var item: ClubBannerItem

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    fun onBannerClicked() {
        analyticsInteractor.logAction(AnalyticsEvent.ACTION_CHS_BANNER_CLICK)
        // The prefix check also matches "https". Such links are opened as web URLs together with
        // the banner title. Any other value is parsed as an app deep link, and null is passed as
        // the second argument.
        if (item.deepLink.startsWith("http")) {
            deeplinkHandler.handleUrl(item.deepLink, item.title)
        } else {
            deeplinkHandler.handleDeepLink(Uri.parse(item.deepLink), null)
        }
    }

    /**
     * Lets the banner's title be shown or hidden and its image click be turned on or off.
     */
    interface View {
        fun setTitle(title: String)
        fun showImage(imageId: String)
        fun showTitle()
        fun disableBannerClick()
        fun hideTitle()
        fun enableBannerClick()
    }
}
