/*
 * Defers a set of unrelated UI updates behind a single Runnable type. Each secondary constructor
 * pairs one kind of target object with a fixed integer tag, and run() switches on that tag, casts
 * the target back and performs that target's step. The steps disable and recolor a button, resync
 * checkboxes with their list item's selection without firing old listeners, and trim surplus child
 * views. Others scroll a timeline to an item, wire tab layouts to pagers, draw link lines and
 * icons over a list, and start a combined opening animation. Instances share no state, and each
 * one only touches its own target and that target's views, so run() belongs on the thread that
 * owns those views.
 */
package androidx.camera.core.impl

import android.animation.AnimatorSet
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout

import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentBottomSheetFragment
import velrato.android.common.presentation.selection.Selectable
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.common.presentation.widget.confirmation.view.ConfirmationView
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.inappwebview.VideoEnabledWebView
import velrato.android.common.presentation.widget.resizableviewpager.ResizableViewPager
import velrato.android.ui.activity.presentation.screen.activity.diary.day.view.list.TrainingDetailsActivityItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.editor.view.ActivityEditorStrengthView
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.view.AdjustResizeKeyboardScrollViewHelper
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineItemView
import velrato.android.ui.activity.presentation.screen.activity.player.view.ActivityPlayerTimelineView
import velrato.android.ui.activity.presentation.screen.workout.detail.view.header.WorkoutDetailHeaderItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.CanSelectDorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.activity.listitem.linked.DorteNorItemViewHolder
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.virtuagym.presentation.screen.activity.player.view.ActivityPlayerPageFragment
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderAnimatorHandler
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderAnimatorHandlerPlayOpeningAnimationClosure
import velrato.android.virtuagym.pro.lasalle45.R

import kotlin.math.roundToInt

import training.details.ActivityCheckedChangeListener

/**
 * Runs one of several posted actions, chosen by [type] and applied to [target].
 */
class ActionRunnable private constructor(
    val type: Int,
    val target: Any
) : Runnable {
    /**
     * Dispatches on the tag fixed by whichever secondary constructor built this instance, so each
     * cast below matches the type that constructor took. Tags 14 through 28 are taken; any
     * other value, in practice 29, falls to the else branch.
     */
    override fun run() {
        when (type) {
            14 -> {
                // Disables the button first, then resolves each disabled color through
                // ContextCompat against the button's own context, so the colors follow that
                // context's resources and theme.
                val button = target as MaterialButton
                button.setEnabled(false);
                button.setTextColor(ContextCompat.getColor(button.getContext(),
                        R.color.button_text_disabled
                    ));
                // A transparent stroke hides the outline of an outlined button while it stays
                // disabled.
                button.setStrokeColor(ColorStateList.valueOf(
                        ContextCompat.getColor(button.getContext(),
                            R.color.transparent
                        )
                    ));
                button.setBackgroundTintList(
                    ColorStateList.valueOf(
                        ContextCompat.getColor(button.getContext(),
                            R.color.button_background_disabled
                        )
                    ));
            }
            15 -> {
                val card = target as ProgressCard
                // All of the work is delegated to the card; this branch only defers the call.
                card.updateContentVisibility()
            }
            16 -> {
                val filterFragment = target as FilterEquipmentBottomSheetFragment
                // Jumps the equipment list back to its first row; scrollToPosition moves without
                // animating.
                filterFragment.list.scrollToPosition(0);
            }
            17 -> {
                val confirmationView = target as ConfirmationView
                confirmationView.animateIn()
            }
            18 -> {
                val webViewEnabled = target as VideoEnabledWebView
                // The safe call makes this a no-op when the web view has no chrome client of that
                // type set.
                webViewEnabled.videoEnabledWebChromeClient?.onHideCustomView()
            }
            19 -> {
                val activityItemViewHolder = target as TrainingDetailsActivityItemViewHolder
                // The listener is detached before setChecked so syncing the box to the model's
                // isSelected does not fire the previous listener; a fresh listener is attached
                // only after the state is set. The checkbox is looked up by id again at each step.
                activityItemViewHolder.itemView.findViewById<BrandAwareCheckBox>(
                    androidx.appcompat.R.id.checkbox
                )
                    .setOnCheckedChangeListener(null);
                activityItemViewHolder.itemView.findViewById<BrandAwareCheckBox>(
                    androidx.appcompat.R.id.checkbox
                )
                    .setChecked(activityItemViewHolder.getListItem().isSelected);
                activityItemViewHolder.itemView.findViewById<BrandAwareCheckBox>(
                    androidx.appcompat.R.id.checkbox
                )
                    .setOnCheckedChangeListener(
                        ActivityCheckedChangeListener(
                            activityItemViewHolder
                        )
                    );
            }
            20 -> {
                val editorStrengthView = target as ActivityEditorStrengthView
                // Counts child views beyond the number of sets. For example, 5 children and 3 sets
                // gives 2, so the last two children are removed; if there are as many or fewer
                // children than sets, nothing is removed.
                val oldCount = editorStrengthView.childCount - editorStrengthView.activityEditableData.sets.size
                if (oldCount > 0) {
                    var i = 0
                    while (i < oldCount) {
                        // Always removes the current last index, because childCount shrinks after
                        // each removal; the leading children are kept.
                        editorStrengthView.removeViewAt(editorStrengthView.childCount - 1)
                        i++
                    }
                }
            }
            21 -> {
                val adjustResizeKeyboardScrollViewHelper = target as AdjustResizeKeyboardScrollViewHelper
                // Does nothing when no keyboard listener is registered.
                adjustResizeKeyboardScrollViewHelper.keyboardChangeListener?.onKeyboardHidden()
            }
            22 -> {
                val timelineView = target as ActivityPlayerTimelineView
                var x: Float
                // A non-negative highlightedPosition selects a sub-item inside an item; a negative
                // one falls back to the child at currentPosition.
                if (timelineView.highlightedPosition >= 0) {
                    val highlightItem =
                        timelineView.findViewById<LinearLayout>(R.id.activity_list)
                            .getChildAt(timelineView.selectedPosition)
                    x = highlightItem.x
                    if (highlightItem is ActivityPlayerTimelineItemView) {
                        // A sub-item's x is relative to its parent item, so it is added to the
                        // item's x only when the item holds more than one child.
                        if (highlightItem.childCount > 1) {
                            val subItem =
                                highlightItem.getChildAt(timelineView.highlightedPosition)
                            x += subItem.x
                        }
                    }
                } else {
                    x = timelineView.findViewById<LinearLayout>(R.id.activity_list)
                        .getChildAt(timelineView.currentPosition).x
                }
                val width: Int = timelineView.resources
                    .getDimensionPixelSize(R.dimen.timeline_item_size)

                val keyline: Int = timelineView.resources.getDimensionPixelSize(R.dimen.keyline1)

                // The scroll target leaves one timeline item width plus a keyline to the left of
                // the chosen item. For example, a width of 48 px and a keyline of 16 px give a
                // padding of 64, so an item at x = 300 scrolls to 236.
                var padding = Math.round(width + keyline.toFloat())
                val scrollView =
                    timelineView.findViewById<HorizontalScrollView>(R.id.scroll_view)
                // Only the horizontal offset changes; y stays 0 because the view scrolls sideways.
                scrollView.smoothScrollTo(x.toInt() - padding, 0)
            }
            23 -> {
                val itemViewHolder =
                    target as WorkoutDetailHeaderItemViewHolder
                // Turning off state saving stops the pager from saving or restoring its own page
                // state, so a rebound holder shows what its adapter gives it.
                itemViewHolder.itemView
                    .findViewById<ResizableViewPager>(R.id.view_pager)
                    .isSaveEnabled = false

                // The adapter is set before the tab layout is linked, so the tabs can be built
                // from this adapter's pages.
                itemViewHolder.itemView
                    .findViewById<ResizableViewPager>(R.id.view_pager)
                    .adapter = itemViewHolder.tabAdapter

                // setupWithViewPager creates the tabs from the pager's adapter and keeps tab
                // selection and page selection in step.
                itemViewHolder.itemView
                    .findViewById<TabLayout>(R.id.tab_layout)
                    .setupWithViewPager(
                        itemViewHolder.itemView
                            .findViewById<ResizableViewPager>(R.id.view_pager)
                    )

                // Tints the selected-tab indicator with the holder's accent color.
                itemViewHolder.itemView
                    .findViewById<TabLayout>(R.id.tab_layout)
                    .setSelectedTabIndicatorColor(
                        itemViewHolder.accentColor.getColor()
                    )
            }
            24 -> {
                val itemViewHolder =
                    target as CanSelectDorteNorItemViewHolder<*, *>
                // The checkbox is shown first and then gets the same sequence: detach the
                // listener, set the state, attach a new listener. The item must implement
                // Selectable for the cast below to succeed.
                itemViewHolder.itemView.findViewById<BrandAwareCheckBox>(
                    R.id.linked_activities_checkbox
                )
                    .setVisible()
                itemViewHolder.itemView.findViewById<BrandAwareCheckBox>(
                    R.id.linked_activities_checkbox
                )
                    .setOnCheckedChangeListener(null)
                itemViewHolder.itemView.findViewById<BrandAwareCheckBox>(
                    R.id.linked_activities_checkbox
                )
                    .setChecked((itemViewHolder.item as Selectable).isSelected())
                itemViewHolder.itemView.findViewById<BrandAwareCheckBox>(
                    R.id.linked_activities_checkbox
                )
                    .setOnCheckedChangeListener(
                        ActivityCheckedChangeListener(
                            itemViewHolder
                        )
                    )
            }
            25 -> {
                val itemViewHolder =
                    target as DorteNorItemViewHolder<*, *>
                // Gathers the top y of each laid-out row. startGuideY ends up holding the last row
                // found, at its y plus its guide view's offset within that row.
                val yPositions: MutableList<Int?> = ArrayList()
                var startGuideY = 0
                val itemCount = itemViewHolder.getAdapter().itemCount
                if (itemCount > 0) {
                    var i = 0
                    while (i < itemCount) {
                        val viewHolder =
                            itemViewHolder.itemView
                                .findViewById<RecyclerView>(R.id.list)
                                .findViewHolderForAdapterPosition(i)
                        // findViewHolderForAdapterPosition returns null for positions that are not
                        // currently laid out, and those rows are skipped, which leaves yPositions
                        // shorter than the item count.
                        if (viewHolder != null) {
                            val y = viewHolder.itemView.y.roundToInt()
                            yPositions.add(y)
                            val startGuide =
                                viewHolder.itemView.findViewById<View>(R.id.guide)
                            startGuideY = y + startGuide.y.roundToInt()
                        }
                        i++
                    }
                }
                // Draws only when every adapter position produced a holder. For example, 4 items
                // with only 3 laid out gives sizes 4 and 3, so nothing is added on this run.
                if (itemViewHolder.getAdapter().itemCount == yPositions.size) {

                    // The dashed line starts 16 dp down and 64 dp in, and it is 2 dp wide; dpToPx
                    // returns whole pixels used directly as coordinates and sizes.
                    val startLineY = itemViewHolder.dimensionConverter.dpToPx(16.0f);
                    val startLineX = itemViewHolder.dimensionConverter.dpToPx(64f);
                    val lineWidth = itemViewHolder.dimensionConverter.dpToPx(2f);

                    val lineImageLL = ImageView(itemViewHolder.itemView.getContext(), null);
                    lineImageLL.setBackgroundResource(R.drawable.linked_activities_line);

                    // The background drawable is expected to be a LayerDrawable whose first layer
                    // is a GradientDrawable, which is why the two casts below are made.
                    val lineBackground = lineImageLL.getBackground() as LayerDrawable;
                    val shape =
                        lineBackground.getDrawable(0) as GradientDrawable;
                    // Gives the shape a 3 px stroke in the accent color, dashed as 5 px on and 3
                    // px off.
                    shape.setStroke(3, itemViewHolder.accentColor.getColor(), 5f, 3f);
                    lineImageLL.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    lineImageLL.setX(startLineX.toFloat());
                    lineImageLL.setY(startLineY.toFloat())
                    // The line is 2 dp wide, and its height is startGuideY, the last row's top
                    // plus its guide offset.
                    lineImageLL.setLayoutParams(RelativeLayout.LayoutParams(lineWidth, startGuideY));
                    itemViewHolder.itemView.findViewById<RelativeLayout>(R.id.link_container)
                        .addView(
                            lineImageLL
                        );

                    val iconSize = itemViewHolder.dimensionConverter.dpToPx(16f);
                    // Starts at 1, so the first row gets no icon; each later row gets one icon and
                    // one short line. For example, 3 rows produce icons at rows 1 and 2.
                    var i = 1;
                    while (i <= yPositions.size - 1) {

                        val iconImageView = BrandAwareImageView(
                            itemViewHolder.itemView.getContext(), null
                        )
                        iconImageView.setImageResource(R.drawable.ic_link_variant);
                        iconImageView.multiColoredIcon = true;
                        // Places the icon's right edge at 72 dp, so it spans from 72 dp minus the
                        // icon size to 72 dp, which is 56 dp to 72 dp for a 16 dp icon.
                        iconImageView.setX(
                            itemViewHolder.dimensionConverter.dpToPx(72.0f)
                                .toFloat() - iconSize
                        )
                        // Centers the icon on the row's top edge. For example, with a 48 px icon
                        // and a row at y = 300, the icon's y is 300 − 24 = 276.
                        iconImageView.y =
                            yPositions.get(i)!!.toFloat() - Math.round(iconSize / 2.0f)
                        iconImageView.setLayoutParams(RelativeLayout.LayoutParams(iconSize, iconSize))

                        // A 1 dp white strip at x = 64 dp, with the same y and height as the icon,
                        // overlaps the dashed line at that spot.
                        val lineImageView = ImageView(itemViewHolder.itemView.context)
                        lineImageView.setX(itemViewHolder.dimensionConverter.dpToPx(64f).toFloat())
                        lineImageView.setY(iconImageView.getY())
                        lineImageView.setLayoutParams(
                            RelativeLayout.LayoutParams(
                                itemViewHolder.dimensionConverter.dpToPx(1f),
                                iconSize
                            )
                        )
                        lineImageView.setBackgroundColor(Color.WHITE)

                        // The strip is added before the icon, so the icon is drawn above it inside
                        // the container.
                        itemViewHolder.itemView.findViewById<RelativeLayout>(R.id.link_container)
                            .addView(
                                lineImageView
                            )
                        itemViewHolder.itemView.findViewById<RelativeLayout>(R.id.link_container)
                            .addView(
                                iconImageView
                            )
                        i++
                    }
                }
            }
            26 -> {
                val monthCalendarBottomSheetFragment =
                    target as MonthCalendarBottomSheetFragment
                // Requires the fragment's view to exist. It re-enables swiping on the pager only
                // if swiping is currently off.
                if (!monthCalendarBottomSheetFragment.view
                        ?.findViewById<ViewPager2?>(R.id.view_pager)!!.isUserInputEnabled
                ) {
                    monthCalendarBottomSheetFragment.view
                        ?.findViewById<ViewPager2?>(R.id.view_pager)!!
                        .setUserInputEnabled(true)
                }
            }
            27 -> {
                val activityPlayerPageFragment =
                    target as ActivityPlayerPageFragment
                // The fragment is flagged initialized before the presenter chooses what to
                // display.
                activityPlayerPageFragment.isInitialized = true
                val presenter = activityPlayerPageFragment.presenter
                // The info is built from the presenter's current activity definition before the
                // branch picks which view to show.
                val activityInfo = ActivityInfo(null, presenter.activityDefinition)
                // Both branches hide the content first. When the business-logic check returns
                // false, the activity info is shown instead of the content; otherwise the content
                // is shown again.
                if (!presenter.getActivityDefinitionBusinessLogic()) {
                    presenter.view.hideContent()
                    presenter.view.showInfo(activityInfo)
                } else {
                    presenter.view.hideContent()
                    presenter.view.showContent()
                }
            }
            28 -> {
                val challengeDetailActivity =
                    target as ChallengeDetailActivity
                // Links the tabs to the pager and then overwrites the tab titles from tabTitles by
                // tab count. 2 tabs take the first two titles and 3 tabs take all three; any other
                // count keeps the titles setupWithViewPager set.
                challengeDetailActivity.findViewById<TabLayout>(R.id.tab_layout)
                    .setupWithViewPager(
                        challengeDetailActivity.findViewById<ViewPager?>(R.id.pager)
                    )
                // getTabAt returns null for an index out of range, and the safe calls below skip
                // such a tab.
                val tabs: Int = challengeDetailActivity.findViewById<TabLayout>(R.id.tab_layout)
                    .getTabCount()
                if (tabs != 2) {
                    if (tabs == 3) {
                        challengeDetailActivity.findViewById<TabLayout>(R.id.tab_layout)
                            .getTabAt(0)?.setText(
                                ChallengeDetailActivity.tabTitles[0]
                            )
                        challengeDetailActivity.findViewById<TabLayout>(R.id.tab_layout)
                            .getTabAt(1)?.setText(
                                ChallengeDetailActivity.tabTitles[1]
                            )
                        challengeDetailActivity.findViewById<TabLayout>(R.id.tab_layout)
                            .getTabAt(2)?.setText(
                                ChallengeDetailActivity.tabTitles[2]
                            )
                    }
                } else {
                    challengeDetailActivity.findViewById<TabLayout>(R.id.tab_layout)
                        .getTabAt(0)?.setText(
                            ChallengeDetailActivity.tabTitles[0]
                        )
                    challengeDetailActivity.findViewById<TabLayout>(R.id.tab_layout)
                        .getTabAt(1)?.setText(
                            ChallengeDetailActivity.tabTitles[1]
                        )
                }
            }
            else -> {
                val animatorHandler =
                    target as ClubFinderAnimatorHandler
                // Requires listCoordinatorLayout and activity to be non-null. The set's 400 ms
                // duration applies to both child animators, which start together.
                val animatorSet = AnimatorSet()
                animatorSet.duration = 400
                animatorSet.playTogether(
                    animatorHandler.listCoordinatorLayout!!.toTopAnimator,
                    animatorHandler.activity!!.createShiftAnimator()
                )
                // The closure listener receives the handler so it can react to the set's lifecycle
                // callbacks once the animation starts.
                animatorSet.addListener(ClubFinderAnimatorHandlerPlayOpeningAnimationClosure(animatorHandler))
                animatorSet.start()
            }
        }
    }


    /**
     * Each secondary constructor fixes the tag that run() switches on, so the tag and the target's
     * type always match; the primary constructor is private.
     */
    constructor(materialButton: MaterialButton) : this(14, materialButton)

    constructor(progressCard: ProgressCard) : this(15, progressCard)

    constructor(filterEquipmentBottomSheetFragment: FilterEquipmentBottomSheetFragment) : this(
        16,
        filterEquipmentBottomSheetFragment
    )

    constructor(confirmationView: ConfirmationView) : this(17, confirmationView)

    constructor(videoEnabledWebView: VideoEnabledWebView) : this(18, videoEnabledWebView)

    constructor(trainingDetailsActivityItemViewHolder: TrainingDetailsActivityItemViewHolder) : this(
        19,
        trainingDetailsActivityItemViewHolder
    )

    constructor(activityEditorStrengthView: ActivityEditorStrengthView) : this(
        20,
        activityEditorStrengthView
    )

    constructor(adjustResizeKeyboardScrollViewHelper: AdjustResizeKeyboardScrollViewHelper) : this(
        21,
        adjustResizeKeyboardScrollViewHelper
    )

    constructor(activityPlayerTimelineView: ActivityPlayerTimelineView) : this(
        22,
        activityPlayerTimelineView
    )

    constructor(workoutDetailHeaderItemViewHolder: WorkoutDetailHeaderItemViewHolder) : this(
        23,
        workoutDetailHeaderItemViewHolder
    )

    constructor(canSelectDorteNorItemViewHolder: CanSelectDorteNorItemViewHolder<*, *>) : this(
        24,
        canSelectDorteNorItemViewHolder
    )

    constructor(dorteNorItemViewHolder: DorteNorItemViewHolder<*, *>) : this(
        25,
        dorteNorItemViewHolder
    )

    constructor(monthCalendarBottomSheetFragment: MonthCalendarBottomSheetFragment) : this(
        26,
        monthCalendarBottomSheetFragment
    )

    constructor(activityPlayerPageFragment: ActivityPlayerPageFragment) : this(
        27,
        activityPlayerPageFragment
    )

    constructor(challengeDetailActivity: ChallengeDetailActivity) : this(
        28,
        challengeDetailActivity
    )

    /**
     * Tag 29 has no case of its own in run() and reaches the else branch.
     */
    constructor(clubFinderAnimatorHandler: ClubFinderAnimatorHandler) : this(
        29,
        clubFinderAnimatorHandler
    )
}
