package velrato.android.features.zallafen.domain.model.onyx.model

/** The body metrics a scale measurement holds, as the measurement result screen stores them. */
internal val SUPPORTED_BODY_METRICS = listOf("weight", "fat", "fat_mass", "fat_free_mass", "visceral", "muscle_perc",
    "musclemass", "daily_calorie_advice", "bonemass_percent", "bonemass", "bodywater")
