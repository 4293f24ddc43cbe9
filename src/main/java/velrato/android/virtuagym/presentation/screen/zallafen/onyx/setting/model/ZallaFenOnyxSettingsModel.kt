/*
 * Builds the values shown on the Onyx scale settings screen. loadSettings picks its source by
 * account type. For coaching accounts it reads the selected coach client plus the client height
 * kept in userDetails; otherwise it reads the user's own details. Both branches add the activity
 * level from zallaFenOnyx, pass through MappingFunc and deliver their result on the main thread.
 */
package velrato.android.virtuagym.presentation.screen.zallafen.onyx.setting.model

import android.text.TextUtils
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.data.Gender
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.LengthConverter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.MappingFunc
import velrato.android.virtuagym.pro.lasalle45.R
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import java.util.Calendar
import javax.inject.Inject
import kotlin.math.roundToInt

class ZallaFenOnyxSettingsModel @Inject constructor() {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var zallaFenOnyx: ZallaFenOnyx
    @Inject lateinit var coachClientRepository: CoachClientRepository
    @Inject lateinit var resourceRetriever: ResourceRetriever

    var settings: ZallaFenOnyxSettings? = null

    /**
     * The non-coaching branch reads userDetails when this is called. The coaching branch reads
     * only when the returned Single is subscribed.
     */
    fun loadSettings(): Single<ZallaFenOnyxSettings> {
        return when {
            userDetails.hasCoachingFeatures() -> {
                coachClientRepository.findSelected()
                        .map { client ->
                            val birthdate = client!!.birthday
                            // An empty or null birthday gives no timestamp. Otherwise the
                            // dd-MM-yyyy parts fill a calendar: "05-03-1990" sets day 5, month
                            // index 2 and year 1990. The time of day stays at the current time.
                            val timestamp: Timestamp? = when {
                                TextUtils.isEmpty(birthdate) -> null
                                else -> {
                                    val parts = birthdate!!.split("-".toRegex()) // dd-MM-yyyy
                                    val calendar = Calendar.getInstance()
                                    calendar.set(Calendar.DAY_OF_MONTH, parts[0].toInt())
                                    // Calendar months count from zero, so the stored month is
                                    // reduced by one.
                                    calendar.set(Calendar.MONTH, parts[1].toInt() - 1)
                                    calendar.set(Calendar.YEAR, parts[2].toInt())
                                    Timestamp.fromMillis(calendar.timeInMillis)
                                }
                            }
                            val age = client.getAge()
                            // For coaching accounts the height comes from
                            // userDetails.coachClientHeight, not from the client record, and is
                            // read as centimetres.
                            val height = Height(userDetails.coachClientHeight, HeightUnit.CM)
                            val heightInCm = height.value
                            val formattedHeight: String
                            if (userDetails.isMetric) {
                                formattedHeight = "$heightInCm ${resourceRetriever.getString(R.string.cm)}"
                            } else {
                                // Imperial height is split into feet and inches. If cmToInches
                                // returns 70.9, that rounds to 71 inches, and 71 / 12 is about
                                // 5.92. This gives 5 feet, and 0.92 × 12 rounds to 11 inches.
                                val inches = LengthConverter.cmToInches(heightInCm).roundToInt()
                                val feet = inches / 12.0f
                                val feetInt = feet.toInt()
                                val remainingInches = ((feet - feetInt) * 12.0f).roundToInt()
                                formattedHeight = resourceRetriever.getResources().getString(R.string.user_length_imperial, feetInt, remainingInches)
                            }
                            // A client without a gender is shown as male.
                            ZallaFenOnyxSettings(client.gender ?: Gender.MALE, timestamp, age, height, formattedHeight, zallaFenOnyx.getActivityLevel())
                        }
            }
            else -> {
                val height = Height(userDetails.heightInCm, HeightUnit.CM)
                Single.just(ZallaFenOnyxSettings(userDetails.genderFromPrefs, userDetails.timestamp, userDetails.age, height, userDetails.formattedHeight, zallaFenOnyx.getActivityLevel()))
            }
        }.map { MappingFunc(this).call(it) as ZallaFenOnyxSettings }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
