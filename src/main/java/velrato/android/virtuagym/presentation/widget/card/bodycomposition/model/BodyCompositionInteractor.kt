package velrato.android.virtuagym.presentation.widget.card.bodycomposition.model

import android.graphics.Color
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.bodymetric.BodyMetricRepository
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.presentation.progress.detail.model.BodyMetricDefinitionRepository
import velrato.android.common.presentation.progress.detail.model.BodyMetricValueUnitFormatter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItem
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItemFactory
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.model.BodyCompositionListItemMapper
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.presenter.PieChartItemMapper
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.chart.PieChartItem
import velrato.android.virtuagym.pro.lasalle45.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale
import javax.inject.Inject

class BodyCompositionInteractor @Inject constructor() {
    @Inject lateinit var pieChartItemMapper: PieChartItemMapper
    @Inject lateinit var resourceRetriever: ResourceRetriever
    @Inject lateinit var bodyCompositionListItemMapper: BodyCompositionListItemMapper
    @Inject lateinit var listItemFactory: BodyCompositionListItemFactory
    @Inject lateinit var bodyMetricValueUnitFormatter: BodyMetricValueUnitFormatter
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var bodyMetricRepository: BodyMetricRepository
    @Inject lateinit var definitionRepository: BodyMetricDefinitionRepository
    @Inject lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter

    var metricDefinitions: List<BodyMetricDefinition> = listOf()
    var metrics: List<BodyMetric> = listOf()
    private var listMetrics: List<BodyMetric> = listOf()
    private var pieChartMetrics: List<BodyMetric> = listOf()
    private val itemsByKey = HashMap<String, BodyCompositionListItem>()
    private val pieChartItems: MutableList<PieChartItem> = mutableListOf()

    val weightMetric: BodyMetric?
        get() {
            return metrics.firstOrNull { it.type == "weight" }
        }

    val listItemMap: HashMap<String, BodyCompositionListItem>
        get() {
            // The placeholder items are built only once and then cached. Their names come from
            // metricDefinitions at the moment of first access. If definitions are not loaded yet,
            // the names are "" and stay that way.
            if (itemsByKey.isEmpty()) {
                val fatListItem = listItemFactory.create(
                        "fat",
                        getMetricName("fat"),
                        resourceRetriever.getColor(R.color.fat)
                )
                val muscleListItem = listItemFactory.create(
                        "muscle_perc",
                        getMetricName("muscle_perc"),
                        resourceRetriever.getColor(R.color.muscle)
                )
                val bonemassListItem = listItemFactory.create(
                        "bonemass_percent",
                        getMetricName("bonemass_percent"),
                        resourceRetriever.getColor(R.color.bonemass)
                )
                val waterListItem = listItemFactory.create(
                        "bodywater",
                        getMetricName("bodywater"),
                        resourceRetriever.getColor(R.color.bodywater)
                )

                itemsByKey.put("fat", fatListItem)
                itemsByKey.put("muscle", muscleListItem)
                itemsByKey.put("bonemass", bonemassListItem)
                itemsByKey.put("bodywater", waterListItem)
            }

            return itemsByKey
        }

    suspend fun fetchBodyMetricsAndDefinitions(): Boolean {
        fetchBodyMetricDefinitions()
        fetchBodyMetrics()
        return true
    }

    suspend fun fetchBodyMetricDefinitions(): Boolean {
        metricDefinitions = getBodyMetricDefinitions(allMetricKeys)
        return true
    }

    suspend fun fetchBodyMetrics(): Boolean {
        val bodyMetrics = getBodyMetrics(allMetricKeys)
        val newMetrics = mutableListOf<BodyMetric>()
        val newListMetrics = mutableListOf<BodyMetric>()
        val newPieChartMetrics = mutableListOf<BodyMetric>()
        // The latest metrics are split by type. Body water goes to the list only, and weight goes
        // to neither list nor pie, only to metrics.
        bodyMetrics.forEach { metric ->
            if (listMetricKeys.contains(metric.type)) {
                newListMetrics.add(metric)
            }
            if (pieChartKeys.contains(metric.type)) {
                newPieChartMetrics.add(metric)
            }
            newMetrics.add(metric)
        }
        // All three lists are replaced together after the loop, so readers never see them filled
        // from different fetches.
        metrics = newMetrics
        listMetrics = newListMetrics
        pieChartMetrics = newPieChartMetrics

        return true
    }

    /**
     * Types with no stored definition are skipped, so metricDefinitions may lack some keys.
     */
    private suspend fun getBodyMetricDefinitions(typeKeys: List<String>): List<BodyMetricDefinition> {
        val definitions = mutableListOf<BodyMetricDefinition>()
        typeKeys.forEach { type ->
            val bodyMetricDefinition = definitionRepository.getByType(type)
            if (bodyMetricDefinition != null) {
                definitions.add(bodyMetricDefinition)
            }
        }
        return definitions
    }

    /**
     * Only the latest entry per type for the active user is kept. Types without any entry are left
     * out, so the result can be shorter than typeKeys or empty.
     */
    private suspend fun getBodyMetrics(typeKeys: List<String>): List<BodyMetric> {
        val metrics = mutableListOf<BodyMetric>()
        typeKeys.forEach { type ->
            val bodyMetric = bodyMetricRepository.findLatestByTypeForUser(type, userDetails.activeUserId)
            if (bodyMetric != null) {
                metrics.add(bodyMetric)
            }
        }

        return metrics
    }

    /**
     * Returns "" when no definition of this type is loaded.
     */
    fun getMetricName(type: String): String {
        metricDefinitions.forEach { metricDefinition ->
            if (metricDefinition != null && metricDefinition.type == type) {
                return metricDefinition.name
            }
        }

        return ""
    }

    suspend fun getListItemsForBodyMetrics(): List<BodyCompositionListItem> {
        return withContext(Dispatchers.IO) {
            val result = mutableListOf<BodyCompositionListItem>()
            val deferredItems = mutableListOf<BodyCompositionListItem>()
            val metricTypes = mutableListOf<String>()

            listMetrics.forEach { metric ->
                metricTypes.add(metric.type)
            }

            // Add fat metric
            if (!metricTypes.contains("fat")) {
                // The list item map uses "muscle" and "bonemass" as keys, while metric types use
                // "muscle_perc" and "bonemass_percent". Keep both sets of strings in sync.
                val fatItem = listItemMap["fat"]
                if (fatItem != null) {
                    deferredItems.add(fatItem)
                }
            } else {
                // metricTypes is built from listMetrics in the same order, so this index always
                // points at the matching metric. If a type appeared twice, the first one would be
                // used.
                val metric = listMetrics[metricTypes.indexOf("fat")]
                val listItem = bodyCompositionListItemMapper.fromBodyMetric(metric)
                if (listItem != null) {
                    result.add(listItem)
                }
            }

            // Add muscle metric
            if (!metricTypes.contains("muscle_perc")) {
                val muscleItem = listItemMap["muscle"]
                if (muscleItem != null) {
                    deferredItems.add(muscleItem)
                }
            } else {
                val metric = listMetrics[metricTypes.indexOf("muscle_perc")]
                val listItem = bodyCompositionListItemMapper.fromBodyMetric(metric)
                if (listItem != null) {
                    result.add(listItem)
                }
            }

            if (!metricTypes.contains("bonemass_percent")) {
                val bonemassItem = listItemMap["bonemass"]
                if (bonemassItem != null) {
                    deferredItems.add(bonemassItem)
                }
            } else {
                val metric = listMetrics[metricTypes.indexOf("bonemass_percent")]
                val listItem = bodyCompositionListItemMapper.fromBodyMetric(metric)
                if (listItem != null) {
                    result.add(listItem)
                }
            }

            if (!metricTypes.contains("bodywater")) {
                val bodywaterItem = listItemMap["bodywater"]
                if (bodywaterItem != null) {
                    deferredItems.add(bodywaterItem)
                }
            } else {
                val metric = listMetrics[metricTypes.indexOf("bodywater")]
                val listItem = bodyCompositionListItemMapper.fromBodyMetric(metric)
                if (listItem != null) {
                    result.add(listItem)
                }
            }

            // Items with a measured value come first, in the fixed order fat, muscle, bone mass,
            // body water. Placeholders for missing metrics follow in the same order, and the
            // tissue row is always last.
            result.addAll(deferredItems)

            val tissueTypeColor = resourceRetriever.getColor(R.color.tissue)
            val tissueItem = createTissueListItem(listMetrics, tissueTypeColor)
            if (tissueItem != null) {
                // When none of the three components is measured, tissue is 100 and would show as
                // "100.0 %". It is replaced by "-" so a missing measurement is not shown as a real
                // value.
                if (metricTypes.contains("fat") ||
                    metricTypes.contains("muscle_perc") ||
                    metricTypes.contains("bonemass_percent")) {

                    result.add(tissueItem)

                } else {
                    // Without any tissue component the value is shown as a placeholder
                    result.add(
                        listItemFactory.create(
                            "tissue",
                            tissueItem.description,
                            "-",
                            tissueTypeColor
                        )
                    )
                }
            }

            result
        }
    }

    suspend fun getPieChartItemsForBodyMetrics(): List<PieChartItem> {
        return withContext(Dispatchers.IO) {
            // The grey placeholder segments add up to 100 (15 + 55 + 5 + 25). They are created
            // once and kept for later calls.
            if (pieChartItems.isEmpty()) {
                val iosLikeGreyLower = Color.parseColor("#EEF0F1")
                val iosLikeGreyHigher = Color.parseColor("#E9EAEB")
                val iosLikeGrey = Color.parseColor("#DCDDDE")
                val iosLikeGreyDarker = Color.parseColor("#E7E8E9")

                pieChartItems.add(
                    PieChartItem(
                        15f,
                        iosLikeGreyLower
                    )
                )

                pieChartItems.add(
                    PieChartItem(
                        55f,
                        iosLikeGreyHigher
                    )
                )

                pieChartItems.add(
                    PieChartItem(
                        5f,
                        iosLikeGrey
                    )
                )

                pieChartItems.add(
                    PieChartItem(
                        25f,
                        iosLikeGreyDarker
                    )
                )
            }

            if (pieChartMetrics.isEmpty()) {
                // With no fat, muscle or bone mass measured, the cached grey placeholder list
                // itself is returned, not a copy.
                return@withContext pieChartItems
            }

            val result = pieChartItemMapper.fromBodyMetrics(pieChartMetrics).toMutableList()

            val allValues = mutableListOf<Float>()
            result.forEach { item ->
                allValues.add(item.value)
            }

            val typeName = resourceRetriever.getString(R.string.body_composition_tissue)
            // The tissue slice fills the pie up to 100 from the mapped component values, using the
            // same rule as the tissue list row.
            val tissue = calculateTissuePercentage(allValues)
            val color = resourceRetriever.getColor(R.color.tissue)

            result.add(
                PieChartItem(
                    typeName,
                    tissue,
                    color
                )
            )

            return@withContext result
        }
    }

    suspend fun getWeightText(): String {
        val weightDefinition = definitionRepository.getByType("weight")

        // weightMetric is re-evaluated from metrics on each access. The !! relies on metrics not
        // changing between the check and the call.
        return if (weightMetric != null && weightDefinition != null) {
            bodyMetricValueUnitFormatter.formatValue(weightMetric!!, weightDefinition)
        } else {
            // Without a weight metric only the preferred unit or the stored weight is shown
            if (userDetails.hasCoachingFeatures()) {
                val preferredWeightUnitText = resourceRetriever.getString(userDetails.preferredWeightUnit.nameResId)
                " - $preferredWeightUnitText"
            }
            else {
                val weight = userDetails.storedWeight
                weight.formatValue() + " " + resourceRetriever.getString(weight.unit.nameResId)
            }
        }
    }

    suspend fun getLatestBodyWaterPercentage(): Float {
        // Returns 0 when no body water metric was fetched, which is the same result as a measured
        // 0.
        val metric = metrics.firstOrNull { it.type == "bodywater" }
                ?: return 0f

        val bodywaterValue = bodyMetricUnitSystemConverter.getValue(metric)

        return bodywaterValue
    }

    suspend fun createTissueListItem(bodyMetrics: List<BodyMetric>?, tissueTypeColor: Int): BodyCompositionListItem? {
        val tissueListItem: BodyCompositionListItem?

        try {
            val otherValues = mutableListOf<Float>()
            bodyMetrics!!.forEach { metric ->
                val allowedMetrics = listOf("fat", "muscle_perc", "bonemass_percent")
                if (allowedMetrics.contains(metric.type)) {
                    otherValues.add(
                            bodyMetricUnitSystemConverter.getValue(metric)
                    )
                }

            }

            // Tissue is what remains of 100 % after fat, muscle and bone mass. Body water is
            // excluded. For example, fat 20, muscle 40 and bone 5 give 35.0 %. A result of 0 means
            // no tissue row at all.
            val tissuePercentage = calculateTissuePercentage(otherValues)
            tissueListItem = if (tissuePercentage > 0) {
                BodyCompositionListItem(
                        "tissue",
                        resourceRetriever.getString(R.string.body_composition_tissue),
                        String.format(Locale.getDefault(), "%.1f %s", tissuePercentage, "%"),
                        tissueTypeColor,
                        false
                )
            } else null
        } catch (throwable: Throwable) {
            // Any failure, including a null bodyMetrics list hitting the !! above, yields no
            // tissue item instead of propagating.
            return null
        }

        return tissueListItem
    }

    private fun calculateTissuePercentage(otherValues: MutableList<Float>): Float {
        var tissueValue = 100f

        otherValues.forEach { value ->
            tissueValue -= value
        }

        // The measured parts can add up to more than 100. Clamping keeps the tissue slice and row
        // from going negative.
        if (tissueValue < 0) {
            tissueValue = 0f
        }

        return tissueValue
    }

    suspend fun updateData(): Boolean {
        return withContext(Dispatchers.IO) {
            // Definitions are fetched once and then reused. If none could be found, they are
            // looked up again on every update.
            if (metricDefinitions.isNotEmpty()) {
                fetchBodyMetrics()
            }
            else {
                fetchBodyMetricsAndDefinitions()
            }
        }
    }

    companion object {
        /**
         * The pie chart covers only the tissue components. Body water overlaps with them and would
         * make the slices exceed 100.
         */
        private val pieChartKeys = listOf(
                "fat",
                "muscle_perc",
                "bonemass_percent"
        )

        private val listMetricKeys = listOf(
                "fat",
                "muscle_perc",
                "bonemass_percent",
                "bodywater"
        )

        /**
         * "weight" is fetched here only so that weightMetric can find it. It is not used in the
         * list or the pie chart.
         */
        val allMetricKeys = listOf(
                "weight",
                "fat",
                "muscle_perc",
                "bonemass_percent",
                "bodywater"
        )
    }
}
