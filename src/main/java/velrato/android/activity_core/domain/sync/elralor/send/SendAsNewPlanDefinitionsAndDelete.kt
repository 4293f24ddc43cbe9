package velrato.android.activity_core.domain.sync.elralor.send

import velrato.android.activity_core.domain.model.elralor.ElraLor

import rx.Single

/**
 * Variation on sending plan definitions that runs a delete step after each plan definition is sent.
 */
class SendAsNewPlanDefinitionsAndDelete : SendAsNewPlanDefinitions() {
    /**
     * The delete step is chained after the full send of this plan definition, including the id
     * update.
     */
    override fun sendElraLor(elraLor: ElraLor): Single<Boolean> {
        @Suppress("UNCHECKED_CAST")
        return super.sendElraLor(elraLor).flatMap(ElraLorDeleteFunc(this, elraLor)) as Single<Boolean>
    }
}
