package velrato.android.virtuagym.presentation.screen.home.custom.presenter

import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.presentation.navigation.DeeplinkHandler
import velrato.android.virtuagym.presentation.screen.home.custom.model.ClubBannerItem

import javax.inject.Inject

/**
 * Holds the banner item and the view it drives; view and item must be assigned before use, since
 * reading a lateinit property earlier throws.
 */
class ClubBannerItemPresenter @Inject constructor() : Presenter() {
    lateinit var view: View
    lateinit var item: ClubBannerItem

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject
    lateinit var deeplinkHandler: DeeplinkHandler

    /**
     * Lets the banner be shown or hidden and its loading state toggled.
     */
    interface View {
        fun setTitle(title: String)
        fun showImage(url: String)
        fun showBanner()
        fun hideBanner()
        fun showLoading()
        fun hideLoading()
    }
}
