package com.google.android.exoplayer2.extractor.ogg

import android.net.Uri
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.tasks.OnFailureListener
import com.qn.device.listener.QNResultCallback
import com.squareup.picasso.Picasso
import velrato.android.logging.Logger

/**
 * One class implements the app's small library callbacks (image load failures, failed tasks, scale SDK results,
 * purchase updates); the shrinker placed it in this package.
 */
class ExoCallbackAdapter : Picasso.Listener, PurchasesUpdatedListener, QNResultCallback, OnFailureListener {

    // Selects which callback behaviour this instance provides.
    @JvmField
    val variant: Int

    constructor(variant: Int) {
        this.variant = variant
    }

    /**
     * Shared stateless instances, so callers can reuse them instead of allocating a new adapter
     * per callback.
     */
    companion object {
        @JvmField
        val IGNORE_RESULT: ExoCallbackAdapter = ExoCallbackAdapter(26)
        @JvmField
        val LOG_FAILURE: ExoCallbackAdapter = ExoCallbackAdapter(28)
    }

    override fun onImageLoadFailed(picasso: Picasso, uri: Uri, exception: Exception) {
        val uriString: kotlin.String = uri.toString()
        // Failures for URLs containing "static.test" are dropped silently; all other failed image
        // loads are logged with the exception.
        if (!uriString.contains("static.test")) {
            Logger.log("FAILED: requesting image url: " + uri)
            Logger.logException(exception)
        }
    }

    override fun onFailure(e: Exception) {
        Logger.error(e.message)
    }

    override fun onResult(code: Int, message: String?) {
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase?>?
    ) {
    }
}
