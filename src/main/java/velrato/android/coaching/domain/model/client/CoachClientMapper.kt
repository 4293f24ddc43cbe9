/*
 * Converts coach clients between three forms: a database row, the server's JSON model and the
 * JSONObject sent to club member endpoints. Entities round-trip through toContentValues and
 * fromCursor, JSON comes in through map, and toApiModel builds the outgoing object. Units differ
 * for pro_start and pro_end: the database holds milliseconds, while the JSON model gives seconds.
 * Only the row carries the local id and dirty flag; a client mapped from JSON starts with no local
 * id and not dirty.
 */
package velrato.android.coaching.domain.model.client

import android.content.ContentValues
import android.database.Cursor
import android.provider.BaseColumns
import velrato.android.coaching.domain.api.client.jsonmodel.CoachClientJsonModel
import velrato.android.common.data.Gender
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import org.json.JSONObject
import javax.inject.Inject

class CoachClientMapper @Inject constructor() : Mapper(),
    Mapper.ContentValuesMapper<CoachClient>,
    Mapper.CursorMapper<CoachClient>,
    Mapper.JsonModelMapper<CoachClientJsonModel, CoachClient> {

    /**
     * Writes no _id, so an insert gets a fresh row id that fromCursor later reads as localId.
     * hasPicture, pictureUpdated, invitedAt and pendingAction are not stored.
     */
    override fun toContentValues(entity: CoachClient) = ContentValues().apply {
        put("member_id", entity.memberId)
        put("user_id", entity.userId)
        put("club_id", entity.clubId)
        put("firstname", entity.firstName)
        put("lastname", entity.lastName)
        put("email", entity.email)
        put("birthday", entity.birthday)
        put("picture", entity.picture)
        // Gender is stored by its initial, the form Gender.fromInitial reads back; a null gender
        // stores null.
        put("gender", entity.gender?.initial)
        // Booleans are stored as 1 or 0 and read back with CursorHelper.getBoolean.
        put("is_pro", if (entity.isPro) 1 else 0)
        put("length", entity.length)
        put("weight", entity.weight)
        put("user_activation_pending", if (entity.isPending) 1 else 0)
        put("max_heart_rate", entity.maxHeartRate)
        // For a client from JSON this holds the server's timestamp_edit, or 0 when that was
        // missing.
        put("modified", entity.modified)
        put("phone_mobile", entity.mobilePhone)
        put("phone_landline", entity.phone)
        put("street", entity.streetName)
        put("street_extra", entity.streetExtra)
        put("zip_code", entity.zipcode)
        put("city", entity.city)
        put("country_code", entity.countryCode)
        put("language", entity.language)
        put("account_number", entity.bankAccountNumber)
        put("account_holder", entity.bankAccountOwnerFullName)
        put("account_place", entity.bankAccountOwnerCity)
        put("bic_code", entity.swiftCode)
        // Stored in milliseconds, whatever unit the Timestamp was built from.
        put("pro_start", entity.proStart?.millis)
        put("pro_end", entity.proEnd?.millis)
        put("dirty", if (entity.isDirty) 1 else 0)
    }

    /**
     * Missing first and last names fall back to an empty string, while the other nullable columns
     * give null.
     */
    override fun fromCursor(cursor: Cursor) = CoachClient(
        CursorHelper.getLong(cursor, BaseColumns._ID),
        CursorHelper.getNullableLong(cursor, "member_id"),
        CursorHelper.getNullableLong(cursor, "user_id"),
        CursorHelper.getLong(cursor, "club_id"),
        CursorHelper.getString(cursor, "firstname") ?: "",
        CursorHelper.getString(cursor, "lastname") ?: "",
        CursorHelper.getString(cursor, "email"),
        CursorHelper.getString(cursor, "birthday"),
        CursorHelper.getString(cursor, "picture"),
        Gender.fromInitial(CursorHelper.getString(cursor, "gender")),
        CursorHelper.getBoolean(cursor, "is_pro"),
        CursorHelper.getFloat(cursor, "length"),
        CursorHelper.getFloat(cursor, "weight"),
        CursorHelper.getBoolean(cursor, "user_activation_pending"),
        CursorHelper.getInteger(cursor, "max_heart_rate"),
        CursorHelper.getLong(cursor, "modified")
    ).apply {
        // The contact, address and bank fields are not constructor parameters, so they are filled
        // in after construction.
        mobilePhone = CursorHelper.getString(cursor, "phone_mobile")
        phone = CursorHelper.getString(cursor, "phone_landline")
        streetName = CursorHelper.getString(cursor, "street")
        streetExtra = CursorHelper.getString(cursor, "street_extra")
        zipcode = CursorHelper.getString(cursor, "zip_code")
        city = CursorHelper.getString(cursor, "city")
        countryCode = CursorHelper.getString(cursor, "country_code")
        language = CursorHelper.getString(cursor, "language")
        bankAccountNumber = CursorHelper.getString(cursor, "account_number")
        bankAccountOwnerFullName = CursorHelper.getString(cursor, "account_holder")
        bankAccountOwnerCity = CursorHelper.getString(cursor, "account_place")
        swiftCode = CursorHelper.getString(cursor, "bic_code")
        isDirty = CursorHelper.getBoolean(cursor, "dirty")
        // Read as milliseconds, matching what toContentValues wrote; a null column leaves the date
        // null.
        proStart = CursorHelper.getNullableLong(cursor, "pro_start")?.let { Timestamp.fromMillis(it) }
        proEnd = CursorHelper.getNullableLong(cursor, "pro_end")?.let { Timestamp.fromMillis(it) }
    }

    /**
     * is_pro and user_activation_pending are true only when exactly 1, so null or any other value
     * reads false. Missing length and weight become 0, and the local id stays null until the
     * client is stored.
     */
    override fun map(jsonModel: CoachClientJsonModel) = CoachClient(
        null,
        jsonModel.member_id,
        jsonModel.user_id,
        jsonModel.club_id,
        jsonModel.firstname,
        jsonModel.lastname,
        jsonModel.email,
        jsonModel.birthday,
        jsonModel.picture,
        Gender.fromInitial(jsonModel.gender),
        jsonModel.is_pro == 1,
        jsonModel.length ?: 0f,
        jsonModel.weight ?: 0f,
        jsonModel.user_activation_pending == 1,
        jsonModel.max_heart_rate,
        jsonModel.timestamp_edit ?: 0L
    ).apply {
        mobilePhone = jsonModel.phone_mobile
        phone = jsonModel.phone_landline
        language = jsonModel.language
        streetName = jsonModel.street
        streetExtra = jsonModel.street_extra
        zipcode = jsonModel.zip_code
        city = jsonModel.city
        countryCode = jsonModel.country_code
        bankAccountNumber = jsonModel.account_number
        bankAccountOwnerFullName = jsonModel.account_holder
        bankAccountOwnerCity = jsonModel.account_place
        swiftCode = jsonModel.bic_code
        // JSON values are seconds: 60 here becomes 60000 once toContentValues stores it.
        proStart = jsonModel.pro_start?.let { Timestamp.fromSeconds(it) }
        proEnd = jsonModel.pro_end?.let { Timestamp.fromSeconds(it) }
    }

    /**
     * Maps each element in order; an empty list gives an empty list.
     */
    override fun mapList(list: List<CoachClientJsonModel>) = list.map { map(it) }

    /** The client's own data as the club member endpoints take it. */
    fun toApiModel(coachClient: CoachClient): JSONObject = JSONObject().apply {
        // Leaves out the ids, club, picture, pro fields, activation flag and dirty flag. org.json
        // removes a key whose value is null, so unset fields are omitted rather than sent as null.
        put("firstname", coachClient.firstName)
        put("lastname", coachClient.lastName)
        put("email", coachClient.email)
        put("birthday", coachClient.birthday)
        put("gender", coachClient.gender?.initial)
        // Converted to Double so that put stores a plain number.
        put("length", coachClient.length.toDouble())
        put("weight", coachClient.weight.toDouble())
        put("max_heart_rate", coachClient.maxHeartRate)
        put("phone_mobile", coachClient.mobilePhone)
        put("phone_landline", coachClient.phone)
        put("language", coachClient.language)
        put("street", coachClient.streetName)
        put("street_extra", coachClient.streetExtra)
        put("zip_code", coachClient.zipcode)
        put("city", coachClient.city)
        put("country_code", coachClient.countryCode)
        put("account_number", coachClient.bankAccountNumber)
        put("account_holder", coachClient.bankAccountOwnerFullName)
        put("account_place", coachClient.bankAccountOwnerCity)
        put("bic_code", coachClient.swiftCode)
    }
}
