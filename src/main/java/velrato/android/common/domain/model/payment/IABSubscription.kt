/*
 * Each constant pairs an enum name with a fixed sku string, and the two differ. For example,
 * MONTHLY_FITNESS_PRO_MEMBERSHIP_SKU carries fitness_pro_monthly, so matching a store product must
 * compare against sku, not the name. The companion holds two string prefixes next to the skus.
 */
package velrato.android.common.domain.model.payment

/** The in-app billing products of the app, by store sku. */
enum class IABSubscription(val sku: String) {
    MONTHLY_FITNESS_PRO_MEMBERSHIP_SKU("fitness_pro_monthly"),
    QUARTERLY_FITNESS_PRO_MEMBERSHIP_SKU("fitness_pro_quarterly"),
    YEARLY_FITNESS_PRO_MEMBERSHIP_SKU("fitness_pro_yearly"),
    FREE_TRIAL_QUARTERLY_FITNESS_PRO_MEMBERSHIP_SKU("fitness_pro_quarterly_trial"),
    MONTHLY_FOOD_PRO_MEMBERSHIP_SKU("food_pro_monthly"),
    QUARTERLY_FOOD_PRO_MEMBERSHIP_SKU("food_pro_quarterly"),
    YEARLY_FOOD_PRO_MEMBERSHIP_SKU("food_pro_yearly"),
    MONTHLY_COACHING_SILVER_MEMBERSHIP_SKU("coach_membership_silver"),
    MONTHLY_COACHING_GOLD_MEMBERSHIP_SKU("coach_membership_gold"),
    MONTHLY_COACHING_DIAMOND_MEMBERSHIP_SKU("coach_membership_diamond"),
    /**
     * android.test.purchased is a reserved Google Play Billing test product id that completes a
     * purchase without a real charge.
     */
    TEST_PURCHASED("android.test.purchased");

    companion object {
        const val SIGNATURE_PREFIX_PRO_SUBSCRIPTION = "pro_subscription_"
        const val SIGNATURE_PREFIX_COACHING_MEMBERSHIP_SUBSCRIPTION = "coaching_membership_subscription_"
    }
}
