/*
 * Supplies the two flatMap steps of the club sync. Index 0 loads every stored club, and any other
 * index downloads club entities only when that list is non-empty.
 */
package velrato.android.common.domain.sync.task.club

import velrato.android.common.data.db.SqlQueryBuilder
import rx.Single
import rx.functions.Func1

class ClubSyncStep(val task: ClubSyncTask, val caseIndex: Int) : Func1<Any?, Single<*>> {

    override fun call(value: Any?): Single<*> {
        when (caseIndex) {
            0 -> {
                val builder = SqlQueryBuilder()
                builder.selectAll()
                builder.from("club")
                return task.clubRepository.queryClubs(builder.build())
            }
            else -> {

                // An empty club list ends the chain with 0 and skips the entity downloads.
                if ((value as List<*>).toMutableList().isEmpty()) {
                    return Single.just(0)
                }

                return Single.just(0L)
                    .flatMap(task.downloadClubEntities)
            }
        }
    }

}
