/*
 * Common integer ID of the category, difficulty, equipment and instructor models.
 */
package velrato.android.features.vod.domain.api.jsonmodel

interface IdentifiableJsonModel {
    val ID: Int
}
