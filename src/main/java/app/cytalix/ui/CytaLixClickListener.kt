package app.cytalix.ui

import android.view.View

import velrato.android.virtuagym.presentation.screen.cytalix.view.CytaLixActivity

class CytaLixClickListener : View.OnClickListener {

    val mode: Int
    val activity: CytaLixActivity

    constructor(activity: CytaLixActivity, mode: Int) {
        this.mode = mode
        this.activity = activity
    }

    /**
     * Mode 0 hides loading, 1 shows progress, and any other value shows saving; the clicked view
     * is not used.
     */
    override fun onClick(v: View) {
        when (mode) {
            0 -> activity.presenter.`view`.openGallery()
            1 -> activity.presenter.`view`.openCamera()
            else -> activity.presenter.`view`.removeImage()
        }
    }
}
