/*
 * Draws front and back muscle overlays on a body figure, either on request from the presenter or
 * from a list of weighted items. At construction it injects its dependencies, inflates a layout
 * holding two highlight containers, fills the map from muscle group keys to drawables and
 * registers itself as the presenter's view. Each overlay is a new ImageView tinted with the set
 * color or the primary color and placed in the front or back container by orientation.
 * highlightItems turns item durations into weights per key, sums them per drawable and sets each
 * overlay's opacity relative to the heaviest one.
 */
package velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.extensions.addToCount
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.presenter.MuscleGroupsUsedPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class MuscleGroupsView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), MuscleGroupsUsedPresenter.View {

    /**
     * Pairs a drawable with the container it belongs in. Only FRONT_ORIENTATION and
     * BACK_ORIENTATION lead to the image being drawn.
     */
    inner class MuscleGroupImage(val resourceId: Int, val orientation: Int)

    /**
     * Input to highlightItems, where durationInSeconds is the base weight each listed key
     * receives.
     */
    class MuscleGroupItem(
            val primaryMuscleGroupKeys: List<String>,
            val secondaryMuscleGroupKeys: List<String>,
            val durationInSeconds: Int)

    @Inject
    lateinit var activity: Activity

    @Inject
    lateinit var presenter: MuscleGroupsUsedPresenter

    @Inject
    lateinit var primaryColor: PrimaryColor

    /**
     * Optional tint override. While it is null, each new overlay reads primaryColor.currentColor()
     * at the moment it is added. Changing it does not recolor overlays already shown.
     */
    private var color: Int? = null

    fun setColor(color: Int) {
        this.color = color
    }

    /**
     * Keys missing from imagesByMuscleGroup are ignored. A key mapped to two drawables adds one
     * overlay to each container, so hands adds a front and a back hand.
     */
    override fun highlightMuscleGroup(muscleGroup: String, alpha: Float) {
        val images = imagesByMuscleGroup[muscleGroup]
        images?.forEach {
            addHighlightView(it, alpha)
        }
    }

    /**
     * Empties only the two highlight containers, removing overlays from both this method's callers
     * and highlightItems.
     */
    override fun clearHighlights() {
        findViewById<FrameLayout>(R.id.highlight_front_container).removeAllViews()
        findViewById<FrameLayout>(R.id.highlight_back_container).removeAllViews()
    }


    /**
     * Creates a fresh ImageView per call with the injected activity as context, so injection in
     * init must run first. SRC_ATOP paints the color over the drawable's opaque pixels and keeps
     * its shape, and alpha sets how strongly that tint shows.
     */
    fun addHighlightView(image: MuscleGroupImage, alpha: Float) {
        val muscleImageView = ImageView(activity)
        muscleImageView.alpha = alpha
        muscleImageView.setColorFilter(color ?: primaryColor.currentColor(), PorterDuff.Mode.SRC_ATOP)
        muscleImageView.setImageResource(image.resourceId)
        // An orientation other than the two constants matches no branch, so the ImageView is
        // created but never added.
        when (image.orientation) {
            FRONT_ORIENTATION -> findViewById<FrameLayout>(R.id.highlight_front_container).addView(muscleImageView)
            BACK_ORIENTATION -> findViewById<FrameLayout>(R.id.highlight_back_container).addView(muscleImageView)
        }
    }

    /**
     * Adds overlays on top of whatever is already shown, because nothing here clears the
     * containers. An empty list leaves intensityMap empty and draws nothing.
     */
    fun highlightItems(items: List<MuscleGroupItem>) {
        val intensityMap = hashMapOf<String, Int>()
        // For example, a 60-second item with primary chest_all and secondary arms_triceps passes
        // 180 for chest_all and 60 for arms_triceps to addToCount.
        items.forEach { item ->
            val weight = item.durationInSeconds
            // Primary muscle groups count three times as much as secondary ones
            item.primaryMuscleGroupKeys.forEach { muscleGroupKey ->
                addToCount(intensityMap, muscleGroupKey, weight * 3)
            }
            item.secondaryMuscleGroupKeys.forEach { muscleGroupKey ->
                addToCount(intensityMap, muscleGroupKey, weight)
            }
        }

        // Weights are keyed by drawable id because several keys share a drawable. shoulders_all,
        // shoulders_deltoidsfront and shoulders_deltoidsmiddle all include the front deltoid
        // image, so intensities of 100 and 50 for the first two give that image 150.
        val imagesWithWeight = mutableMapOf<Int, MuscleGroupWeightedImage>()
        intensityMap.forEach { keyIntensityPair ->
            imagesByMuscleGroup[keyIntensityPair.key]?.forEach { image ->
                var imageWithWeight = imagesWithWeight[image.resourceId]
                // The existing object is changed in place, so the put below only matters for a
                // newly created one.
                if (imageWithWeight != null) {
                    imageWithWeight.weight = keyIntensityPair.value + imageWithWeight.weight
                } else {
                    imageWithWeight = MuscleGroupWeightedImage(image, keyIntensityPair.value)
                }
                imagesWithWeight[image.resourceId] = imageWithWeight
            }
        }

        // The full body and cardio drawables are left out of the maximum so they cannot set the
        // scale. If only those are present, the maximum falls back to 0.
        val maxWeight = imagesWithWeight.values.maxOfOrNull { if (it.image.shouldShowImage()) it.weight else 0 } ?: 0
        // Counts showable drawables, and this count decides how faint the full body overlay
        // becomes.
        val totalAmountOfImages = imagesWithWeight.count { it.value.image.shouldShowImage() }
        imagesWithWeight.values.forEach { weightedImage ->
            val image = weightedImage.image
            // Opacity is relative to the heaviest showable drawable. For example, chest 180,
            // triceps 60 and quads 90 give 1.0, about 0.33 and 0.5.
            var alpha = weightedImage.weight.toFloat() / maxWeight
            // The full body images fade out as more individual muscle groups are shown
            if (image.resourceId == frontFullBodyImage || image.resourceId == backFullBodyImage) {
                // With 3 showable drawables the full body gets 0.6 - 0.3 = 0.3. From 4 upward it
                // stays at the 0.2 floor, and with none it is fully opaque.
                alpha = if (totalAmountOfImages > 0) {
                    Math.max(0.2f, 0.6f - totalAmountOfImages * 0.1f)
                } else {
                    1f
                }
            }
            // Drawables below a fifth of the maximum are skipped. A 30-second secondary key beside
            // a 60-second primary key (30 against 180, about 0.17) is not drawn.
            if (alpha >= 0.2) {
                addHighlightView(image, alpha)
            }
        }
    }

    /**
     * True for every drawable except the two full body images and the cardio image. Those three
     * are kept out of the maximum and the count in highlightItems.
     */
    fun MuscleGroupImage.shouldShowImage(): Boolean {
        return !(resourceId == frontFullBodyImage ||
                resourceId == backFullBodyImage ||
                resourceId == frontCardioImage)
    }

    /**
     * These must stay declared before init, because Kotlin runs property initializers and init
     * blocks in source order. Moved below init, they would still be 0 when the map is built.
     */
    private val backArmsForearmsImage = R.drawable.man_back_arms_forearms
    private val backHandImage = R.drawable.man_back_hand
    private val backArmsTricepsImage = R.drawable.man_back_arms_triceps
    private val backLatsImage = R.drawable.man_back_back_lats
    private val backLowerBackImage = R.drawable.man_back_back_lower
    private val backUpperBackImage = R.drawable.man_back_back_upper
    private val backLegsAbductorImage = R.drawable.man_back_legs_abductor
    private val backLegsCalvesImage = R.drawable.man_back_legs_calves
    private val backLegsGlutesImage = R.drawable.man_back_legs_glutes
    private val backLegsHamstringsImage = R.drawable.man_back_legs_hamstrings
    private val backNeckImage = R.drawable.man_back_neck_
    private val backShouldersDeltoidsImage = R.drawable.man_back_shoulders_deltoids
    private val backFullBodyImage = R.drawable.man_back_full_body
    private val frontAbsStraightImage = R.drawable.man_front_abs_straight
    private val frontAbsObliquesImage = R.drawable.man_front_abs_obliques
    private val frontArmsBicepsImage = R.drawable.man_front_arms_biceps
    private val frontArmsForearmsImage = R.drawable.man_front_arms_forearms
    private val frontCardioImage = R.drawable.man_front_cardio
    private val frontChestImage = R.drawable.man_front_chest_
    private val frontHandImage = R.drawable.man_front_hand
    private val frontLegsAbductorImage = R.drawable.man_front_legs_abductor
    private val frontLegsAdductorImage = R.drawable.man_front_legs_adductor
    private val frontLegsCalvesImage = R.drawable.man_front_legs_calves
    private val frontLegsQuadsImage = R.drawable.man_front_legs_quads
    private val frontLegsShinsImage = R.drawable.man_front_legs_shins
    private val frontNeckImage = R.drawable.man_front_neck_
    private val frontShouldersDeltoidsImage = R.drawable.man_front_shoulders_deltoids
    private val frontFullBodyImage = R.drawable.man_front_full_body

    private val BACK_ORIENTATION = 1
    private val FRONT_ORIENTATION = 0
    /**
     * Maps muscle group keys to the overlays drawn for them. A key may map to several drawables,
     * and a drawable may appear under several keys.
     */
    val imagesByMuscleGroup = hashMapOf<String, List<MuscleGroupImage>>()

    init {
        // Injection runs first because presenter, activity and primaryColor are used later in this
        // block and by every overlay.
        val component = InjectorActivityUI.viewComponent(this)
        component.injectMuscleGroupsView(this)
        // Inflating puts the two highlight containers under this view, where clearHighlights and
        // addHighlightView find them by id.
        inflate(context, R.layout.widget_used_muscle_groups, this)
        imagesByMuscleGroup.put("arms_forearms", listOf(
                MuscleGroupImage(frontArmsForearmsImage, FRONT_ORIENTATION),
                MuscleGroupImage(backArmsForearmsImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("arms_triceps", listOf(
                MuscleGroupImage(backArmsTricepsImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("back_lats", listOf(
                MuscleGroupImage(backLatsImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("back_lower", listOf(
                MuscleGroupImage(backLowerBackImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("back_upper", listOf(
                MuscleGroupImage(backUpperBackImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("hands", listOf(
                MuscleGroupImage(frontHandImage, FRONT_ORIENTATION),
                MuscleGroupImage(backHandImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("legs_abductor", listOf(
                MuscleGroupImage(frontLegsAbductorImage, FRONT_ORIENTATION),
                MuscleGroupImage(backLegsAbductorImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("legs_calves", listOf(
                MuscleGroupImage(frontLegsCalvesImage, FRONT_ORIENTATION),
                MuscleGroupImage(backLegsCalvesImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("legs_glutes", listOf(
                MuscleGroupImage(backLegsGlutesImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("legs_hamstrings", listOf(
                MuscleGroupImage(backLegsHamstringsImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("neck_all", listOf(
                MuscleGroupImage(frontNeckImage, FRONT_ORIENTATION),
                MuscleGroupImage(backNeckImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("shoulders_deltoidsfront", listOf(
                MuscleGroupImage(frontShouldersDeltoidsImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("shoulders_deltoidsback", listOf(
                MuscleGroupImage(backShouldersDeltoidsImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("shoulders_deltoidsmiddle", listOf(
                MuscleGroupImage(frontShouldersDeltoidsImage, FRONT_ORIENTATION),
                MuscleGroupImage(backShouldersDeltoidsImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("shoulders_all", listOf(
                MuscleGroupImage(frontShouldersDeltoidsImage, FRONT_ORIENTATION),
                MuscleGroupImage(backShouldersDeltoidsImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("abs_straight", listOf(
                MuscleGroupImage(frontAbsStraightImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("abs_obliques", listOf(
                MuscleGroupImage(frontAbsObliquesImage, FRONT_ORIENTATION)
        ))
        // Aggregate keys list every drawable of their region. An aggregate key and a specific key
        // in the same data therefore add to the same drawable's weight.
        imagesByMuscleGroup.put("abs_all", listOf(
                MuscleGroupImage(frontAbsStraightImage, FRONT_ORIENTATION),
                MuscleGroupImage(frontAbsObliquesImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("arms_biceps", listOf(
                MuscleGroupImage(frontArmsBicepsImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("cardiovascular_all", listOf(
                MuscleGroupImage(frontCardioImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("chest_all", listOf(
                MuscleGroupImage(frontChestImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("chest_lower", listOf(
                MuscleGroupImage(frontChestImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("chest_upper", listOf(
                MuscleGroupImage(frontChestImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("legs_adductor", listOf(
                MuscleGroupImage(frontLegsAdductorImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("legs_quads", listOf(
                MuscleGroupImage(frontLegsQuadsImage, FRONT_ORIENTATION)
        ))
        imagesByMuscleGroup.put("legs_shins", listOf(
                MuscleGroupImage(frontLegsShinsImage, FRONT_ORIENTATION)
        ))


        imagesByMuscleGroup.put("back_all", listOf(
                MuscleGroupImage(backUpperBackImage, BACK_ORIENTATION),
                MuscleGroupImage(backLatsImage, BACK_ORIENTATION),
                MuscleGroupImage(backLowerBackImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("arms_all", listOf(
                MuscleGroupImage(frontArmsForearmsImage, FRONT_ORIENTATION),
                MuscleGroupImage(frontArmsBicepsImage, FRONT_ORIENTATION),
                MuscleGroupImage(backArmsForearmsImage, BACK_ORIENTATION),
                MuscleGroupImage(backArmsTricepsImage, BACK_ORIENTATION)
        ))
        imagesByMuscleGroup.put("legs_all", listOf(
                MuscleGroupImage(frontLegsAbductorImage, FRONT_ORIENTATION),
                MuscleGroupImage(frontLegsAdductorImage, FRONT_ORIENTATION),
                MuscleGroupImage(frontLegsCalvesImage, FRONT_ORIENTATION),
                MuscleGroupImage(frontLegsQuadsImage, FRONT_ORIENTATION),
                MuscleGroupImage(frontLegsShinsImage, FRONT_ORIENTATION),
                MuscleGroupImage(backLegsGlutesImage, BACK_ORIENTATION),
                MuscleGroupImage(backLegsAbductorImage, BACK_ORIENTATION),
                MuscleGroupImage(backLegsCalvesImage, BACK_ORIENTATION),
                MuscleGroupImage(backLegsHamstringsImage, BACK_ORIENTATION)
        ))
        // In highlightItems these two drawables take their opacity from the showable-image count,
        // not from their weight.
        imagesByMuscleGroup.put("fullbody_all", listOf(
                MuscleGroupImage(backFullBodyImage, BACK_ORIENTATION),
                MuscleGroupImage(frontFullBodyImage, FRONT_ORIENTATION)
        ))

        // Registered last, so the presenter only sees the view once the map and containers are
        // ready.
        presenter.view = this
    }

    /**
     * weight is mutable so highlightItems can add to an image already collected under another key.
     */
    inner class MuscleGroupWeightedImage(val image: MuscleGroupImage, var weight: Int)

}
