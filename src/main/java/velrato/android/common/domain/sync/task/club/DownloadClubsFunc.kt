/*
 * Runs the follow-up steps of a club download as an RxJava Func1, with the step picked by op. With
 * op 0 it stores the incoming clubs through the club, club feature and, if allowed, subscribed
 * content mappers. With any other op it ignores its input and queries club_feature for one count
 * column per feature option plus the number of fitness clubs. The resulting row then goes through
 * two ClubFeatureSetFunc maps, step 1 first and then step 0.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.domain.db.clubfeatures.ClubFeatureSetFunc
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import rx.Single
import rx.functions.Func1

/** Steps of [DownloadClubs]: 0 stores the downloaded clubs, any other value reads the club feature counts. */
class DownloadClubsFunc(val downloadClubs: DownloadClubs, val op: Int) : Func1<Any?, Single<*>> {
    @Suppress("UNCHECKED_CAST")
    override fun call(list: Any?): Single<*> {
        when (op) {
            0 -> {
                // The cast is unchecked, so input that is not a list of clubs fails with
                // ClassCastException.
                val clubs = list as List<Club>
                val singles = mutableListOf<Single<*>>(
                        downloadClubs.clubDataMapper.replaceClubs(clubs),
                        downloadClubs.clubFeatureDataMapper.replaceClubFeaturesForClubs(clubs)
                )
                // Subscribed content is replaced only when the user has not disabled it, so the
                // zip waits for two or three singles.
                if (!downloadClubs.userDetails.isSubscribedContentDisabled) {
                    singles.add(downloadClubs.clubSubscribedContentDataMapper.replaceSubscribedContentForClubs(clubs))
                }
                // Zip succeeds with 0 from ArrayToListFunc.ZERO once every replace succeeds, and
                // it fails if any of them fails.
                return Single.zip(singles, ArrayToListFunc.ZERO)
            }

            else -> {
                val mapper = downloadClubs.clubFeatureDataMapper
                val builder = SqlQueryBuilder()
                builder.select(mapper.getFeatureCountColumn(ClubFeatureOption.HABITS), mapper.getFeatureCountColumn(ClubFeatureOption.PROGRESS_TRACKER),
                        mapper.getFeatureCountColumn(ClubFeatureOption.SCHEDULE), mapper.getFeatureCountColumn(ClubFeatureOption.ACTIVITY_CALENDAR),
                        mapper.getFeatureCountColumn(ClubFeatureOption.NUTRITION), mapper.getFeatureCountColumn(ClubFeatureOption.FITNESS_ON_DEMAND),
                        "(select count(*) from club where club.is_nonfitness = 0) as amount_of_fitness_clubs")
                builder.from("club_feature")
                val query = builder.build()
                return SelectDatabaseOperation(query).toSingle()
                        .map(ClubFeatureSetFunc(mapper, 1))
                        .map(ClubFeatureSetFunc(mapper, 0))
            }
        }
    }
}
