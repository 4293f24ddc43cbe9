package velrato.android.common.domain.db.clubfeatures

import velrato.android.common.data.db.DataMapper
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.feature.ClubFeatureMapper
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import rx.Single
import javax.inject.Inject

class ClubFeatureDataMapper @Inject constructor() : DataMapper() {

    /** The components create this class without setting its fields, so it makes its own mapper. */
    var clubFeatureMapper = ClubFeatureMapper()

    /** Replaces the stored features of each club with the club's current ones (features without a known option are skipped). */
    fun replaceClubFeaturesForClubs(clubs: List<Club>): Single<Int> = object : AsyncDatabaseTransaction() {
        override fun executeTransaction(): Int {
            var inserted = 0
            for (club in clubs) {
                database.delete("club_feature", "club_id = ?", arrayOf(club.id.toString()))
                for (feature in club.clubFeatures.orEmpty().filter { it.clubFeatureOption != null }) {
                    if (database.insert("club_feature", null, clubFeatureMapper.toContentValues(feature)) != -1L) inserted++
                }
            }
            return inserted
        }
    }.toSingle()

    /** A select column counting the clubs that have [option] enabled, named after the option. */
    fun getFeatureCountColumn(option: ClubFeatureOption): String =
        "sum(case when name = '${option.name}' and enabled = 1 then 1 else 0 end) as ${option.technicalName}"
}
