package velrato.android.features.zallafen.domain.model.jstyle.common.request.model

import velrato.android.common.data.Gender

/** The wearer's profile a band needs: height in cm, weight in kg, stride length in cm. */
data class JStyleUserSettings(val gender: Gender, val age: Int, val height: Int, val weight: Int, val strideLength: Int)
