/*
 * Converts clubs between database rows, ContentValues and the v1 API model. fromCursor and
 * toContentValues use the same column names, so a stored club reads back with the same constructor
 * fields; neither path covers the four mutable Club fields. map builds a club from the API model
 * and fills fields the API lacks with null or 0. It also re-encodes opening periods into the hours
 * JSON that Club.openingPeriods parses and attaches features and subscribed content.
 */
package velrato.android.common.domain.model.club

import android.content.ContentValues
import android.database.Cursor
import android.graphics.Color
import org.json.JSONArray
import org.json.JSONObject
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper.Companion.getBoolean
import velrato.android.common.data.db.CursorHelper.Companion.getInt
import velrato.android.common.data.db.CursorHelper.Companion.getLong
import velrato.android.common.data.db.CursorHelper.Companion.getNullableLong
import velrato.android.common.data.db.CursorHelper.Companion.getString
import velrato.android.common.domain.api.club.jsonmodel.ClubV1JsonModel
import velrato.android.common.domain.model.club.feature.ClubFeature
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.model.clubsubscribedcontent.SubscribedContent
import velrato.android.common.domain.model.clubsubscribedcontent.SubscribedContentType
import velrato.android.common.domain.model.clubsubscribedcontent.ClubSubscribedContentMapper
import javax.inject.Inject

/** Maps clubs to and from the club table (columns of ClubTable). */
class ClubMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<Club>, Mapper.ContentValuesMapper<Club>,
    Mapper.JsonModelMapper<ClubV1JsonModel, Club> {

    @Inject
    lateinit var clubFeatureMapper: ClubFeatureMapper

    @Inject
    lateinit var clubSubscribedContentMapper: ClubSubscribedContentMapper

    /**
     * The arguments are positional, so their order must match Club's parameters one for one.
     * coachMembership is built only when coach_membership_type is non-null, and its client limit
     * then comes from its own column.
     */
    override fun fromCursor(cursor: Cursor) = Club(
        getLong(cursor, "id"), getString(cursor, "url_id"), getString(cursor, "name") ?: "", getString(cursor, "description"),
        getString(cursor, "domain") ?: "", getString(cursor, "logo"), getString(cursor, "print_logo"), getString(cursor, "logobg"),
        getInt(cursor, "colour"), getInt(cursor, "gradient_start"), getInt(cursor, "gradient_end"), getInt(cursor, "accent_color"),
        getString(cursor, "classes_link"), getString(cursor, "info_link"), getString(cursor, "facebook_page"), getString(cursor, "pro_link"),
        getString(cursor, "hours"), getString(cursor, "hours_notes"), getString(cursor, "website"), getString(cursor, "email"),
        getString(cursor, "location"), getString(cursor, "street_name"), getString(cursor, "street_nr"), getString(cursor, "zipcode"),
        getString(cursor, "formatted_address"), getString(cursor, "country_code"), getString(cursor, "currency_sign"),
        getString(cursor, "phone"), getString(cursor, "mapimg"), getString(cursor, "club_info_cover_image"), getString(cursor, "city"),
        getString(cursor, "lang"), getString(cursor, "android_application_id"), getString(cursor, "ios_app_id"),
        getInt(cursor, "portal_group_id"), getString(cursor, "services"), getNullableLong(cursor, "superclub_id"),
        getString(cursor, "affiliate_shop_link"), getBoolean(cursor, "is_nonfitness"), getBoolean(cursor, "is_freemium_coaching"),
        getString(cursor, "coach_membership_type")?.let { CoachMembership(it, getInt(cursor, "coach_membership_max_clients")) }
    )

    /** API clubs carry their features and subscribed content clubs; colours come as "#rrggbb". */
    override fun map(jsonModel: ClubV1JsonModel): Club {
        // The light gradient colour also becomes colour, and the dark one also becomes
        // accentColorMember, as the constructor call below shows.
        val start = color(jsonModel.gradient_light)
        val end = color(jsonModel.gradient_dark)
        val periods = JSONArray()
        // Each period becomes an object with day, start and end, the keys Club.openingPeriods
        // reads back. A null list leaves "[]".
        jsonModel.opening_periods?.forEach { periods.put(JSONObject().put("day", it.day).put("start", it.start).put("end", it.end)) }
        // Fields the API model does not provide are null, and portalGroupId is 0. location becomes
        // "lat,lng", and services joins the non-null texts with commas, so texts A, null, B give
        // "A,B". A superclub_id of 0 or below becomes null. isNonFitness is true only for 1,
        // freemium coaching is false and coach membership is null.
        return Club(
            jsonModel.club_id, null, jsonModel.name, null, jsonModel.domain ?: "", jsonModel.logo, jsonModel.print_logo, jsonModel.icon,
            start, start, end, end, null, null, jsonModel.fb_page, jsonModel.pro_link, periods.toString(), jsonModel.opening_notes, jsonModel.website,
            jsonModel.email, jsonModel.gps_location?.let { "${it.lat},${it.lng}" }, null, null, null, jsonModel.formatted_address,
            null, jsonModel.currency_sign, jsonModel.phone, null, null, null, null, null, null, 0, jsonModel.services?.mapNotNull { it.text }?.joinToString(","),
            jsonModel.superclub_id.takeIf { it > 0 }, null, jsonModel.is_nonfitness == 1, false, null
        ).apply {
            // Feature keys not in ClubFeatureOption yield a null option rather than being dropped.
            // A value of 1 enables the feature; any other value disables it.
            clubFeatures = jsonModel.features.map { ClubFeature(id, ClubFeatureOption.fromTechnicalName(it.key), it.value == 1) }
            // Every subscribed content entry is typed as workouts.
            subscribedContent = jsonModel.subscribed_content.map { SubscribedContent(id, it, SubscribedContentType.WORKOUTS.technicalValue) }
        }
    }

    override fun mapList(list: List<ClubV1JsonModel>) = list.map { map(it) }

    /**
     * A null or empty value becomes 0. Color.parseColor's IllegalArgumentException for an
     * unparseable value is caught and also gives 0, which as an ARGB int is fully transparent
     * black.
     */
    private fun color(value: String?) = try {
        if (value.isNullOrEmpty()) 0 else Color.parseColor(value)
    } catch (e: IllegalArgumentException) {
        0
    }

    override fun toContentValues(entity: Club) = ContentValues().apply {
        put("id", entity.id); put("url_id", entity.urlId); put("name", entity.name); put("description", entity.description)
        put("domain", entity.domain); put("logo", entity.logo); put("print_logo", entity.printLogo); put("logobg", entity.logoBg)
        put("colour", entity.colour); put("gradient_start", entity.gradientStart); put("gradient_end", entity.gradientEnd)
        put("accent_color", entity.accentColorMember); put("classes_link", entity.classesLink); put("info_link", entity.infoLink)
        put("facebook_page", entity.facebookUrl); put("pro_link", entity.proLink); put("hours", entity.hours)
        put("hours_notes", entity.hoursNotes); put("website", entity.website); put("email", entity.clubMail)
        put("location", entity.location); put("street_name", entity.streetName); put("street_nr", entity.streetNr)
        put("zipcode", entity.zipcode); put("formatted_address", entity.formattedAddress); put("country_code", entity.countryCode)
        put("currency_sign", entity.currencySign); put("phone", entity.phone); put("mapimg", entity.mapImage)
        put("club_info_cover_image", entity.coverImage); put("city", entity.city); put("lang", entity.language)
        put("android_application_id", entity.applicationId); put("ios_app_id", entity.iosAppId)
        put("portal_group_id", entity.portalGroupId); put("services", entity.services); put("superclub_id", entity.superClubId)
        put("affiliate_shop_link", entity.zallaFenAffiliateShopLink); put("is_nonfitness", entity.isNonFitness)
        put("is_freemium_coaching", entity.hasFreemiumCoaching)
        // With no membership both columns are written as null, which fromCursor reads back as no
        // membership.
        put("coach_membership_type", entity.coachMembership?.membershipName)
        put("coach_membership_max_clients", entity.coachMembership?.maxClients)
    }
}
