/*
 * Carries the options an activity screen was opened with: its day, plan, entry point, what may be
 * edited and what is shown. It can only be made through Builder, because the constructor is
 * private. Every field is copied from the builder during construction. Only timestamp and users
 * stay mutable afterwards. selectedDate reads the timestamp, and selectedUsers and userWeights
 * read and write the same users list.
 */
package velrato.android.activity_core.domain.model.activityeditabledata

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import java.io.Serializable

/** How an activity screen was opened: for which day and plan, and what it may change. */
class ActivityFlowConfig private constructor(builder: Builder) : Serializable {

    /**
     * Stays mutable after build, and selectedDate reads this same field.
     */
    var timestamp: Timestamp? = builder.timestamp
    val selectedDate: Timestamp? get() = timestamp
    val elraLorId: Long? = builder.elraLorId
    val planInstanceType: Int? = builder.planInstanceType
    val fromDeepLink: Boolean = builder.fromDeepLink
    val swapActivityAllowed: Boolean = builder.swapActivityAllowed
    val eventConversionAllowed: Boolean = builder.eventConversionAllowed
    val readOnly: Boolean = builder.readOnly
    /** The users an activity is added for; empty means the active user. */
    var users: List<UserWeight> = builder.users
    /**
     * Alias of users: it reads and writes the same field, as userWeights does.
     */
    var selectedUsers: List<UserWeight>
        get() = users
        set(value) { users = value }
    var userWeights: List<UserWeight>
        get() = users
        set(value) { users = value }
    val primaryEditable: Boolean = builder.primaryEditable
    val secondaryEditable: Boolean = builder.secondaryEditable
    val extraInfoVisible: Boolean = builder.extraInfoVisible
    /** The message to show on opening, 0 for none. */
    val errorResId: Int = builder.errorResId
    val editMode: Int = builder.editMode
    val isFromDiary: Boolean = builder.isFromDiary
    val navigateToActivityPlayer: Boolean = builder.navigateToActivityPlayer
    val openedFromQrCode: Boolean = builder.openedFromQrCode
    val showActivityFinished: Boolean = builder.showActivityFinished
    val showPoints: Boolean = builder.showPoints
    val showFab: Boolean = builder.showFab
    val instructionsMenuVisible: Boolean = builder.instructionsMenuVisible
    val isVideoClickOverrideEnabled: Boolean = builder.isVideoClickOverrideEnabled
    /** The browser's submit needs a chosen target first; only its presence is checked. */
    val isTargetRequired: Boolean = builder.isTargetRequired
    val target: Any? = builder.target
    /** The browser was opened to hand a choice back, so its submit clears the filter instead. */
    val isReturnFlow: Boolean = builder.isReturnFlow

    /**
     * Holds the options until build. Each option is a public field and only four have a fluent
     * setter, so the others are set by assignment.
     */
    class Builder {
        var timestamp: Timestamp? = null
        var elraLorId: Long? = null
        var planInstanceType: Int? = null
        var fromDeepLink = false
        var swapActivityAllowed = false
        var eventConversionAllowed = false
        var readOnly = false
        var users: List<UserWeight> = emptyList()
        /**
         * By default the screen is editable and its parts are shown. Flags for special entry
         * points start false.
         */
        var primaryEditable = true
        var secondaryEditable = true
        var extraInfoVisible = true
        var errorResId = 0
        var editMode = 0
        var isFromDiary = false
        var navigateToActivityPlayer = false
        var openedFromQrCode = false
        var showActivityFinished = true
        var showPoints = true
        var showFab = true
        var instructionsMenuVisible = true
        var isVideoClickOverrideEnabled = false
        var isTargetRequired = false
        var target: Any? = null
        var isReturnFlow = false

        fun timestamp(timestamp: Timestamp?) = apply { this.timestamp = timestamp }
        fun elraLorId(elraLorId: Long?) = apply { this.elraLorId = elraLorId }
        /**
         * Takes a non-null int, though the stored field is nullable. Not calling it leaves
         * planInstanceType null.
         */
        fun planInstanceType(planInstanceType: Int) = apply { this.planInstanceType = planInstanceType }
        fun fromDeepLink(fromDeepLink: Boolean) = apply { this.fromDeepLink = fromDeepLink }
        /**
         * Values are read once here. Changing a builder field afterwards does not change a config
         * that is already built.
         */
        fun build() = ActivityFlowConfig(this)
    }
}
