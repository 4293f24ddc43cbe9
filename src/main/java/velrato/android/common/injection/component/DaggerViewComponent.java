/*
 * Declares one injection method per branded widget, dialog, card and list view holder type. Each
 * method takes its target and works on it directly. The class holds no fields, and its Builder has
 * no members, so no state is shared between calls. injectSecondsCounter is the only method that
 * completes, and it assigns nothing.
 */
package velrato.android.common.injection.component;

import dagger.internal.DaggerGenerated;

import velrato.android.common.domain.conversion.DateFormatter;
import velrato.android.common.injection.module.ViewModule_ProvidesActivityFactory;
import velrato.android.common.presentation.dialog.UserHeightDialogFragment;
import velrato.android.common.presentation.dialog.UserWeightDialogFragment;
import velrato.android.common.presentation.progress.detail.model.graph.ChartYAxisDurationFormatter;
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailGraphItemDelegateAdapter;
import velrato.android.common.presentation.progress.detail.view.list.ProgressDetailListItemDelegateAdapter;
import velrato.android.common.presentation.screen.equipmentfilter.view.FilterEquipmentAdapter;
import velrato.android.common.presentation.widget.button.BrandAwareFlatButton;
import velrato.android.common.presentation.widget.button.BrandAwareRaisedButton;
import velrato.android.common.presentation.widget.button.BrandAwareRoundedButton;
import velrato.android.common.presentation.widget.card.base.ActionCard;
import velrato.android.common.presentation.widget.card.base.BaseCardView;
import velrato.android.common.presentation.widget.card.base.DoubleButtonActionCard;
import velrato.android.common.presentation.widget.card.progress.view.ProgressCard;
import velrato.android.common.presentation.widget.checkbox.BrandAwareCheckBox;
import velrato.android.common.presentation.widget.chip.BrandAwareChip;
import velrato.android.common.presentation.widget.circle.BrandAwareCircle;
import velrato.android.common.presentation.widget.circle.BrandAwareCircledCharacter;
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget;
import velrato.android.common.presentation.widget.dayselector.DaySelectorWidget;
import velrato.android.common.presentation.widget.dialog.base.BrandAwareBaseDialog;
import velrato.android.common.presentation.widget.dialog.base.RadioGroupDialog;
import velrato.android.common.presentation.widget.edittext.BrandAwareEditText;
import velrato.android.common.presentation.widget.edittext.RoundedCornersInputEditText;
import velrato.android.common.presentation.widget.fab.BrandAwareFab;
import velrato.android.common.presentation.widget.fab.BrandAwareFabMenu;
import velrato.android.common.presentation.widget.filterbutton.BrandAwareFilterButton;
import velrato.android.common.presentation.widget.image.BrandAwareImageView;
import velrato.android.common.presentation.widget.loader.BrandAwareLoader;
import velrato.android.common.presentation.widget.nocontent.NoContentView;
import velrato.android.common.presentation.widget.picker.base.BrandAwareNumberPicker;
import velrato.android.common.presentation.widget.radio.BrandAwareRadioButtonView;
import velrato.android.common.presentation.widget.search.SearchBar;
import velrato.android.common.presentation.widget.secondscounter.view.SecondsCounter;
import velrato.android.common.presentation.widget.subheader.BrandAwareSubHeaderView;
import velrato.android.common.presentation.widget.swiperefreshlayout.BrandAwareSwipeRefreshLayout;
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch;
import velrato.android.common.presentation.widget.tab.BrandAwareTabLayout;
import velrato.android.common.presentation.widget.text.BrandAwareTextView;
import velrato.android.common.presentation.widget.toggle.BrandAwareToggleOption;
import velrato.android.common.presentation.widget.toolbar.BrandAwareToolbar;

// Most injection methods of this component always throw a NullPointerException.
@DaggerGenerated
public final class DaggerViewComponent implements ViewComponent {
  /**
   * Throws before reading its argument, so passing a null button produces the same
   * NullPointerException rather than a separate argument check.
   */
  @Override
  public void injectBrandAwareFlatButton(BrandAwareFlatButton brandAwareFlatButton) {
    throw null;
  }

  @Override
  public void injectBrandAwareRaisedButton(BrandAwareRaisedButton brandAwareRaisedButton) {
    throw null;
  }

  @Override
  public void injectBrandAwareRoundedButton(BrandAwareRoundedButton brandAwareRoundedButton) {
    throw null;
  }

  @Override
  public void injectNoContentView(NoContentView noContentView) {
    throw null;
  }

  @Override
  public void injectBrandAwareRadioButtonView(
      BrandAwareRadioButtonView brandAwareRadioButtonView) {
    throw null;
  }

  @Override
  public void injectBrandAwareNumberPicker(
      BrandAwareNumberPicker brandAwareNumberPicker) {
    throw null;
  }

  @Override
  public void injectBrandAwareTabLayout(BrandAwareTabLayout brandAwareTabLayout) {
    throw null;
  }

  @Override
  public void injectBrandAwareTextView(BrandAwareTextView brandAwareTextView) {
    throw null;
  }

  @Override
  public void injectBrandAwareImageView(BrandAwareImageView brandAwareImageView) {
    throw null;
  }

  @Override
  public void injectBrandAwareEditText(BrandAwareEditText brandAwareEditText) {
    throw null;
  }

  @Override
  public void injectBrandAwareToolbar(BrandAwareToolbar brandAwareToolbar) {
    throw null;
  }

  @Override
  public void injectBrandAwareFab(BrandAwareFab brandAwareFab) {
    throw null;
  }

  @Override
  public void injectBrandAwareFabMenu(BrandAwareFabMenu brandAwareFabMenu) {
    throw null;
  }

  @Override
  public void injectBrandAwareToggleOption(BrandAwareToggleOption brandAwareToggleOption) {
    throw null;
  }

  @Override
  public void injectBrandAwareCheckBox(BrandAwareCheckBox brandAwareCheckBox) {
    throw null;
  }

  @Override
  public void injectBrandAwareSwitch(BrandAwareSwitch brandAwareSwitch) {
    throw null;
  }

  @Override
  public void injectBrandAwareFilterButton(BrandAwareFilterButton brandAwareFilterButton) {
    throw null;
  }

  @Override
  public void injectBrandAwareCircle(BrandAwareCircle brandAwareCircle) {
    throw null;
  }

  @Override
  public void injectBrandAwareCircledCharacter(
      BrandAwareCircledCharacter brandAwareCircledCharacter) {
    throw null;
  }

  @Override
  public void injectContentBaseWidget(ContentBaseWidget contentBaseWidget) {
    throw null;
  }

  @Override
  public void injectBrandAwareChip(BrandAwareChip brandAwareChip) {
    throw null;
  }

  @Override
  public void injectBrandAwareSwipeRefreshLayout(
      BrandAwareSwipeRefreshLayout brandAwareSwipeRefreshLayout) {
    throw null;
  }

  @Override
  public void injectBrandAwareBaseDialog(
      BrandAwareBaseDialog brandAwareBaseDialog) {
    throw null;
  }

  @Override
  public void injectRadioGroupDialog(RadioGroupDialog radioGroupDialog) {
    throw null;
  }

  @Override
  public void injectProgressDetailListItemViewHolder(
      ProgressDetailListItemDelegateAdapter.ViewHolder viewHolder) {
    // This assignment happens before the throw below, so a caller that catches the exception is
    // left with the holder's dateFormatter set.
    viewHolder.dateFormatter = new DateFormatter();
    throw null;
  }

  @Override
  public void injectProgressDetailGraphItemViewHolder(
      ProgressDetailGraphItemDelegateAdapter.ViewHolder viewHolder) {
    new ChartYAxisDurationFormatter();
    throw null;
  }

  @Override
  public void injectDaySelectorWidget(DaySelectorWidget daySelectorWidget) {
    throw null;
  }

  @Override
  public void injectFilterEquipmentViewHolder(
      FilterEquipmentAdapter.ViewHolder viewHolder) {
    throw null;
  }

  @Override
  public void injectSearchBar(SearchBar searchBar) {
    throw null;
  }

  @Override
  public void injectBaseCardView(BaseCardView baseCardView) {
    throw null;
  }

  @Override
  public void injectProgressCard(ProgressCard progressCard) {
    throw null;
  }

  @Override
  public void injectActionCard(ActionCard actionCard) {
    throw null;
  }

  @Override
  public void injectDoubleButtonActionCard(DoubleButtonActionCard doubleButtonActionCard) {
    throw null;
  }

  @Override
  public void injectUserWeightDialogFragment(
      UserWeightDialogFragment userWeightDialogFragment) {
    throw null;
  }

  @Override
  public void injectUserHeightDialogFragment(
      UserHeightDialogFragment userHeightDialogFragment) {
    throw null;
  }

  @Override
  public void injectBrandAwareSubHeaderView(
      BrandAwareSubHeaderView brandAwareSubHeaderView) {
    throw null;
  }

  @Override
  public void injectRoundedCornersInputEditText(
      RoundedCornersInputEditText roundedCornersInputEditText) {
    ViewModule_ProvidesActivityFactory.providesActivity(null);
    throw null;
  }

  @Override
  public void injectBrandAwareLoader(BrandAwareLoader brandAwareLoader) {
    throw null;
  }

  /**
   * Returns normally without assigning anything to the counter.
   */
  @Override
  public void injectSecondsCounter(SecondsCounter secondsCounter) {
  }

  /**
   * Has no members; DaggerViewComponent itself is created through its implicit no-argument
   * constructor.
   */
  public static final class Builder {
  }
}
