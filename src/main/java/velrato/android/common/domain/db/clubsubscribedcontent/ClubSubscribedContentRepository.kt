/*
 * Reads subscribed content for the primary club on the IO dispatcher, using a query built with
 * SqlQueryBuilder and rows mapped through the injected ClubSubscribedContentMapper.
 */
package velrato.android.common.domain.db.clubsubscribedcontent

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper
import velrato.android.common.domain.model.clubsubscribedcontent.SubscribedContent
import velrato.android.common.domain.model.clubsubscribedcontent.SubscribedContentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ClubSubscribedContentRepository @Inject constructor() : Repository<SubscribedContent>() {

    @Inject
    lateinit var mapper: ClubSubscribedContentMapper

    @Inject
    lateinit var userDetails: UserDetails

    /** The content of [type] that the user's primary club subscribes to. */
    suspend fun getSubscribedContent(type: SubscribedContentType): List<SubscribedContent> = withContext(Dispatchers.IO) {
        // The query filters on both the content type and the club. The primary club id is read
        // from prefs on each call, so the next call follows any change of primary club.
        val query = SqlQueryBuilder()
            .from(ClubSubscribedContentTable.TABLE)
            .where(ClubSubscribedContentTable.CLUB_SUBSCRIBED_CONTENT_TYPE).isEqualTo(type.technicalValue)
            .and(ClubSubscribedContentTable.CLUB_ID).isEqualTo(VelratoAppBase.prefs.primaryClubId)
            .build()
        // The built SQL text and the mapper are handed to mapQuery. The mapper must already be
        // injected, or the lateinit read throws.
        mapQuery(query.sql, mapper)
    }
}
