package velrato.android.virtuagym.presentation.widget.headerimageview

/**
 * Width to height ratio of a header image.
 */
enum class DimensionRatio(val width: Int, val height: Int) {
    TWO_BY_ONE(2, 1),
    FOUR_BY_THREE(4, 3)
}
