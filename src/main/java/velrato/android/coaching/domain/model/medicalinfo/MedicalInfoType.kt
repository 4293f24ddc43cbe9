/*
 * Lists the kinds of medical information, each paired with the snake-case technicalValue string
 * that stands for that kind outside the enum.
 */
package velrato.android.coaching.domain.model.medicalinfo

enum class MedicalInfoType(val technicalValue: String) {
    MAIN_GOAL("main_goal"),
    INJURY("injury"),
    INJURY_EXTRA_INFO("injury_extra_info"),
    DISEASE("disease"),
    DISEASE_EXTRA_INFO("disease_extra_info"),
    EMERGENCY_CONTACT_NAME("emergency_contact_name"),
    EMERGENCY_PHONE_NUMBER("emergency_phone_number")
}
