/*
 * Orders plans by where their localId appears in sortOrder; an id not in sortOrder gets index -1
 * and sorts first.
 */
package velrato.android.activity_core.domain.db.elralor

import velrato.android.activity_core.domain.model.elralor.ElraLor

class DiscoverElraLorRepositorySortPlansInlinedSortedByClosure(private val sortOrder: List<Long>) : Comparator<ElraLor> {
    override fun compare(elraLor1: ElraLor, elraLor2: ElraLor) = sortOrder.indexOf(elraLor1.localId).compareTo(sortOrder.indexOf(elraLor2.localId))
}
