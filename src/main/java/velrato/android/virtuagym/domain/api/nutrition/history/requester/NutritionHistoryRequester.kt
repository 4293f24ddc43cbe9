/*
 * Asks for the daily nutrition history between two timestamps and parses the reply into
 * NutritionHistoryItemJsonModel rows. retrieveHistory formats both ends as days, builds the nested
 * request, runs it through executeApiRequest and parses the body in Single.map, so parsing runs
 * only on subscription.
 */
package velrato.android.virtuagym.domain.api.nutrition.history.requester

import android.net.Uri
import rx.Single
import velrato.android.common.data.api.request.ApiRequestGet
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.domain.api.nutrition.history.response.NutritionHistoryItemApiResponseParser
import velrato.android.virtuagym.presentation.widget.card.nutrition.history.model.NutritionHistoryItemJsonModel
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/** The daily nutrition percentages between two days; club and member 0 mean the logged-in user. */
class NutritionHistoryRequester @Inject constructor() : ApiRequester() {
    @Inject lateinit var responseParser: NutritionHistoryItemApiResponseParser

    /**
     * clubId.toLong() truncates fractional numbers, so a club id of 3.7 is sent as 3.
     */
    fun retrieveHistory(from: Timestamp, to: Timestamp, clubId: Number, memberId: Int): Single<List<NutritionHistoryItemJsonModel>> =
        executeApiRequest(NutritionHistoryRequestGet(day(from), day(to), clubId.toLong(), memberId)).map { responseParser.parse(it.body) }

    /**
     * A new formatter per call, because SimpleDateFormat is not thread-safe. Locale.US keeps ASCII
     * digits, and the day follows the default time zone.
     */
    private fun day(timestamp: Timestamp) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(timestamp.toDate())

    class NutritionHistoryRequestGet(val from: String, val to: String, val clubId: Long, val memberId: Int) : ApiRequestGet() {
        override fun getUrl(): String = Uri.parse("nutrition/history").buildUpon().apply {
            appendQueryParameter("from", from)
            appendQueryParameter("to", to)
            // Only positive ids are added. clubId 0 with memberId 42 gives
            // nutrition/history?from=…&to=…&member_id=42, and negative ids are left out the same
            // way as 0.
            if (clubId > 0) appendQueryParameter("club_id", clubId.toString())
            if (memberId > 0) appendQueryParameter("member_id", memberId.toString())
        }.build().toString()
    }
}
