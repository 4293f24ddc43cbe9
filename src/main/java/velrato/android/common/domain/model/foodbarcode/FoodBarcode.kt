package velrato.android.common.domain.model.foodbarcode

/** A barcode that the user linked to a food (food_barcode table). */
class FoodBarcode(val localId: Long, val barcode: String, val foodDefinitionLocalId: Long)
