package velrato.android.common.presentation.progress.detail.model.graph

import com.github.mikephil.charting.formatter.ValueFormatter
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Labels the value axis of a duration graph, whose values are seconds, as technical durations.
 */
class ChartYAxisDurationFormatter @Inject constructor() : ValueFormatter() {

    @Inject lateinit var durationFormatter: DurationFormatter

    override fun getFormattedValue(value: Float): String =
        durationFormatter.format(Duration(value.toLong(), TimeUnit.SECONDS), DurationFormatter.DurationFormat.TECHNICAL)
}
