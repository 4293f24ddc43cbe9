/*
 * Passes banner retrieval straight to the repository, which filters by the current time; nothing
 * is added here.
 */
package velrato.android.virtuagym.presentation.screen.home.custom.model

import velrato.android.common.domain.UserDetails
import rx.Single

class ClubBannerWidgetRetrieveInteractor {
    lateinit var clubBannerWidgetItemRepository: ClubBannerWidgetItemRepository
    lateinit var userDetails: UserDetails

    fun retrieveBanner(): Single<List<ClubBannerItem>> = clubBannerWidgetItemRepository.findValidBanners()
}
