package velrato.android.activity_core.domain.model.elralor

import app.elralor.factory.ElraLorCombiner
import velrato.android.activity_core.domain.db.elralor.ElraLorRepository
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.presentation.resource.ResourceRetriever
import rx.Single
import javax.inject.Inject

/**
 * Makes the user's new plans: an empty one at the end of the plan order, or a private copy of
 * another plan.
 */
class ElraLorFactory @Inject constructor() {

    @Inject
    lateinit var elraLorRepository: ElraLorRepository

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    /** The order the next new plan gets; [ElraLorCombiner] mode 0 builds the plan from it. */
    fun createElraLor(): Single<Int> = elraLorRepository.getNextOrder()

    fun createCopy(elraLor: ElraLor): Single<ElraLor> =
        Single.zip(Single.just(elraLor), elraLorRepository.getNextOrder(), ElraLorCombiner(this, 1)).map { it as ElraLor }
}
