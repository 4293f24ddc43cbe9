/*
 * Injects dependencies into brand-aware custom views, cards, dialogs and RecyclerView view holders
 * through Dagger members-injection methods. Each method takes the object itself, fills its @Inject
 * members and returns nothing. A widget must therefore call its method before it reads any
 * injected value. No method hands back a new object; the work is done by changing the passed
 * instance.
 */
package velrato.android.common.injection.component

import dagger.Component

import velrato.android.common.injection.scope.ViewScope
import velrato.android.common.presentation.dialog.UserHeightDialogFragment
import velrato.android.common.presentation.dialog.UserWeightDialogFragment
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailGraphItemDelegateAdapter
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItemDelegateAdapter
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentAdapter
import velrato.android.common.presentation.widget.button.BrandAwareFlatButton
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton
import velrato.android.common.presentation.widget.button.BrandAwareRoundedButton
import velrato.android.common.presentation.widget.card.base.ActionCard
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.common.presentation.widget.card.base.DoubleButtonActionCard
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox
import velrato.android.common.presentation.widget.chip.BrandAwareChip
import velrato.android.common.presentation.widget.circle.BrandAwareCircle
import velrato.android.common.presentation.widget.circle.BrandAwareCircledCharacter
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.common.presentation.widget.dayselector.DaySelectorWidget
import velrato.android.common.presentation.widget.dialog.base.BrandAwareBaseDialog
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText
import velrato.android.common.presentation.widget.fab.BrandAwareFab
import velrato.android.common.presentation.widget.fab.BrandAwareFabMenu
import velrato.android.common.presentation.widget.filterbutton.BrandAwareFilterButton
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.common.presentation.widget.loader.BrandAwareLoader
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.picker.base.BrandAwareNumberPicker
import velrato.android.common.presentation.widget.radio.BrandAwareRadioButtonView
import velrato.android.common.presentation.widget.search.SearchBar
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounter
import velrato.android.common.presentation.widget.subheader.BrandAwareSubHeaderView
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch
import velrato.android.common.presentation.widget.tab.BrandAwareTabLayout
import velrato.android.common.presentation.widget.text.BrandAwareTextView
import velrato.android.common.presentation.widget.toggle.BrandAwareToggleOption
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar

@ViewScope
@Component
interface ViewComponent {
    /**
     * Dialog widgets and the two dialog fragments below are injected here, not through
     * FragmentComponent, so their dependencies come from this component's bindings.
     */
    fun injectBrandAwareBaseDialog(view: BrandAwareBaseDialog)
    fun injectRadioGroupDialog(view: RadioGroupDialog)
    fun injectUserWeightDialogFragment(fragment: UserWeightDialogFragment)
    fun injectUserHeightDialogFragment(fragment: UserHeightDialogFragment)
    /**
     * The target is the nested ViewHolder, not the adapter, so injected members must be declared
     * on the holder. Each holder instance needs its own call, because members injection only
     * touches the one object passed in.
     */
    fun injectProgressDetailGraphItemViewHolder(viewHolder: ProgressDetailGraphItemDelegateAdapter.ViewHolder)
    fun injectProgressDetailListItemViewHolder(viewHolder: ProgressDetailListItemDelegateAdapter.ViewHolder)
    fun injectProgressCard(progressCard: ProgressCard)
    fun injectActionCard(actionCard: ActionCard)
    fun injectDoubleButtonActionCard(doubleButtonActionCard: DoubleButtonActionCard)
    fun injectBaseCardView(baseCardView: BaseCardView)
    /**
     * NoContentView, SearchBar, ContentBaseWidget, DaySelectorWidget and SecondsCounter take the
     * same route as the brand-aware widgets: the view passes itself and receives its members in
     * that one call.
     */
    fun injectNoContentView(noContentView: NoContentView)
    fun injectSearchBar(searchBar: SearchBar)
    fun injectContentBaseWidget(contentBaseWidget: ContentBaseWidget)
    fun injectDaySelectorWidget(daySelectorWidget: DaySelectorWidget)
    fun injectSecondsCounter(secondsCounter: SecondsCounter)
    fun injectBrandAwareToolbar(brandAwareToolbar: BrandAwareToolbar)
    fun injectBrandAwareTabLayout(brandAwareTabLayout: BrandAwareTabLayout)
    fun injectBrandAwareSubHeaderView(brandAwareSubHeaderView: BrandAwareSubHeaderView)
    fun injectBrandAwareRoundedButton(roundedButton: BrandAwareRoundedButton)
    fun injectBrandAwareRaisedButton(raisedButton: BrandAwareRaisedButton)
    fun injectBrandAwareFlatButton(flatButton: BrandAwareFlatButton)
    fun injectBrandAwareToggleOption(toggleOption: BrandAwareToggleOption)
    fun injectBrandAwareFabMenu(brandAwareFabMenu: BrandAwareFabMenu)
    fun injectBrandAwareFab(fab: BrandAwareFab)
    fun injectBrandAwareEditText(editText: BrandAwareEditText)
    fun injectRoundedCornersInputEditText(editText: RoundedCornersInputEditText)
    fun injectBrandAwareTextView(textView: BrandAwareTextView)
    fun injectBrandAwareNumberPicker(picker: BrandAwareNumberPicker)
    fun injectBrandAwareLoader(brandAwareLoader: BrandAwareLoader)
    fun injectBrandAwareFilterButton(brandAwareFilterButton: BrandAwareFilterButton)
    fun injectBrandAwareChip(brandAwareChip: BrandAwareChip)
    fun injectBrandAwareCircle(brandAwareCircle: BrandAwareCircle)
    fun injectBrandAwareCircledCharacter(brandAwareCircledCharacter: BrandAwareCircledCharacter)
    fun injectBrandAwareSwipeRefreshLayout(brandAwareSwipeRefreshLayout: BrandAwareSwipeRefreshLayout)
    /**
     * As with the progress holders, FilterEquipmentAdapter.ViewHolder is injected per holder
     * instance, separately from the FilterEquipmentBottomSheetFragment that FragmentComponent
     * injects.
     */
    fun injectFilterEquipmentViewHolder(viewHolder: FilterEquipmentAdapter.ViewHolder)
    fun injectBrandAwareImageView(brandAwareImageView: BrandAwareImageView)
    fun injectBrandAwareRadioButtonView(checkBox: BrandAwareRadioButtonView)
    fun injectBrandAwareSwitch(brandAwareSwitch: BrandAwareSwitch)
    fun injectBrandAwareCheckBox(view: BrandAwareCheckBox)
}
