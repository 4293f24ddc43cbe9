/*
 * Maps one row of a club cursor to a ClubSwitcherItem, reading each column by name through
 * CursorHelper. The logo comes from print_logo, falling back to logo. The hours column holds a
 * JSON list of opening periods, which ClubOpeningPeriodHandler turns into one display string.
 */
package velrato.android.virtuagym.presentation.screen.club.switcher.model

import android.database.Cursor
import android.text.TextUtils

import com.bluelinelabs.logansquare.LoganSquare

import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.api.club.ClubOpeningPeriodHandler
import velrato.android.common.domain.api.club.jsonmodel.ClubOpeningPeriodJsonModel
import velrato.android.logging.Logger

import java.io.IOException

import javax.inject.Inject

class ClubSwitcherItemMapper @Inject constructor() : Mapper(), Mapper.CursorMapper<ClubSwitcherItem> {

    override fun fromCursor(cursor: Cursor): ClubSwitcherItem {
        val id = CursorHelper.getLong(cursor, "id")
        var logo = CursorHelper.getString(cursor, "print_logo")
        // TextUtils.isEmpty treats null and an empty string alike, so a missing or blank
        // print_logo falls back to the plain logo column.
        if (TextUtils.isEmpty(logo)) {
            logo = CursorHelper.getString(cursor, "logo")
        }
        val gradientStart = CursorHelper.getInt(cursor, "gradient_start")
        val name = CursorHelper.getString(cursor, "name")
        val address = CursorHelper.getString(cursor, "formatted_address")
        val superclubId = CursorHelper.getLong(cursor, "superclub_id")
        // This stays empty when hours is missing, empty or fails to parse, so the item never gets
        // a null hours string.
        var clubOpeningHours = ""
        val openingHours = CursorHelper.getString(cursor, "hours")
        if (!TextUtils.isEmpty(openingHours)) {
            try {
                val hours = LoganSquare.parseList(openingHours, ClubOpeningPeriodJsonModel::class.java)
                val handler = ClubOpeningPeriodHandler(hours)
                clubOpeningHours = handler.formatOpeningHours()
            } catch (e: IOException) {
                Logger.logException(e)
            }

        }
        return ClubSwitcherItem(id, logo, gradientStart, name, address, clubOpeningHours, superclubId)
    }
}
