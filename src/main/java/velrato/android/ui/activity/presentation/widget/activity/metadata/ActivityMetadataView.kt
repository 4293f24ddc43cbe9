package velrato.android.ui.activity.presentation.widget.activity.metadata

import android.widget.FrameLayout

import javax.inject.Inject

class ActivityMetadataView protected constructor() : FrameLayout(null) {

    /**
     * Has to be injected before use; reading it earlier throws.
     */
    @Inject
    lateinit var presenter: ActivityMetadataPresenter
}
