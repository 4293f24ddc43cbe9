/*
 * An injectable presenter that declares no members of its own.
 */
package velrato.android.ui.activity.presentation.widget.activity.metadata

import velrato.android.common.presentation.base.Presenter
import javax.inject.Inject

class ActivityMetadataPresenter @Inject constructor() : Presenter()
