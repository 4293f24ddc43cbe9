/*
 * Maps a selected muscle-group key to highlight images on a front and a back body figure, using
 * lookup tables that the view loads from resources. The view fills the key lists, colour maps,
 * names and image arrays once, then calls updateHighlight. That method finds the key's position in
 * frontKeys or backKeys and loads the image at the same index from frontImages or backImages, so
 * each key list must line up with its image array. isFrontVisible is state shared with the view:
 * the view writes it when it switches sides, and updateHighlight reads it to decide whether to
 * turn the figure.
 */
package velrato.android.ui.activity.presentation.widget.musclegroup.presenter

import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.resource.ResourceRetriever
import javax.inject.Inject

class SelectMuscleGroupPresenter @Inject constructor() : Presenter() {

    /**
     * Key to display name, filled by the view from two resource arrays paired by index.
     */
    var muscleGroupNames: HashMap<String, String>

    val frontColours: HashMap<String, String>
    /**
     * A key's position here is the index used to read frontImages, so order must match that array.
     */
    val frontKeys: MutableList<String>

    val backColours: HashMap<String, String>
    val backKeys: MutableList<String>
    /**
     * These stay null until the view loads them, and the view reloads every table while either is
     * null. updateHighlight dereferences them with !!, so they must be set before a key on that
     * side is highlighted.
     */
    var frontImages: TypedArray? = null
    var backImages: TypedArray? = null

    var selectedMuscleGroup: String? = null

    var selectedMuscleGroupName: String? = null

    /**
     * Starts true and is updated by the view's showFrontView and showBackView.
     */
    var isFrontVisible = true

    lateinit var view: MuscleGroupView

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    init {
        muscleGroupNames = HashMap()
        frontColours = HashMap()
        frontKeys = ArrayList()
        backColours = HashMap()
        backKeys = ArrayList()
    }

    /**
     * Each entry must hold at least two comma-separated fields, or rgb[1] throws. Trailing empty
     * fields are dropped, so "a,b," splits to two. For "a,b", "b" is appended to keys when keys is
     * non-null, and colours maps "a" to "b". An empty array adds nothing, and keyList is not read.
     */
    fun populateColours(arrayResId: Int, keyList: MutableList<String>?, keys: MutableList<String>?, colours: MutableMap<String, String>) {
        val resources = resourceRetriever.getStringArray(arrayResId)
        if (resources.isNotEmpty()) {
            var counter = 0

            // A do-while is used here because the isNotEmpty check guarantees at least one entry.
            do {
                val rgb = resources[counter].split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                keys?.add(rgb[1])
                colours[rgb[0]] = rgb[1]
                counter++
            } while (counter < resources.size)
        }
    }

    /**
     * A null key clears both highlights. Otherwise each side shows its image if the key is on that
     * side's list and is cleared if not, so a key on both lists lights both sides.
     */
    fun updateHighlight(muscleGroup: String?) {
        selectedMuscleGroup = muscleGroup

        if (selectedMuscleGroup == null) {
            view.setFrontHighlightDrawable(null)
            view.setBackHighlightDrawable(null)
        } else {
            val frontIndex = frontKeys.indexOf(selectedMuscleGroup)
            val backIndex = backKeys.indexOf(selectedMuscleGroup)

            if (frontIndex >= 0) {
                view.setFrontHighlightDrawable(resourceRetriever.getDrawable(frontImages!!.getResourceId(frontIndex, -1)))
            } else {
                view.setFrontHighlightDrawable(null)
            }

            if (backIndex >= 0) {
                view.setBackHighlightDrawable(resourceRetriever.getDrawable(backImages!!.getResourceId(backIndex, -1)))
            } else {
                view.setBackHighlightDrawable(null)
            }

            // The figure turns only when the key is on exactly one side and that side is hidden.
            // For example, frontIndex -1 and backIndex 3 with the front showing switches to the
            // back. A key on both sides or on neither leaves the side as it is.
            val showBack = frontIndex < 0 && backIndex >= 0
            val showFront = backIndex < 0 && frontIndex >= 0

            if (showBack && isFrontVisible) {
                // The animator's first-view animation is turned off before each side switch.
                view.disableFirstViewAnimation()
                view.showBackView()
            } else if (showFront && !isFrontVisible) {
                view.disableFirstViewAnimation()
                view.showFrontView()
            }
        }
    }

    interface MuscleGroupView {
        val muscleGroupClickedListener: MuscleGroupClickedListener?

        fun showFrontView()

        fun showBackView()

        fun disableFirstViewAnimation()

        fun setFrontHighlightDrawable(drawable: Drawable?)

        fun setBackHighlightDrawable(drawable: Drawable?)
    }

    interface MuscleGroupClickedListener {
        fun onMuscleGroupClicked(muscleGroupKey: String?, muscleGroupName: String?)
    }
}
