/*
 * Writes test clubs in three steps: the clubs themselves, a membership row for each club, and one
 * home screen settings row for each club. Each step blocks until its write finishes.
 */
package velrato.android.virtuagym.presentation.screen.club

import velrato.android.common.domain.db.club.ClubDataMapper
import velrato.android.common.domain.db.clubmember.operation.InsertClubMembers
import velrato.android.common.domain.db.customhomescreensettings.CustomHomeScreenSettingsDataMapper
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.virtuagym.data.injection.Injector

/** Stores clubs, with user 7's membership of each and the club's home screen settings, the way the club sync does. */
fun storeClubs(vararg clubs: Pair<Long, String>) {
    // The data mapper needs its prefs mapper from the injector before replaceClubs is called. Each
    // club gets the domain clubN.example, the address "Main street N" and an empty feature list.
    // toBlocking().value() waits for the write.
    ClubDataMapper().apply { clubPrefsDataMapper = Injector.applicationComponent().getClubPrefsDataMapper() }.replaceClubs(clubs.map { (id, name) ->
        Club(id, null, name, null, "club$id.example", null, null, null, 0, 0, 0, 0, null, null, null, null, null, null,
            null, null, null, null, null, null, "Main street $id", null, null, null, null, null, null, null, null, null, 0,
            null, 9L, null, false, false, null).apply { clubFeatures = emptyList() }
    }).toBlocking().value()
    // Each membership takes 100 plus the club id as its second value and CM-id as its number, so
    // club 5 gets 105 and CM-5.
    InsertClubMembers(clubs.map { (id, _) -> ClubMember(7L, 100L + id, id, 9L, null, "CM-$id", false) }).compute()
    // Each club gets a white, centred settings row, written one after another.
    clubs.forEach { (id, _) ->
        CustomHomeScreenSettingsDataMapper().replace(CustomHomeScreenSettings(id, "#FFFFFF", 3, "center", false, "square", "color", false, null, null, null, null)).compute()
    }
}
