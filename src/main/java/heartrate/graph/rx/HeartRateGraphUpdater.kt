/*
 * Drives a heart-rate graph from Rx emissions, with the integer kind given at construction
 * choosing the action. All kinds share the presenter's isActive flag, so updates arriving while
 * paused are dropped. Axis bounds are kept on the presenter, so they carry over between batches.
 */
package heartrate.graph.rx

import velrato.android.common.presentation.progress.detail.model.graph.GraphEntry
import velrato.android.features.heartrate.domain.model.HeartRate
import velrato.android.virtuagym.presentation.screen.heartrate.measure.view.pager.graph.presenter.HeartRateGraphPagePresenter
import rx.functions.Action1

class HeartRateGraphUpdater(val presenter: HeartRateGraphPagePresenter, val kind: Int) : Action1<Any?> {

    // kind 0 pauses the graph, kind 1 draws the received heart rates, any other kind resumes the graph
    override fun call(value: Any?) {
        when (kind) {
            0 -> presenter.isActive = false
            1 -> {
                @Suppress("UNCHECKED_CAST")
                showHeartRates(value as List<HeartRate>)
            }
            else -> presenter.isActive = true
        }
    }

    private fun showHeartRates(heartRates: List<HeartRate>) {
        // A paused graph ignores the whole batch, including axis updates.
        if (!presenter.isActive) {
            return
        }

        val entries = ArrayList<GraphEntry>()
        for (heartRate in heartRates) {
            val bpm = heartRate.value
            val date = heartRate.timestamp

            // lastValue only ever decreases and tracks the lowest bpm seen. For example, readings
            // of 80 then 72 lower the axis minimum to 72.
            if (bpm < presenter.lastValue) {
                presenter.lastValue = bpm
                presenter.view?.setRightAxisMin(bpm)
            }

            // maxHeartRate only ever increases, widening the right axis when a new peak arrives.
            if (bpm > presenter.maxHeartRate) {
                presenter.maxHeartRate = bpm
                presenter.view?.setRightAxisMax(bpm)
            }

            entries.add(GraphEntry(bpm.toFloat(), date))
        }

        // The whole batch is handed to the view at once, after the axes have been adjusted.
        presenter.view?.showEntries(entries)
    }
}
