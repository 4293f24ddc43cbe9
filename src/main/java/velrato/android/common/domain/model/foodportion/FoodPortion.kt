package velrato.android.common.domain.model.foodportion

/** A serving size of a food (food_portion table); [id] is the server's portion_id, 0 when unsent. */
class FoodPortion(val id: Int, val name: String, val weight: Int, val amount: Double, val unit: String?, val isDefault: Boolean) {
    var refLocalFoodId: Long = 0L
    var localId: Long = 0L
}
