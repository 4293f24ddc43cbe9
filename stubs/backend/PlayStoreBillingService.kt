package velrato.android.virtuagym.start

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.internal.play_billing.zzd
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stands in for the Play Store's in-app billing service, which cannot be had here: the service that the served billing
 * library (com.android.billingclient 4.0.0) binds to (action com.android.vending.billing.InAppBillingService.BIND,
 * package com.android.vending). Without [install] the device has no store, and the library answers
 * BILLING_UNAVAILABLE. Installed, it sells the subscriptions that a test puts in with [addProduct], owns no purchase
 * (unpaid) until a test's own call to [purchase] makes one, which it then reports to the app with the PURCHASES_UPDATED
 * broadcast as the store does, and records acknowledgements. It opens no purchase screen: buy intents answer
 * BILLING_UNAVAILABLE. The library's interface for the service carries shrunk names (zza...zzm); each says below what
 * the library calls it for.
 */
class PlayStoreBillingService : Binder(), zzd {

    private class Product(val sku: String, val price: String, val priceMicros: Long)

    private val products = CopyOnWriteArrayList<Product>()
    private val purchases = CopyOnWriteArrayList<JSONObject>()
    /** Purchase tokens acknowledged through the library, in order. */
    val acknowledged = CopyOnWriteArrayList<String>()

    init {
        attachInterface(this, DESCRIPTOR)
    }

    /** Makes this the device's store for the app: the library finds and binds it. */
    fun install(app: Application): PlayStoreBillingService {
        val component = ComponentName(STORE, "$STORE.billing.InAppBillingService")
        val intent = Intent(BIND).setPackage(STORE)
        val info = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = STORE; name = component.className } }
        shadowOf(app.packageManager).addResolveInfoForIntent(intent, info)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(intent).setComponent(component), component, this)
        return this
    }

    fun addProduct(sku: String, price: String, priceMicros: Long) = apply { products.add(Product(sku, price, priceMicros)) }

    /** The user buys [sku] for the app: an owned, not yet acknowledged subscription, reported to the app. */
    fun purchase(context: Context, sku: String, token: String) {
        val data = JSONObject().put("orderId", "order-$token").put("packageName", context.packageName).put("productId", sku)
            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", token)
            .put("autoRenewing", true).put("acknowledged", false)
        purchases.add(data)
        context.sendBroadcast(Intent(PURCHASES_UPDATED).putExtra(RESPONSE_CODE, OK)
            .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", arrayListOf(data.toString()))
            .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", arrayListOf("")))
    }

    override fun asBinder(): IBinder = this

    /** isBillingSupported: every API version and item type. */
    override fun zzb(apiVersion: Int, packageName: String?, type: String?) = OK

    /** isBillingSupportedExtraParams. */
    override fun zzc(apiVersion: Int, packageName: String?, type: String?, extras: Bundle?) = OK

    /** getSkuDetails. */
    override fun zzk(apiVersion: Int, packageName: String?, type: String?, skus: Bundle?) = skuDetails(type, skus)

    /** getSkuDetailsExtraParams. */
    override fun zzl(apiVersion: Int, packageName: String?, type: String?, skus: Bundle?, extras: Bundle?) = skuDetails(type, skus)

    private fun skuDetails(type: String?, skus: Bundle?): Bundle {
        val wanted = skus?.getStringArrayList("ITEM_ID_LIST").orEmpty()
        val details = products.filter { type == SUBS && it.sku in wanted }.map {
            JSONObject().put("productId", it.sku).put("type", SUBS).put("price", it.price).put("price_amount_micros", it.priceMicros)
                .put("title", it.sku).put("description", it.sku).toString()
        }
        return result(OK).apply { putStringArrayList("DETAILS_LIST", ArrayList(details)) }
    }

    /** getPurchases. */
    override fun zzi(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?) = owned(type)

    /** getPurchasesExtraParams. */
    override fun zzj(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?, extras: Bundle?) = owned(type)

    /** getPurchaseHistory. */
    override fun zzh(apiVersion: Int, packageName: String?, type: String?, continuationToken: String?, extras: Bundle?) = owned(type)

    private fun owned(type: String?): Bundle {
        val list = if (type == SUBS) purchases.toList() else emptyList()
        return result(OK).apply {
            putStringArrayList("INAPP_PURCHASE_ITEM_LIST", ArrayList(list.map { it.getString("productId") }))
            putStringArrayList("INAPP_PURCHASE_DATA_LIST", ArrayList(list.map { it.toString() }))
            putStringArrayList("INAPP_DATA_SIGNATURE_LIST", ArrayList(list.map { "" }))
        }
    }

    /** acknowledgePurchase. */
    override fun zzd(apiVersion: Int, packageName: String?, purchaseToken: String?, extras: Bundle?): Bundle {
        val purchase = purchases.firstOrNull { it.getString("purchaseToken") == purchaseToken } ?: return result(ITEM_NOT_OWNED)
        purchase.put("acknowledged", true)
        acknowledged.add(purchaseToken)
        return result(OK)
    }

    /** consumePurchase. */
    override fun zza(apiVersion: Int, packageName: String?, purchaseToken: String?): Int {
        val purchase = purchases.firstOrNull { it.getString("purchaseToken") == purchaseToken } ?: return ITEM_NOT_OWNED
        purchases.remove(purchase)
        return OK
    }

    /** consumePurchaseExtraParams. */
    override fun zze(apiVersion: Int, packageName: String?, purchaseToken: String?, extras: Bundle?) = result(zza(apiVersion, packageName, purchaseToken))

    /** getBuyIntent: no purchase screen here. */
    override fun zzf(apiVersion: Int, packageName: String?, sku: String?, type: String?, payload: String?) = result(BILLING_UNAVAILABLE)

    /** getBuyIntentExtraParams: no purchase screen here. */
    override fun zzg(apiVersion: Int, packageName: String?, sku: String?, type: String?, payload: String?, extras: Bundle?) = result(BILLING_UNAVAILABLE)

    /** The subscription management (price change) intent: no such screen here. */
    override fun zzm(apiVersion: Int, packageName: String?, sku: String?, type: String?, extras: Bundle?) = result(BILLING_UNAVAILABLE)

    private fun result(code: Int) = Bundle().apply { putInt(RESPONSE_CODE, code) }

    companion object {
        const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
        const val BIND = "com.android.vending.billing.InAppBillingService.BIND"
        const val PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED"
        const val STORE = "com.android.vending"
        const val SUBS = "subs"
        const val RESPONSE_CODE = "RESPONSE_CODE"
        const val OK = 0
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_NOT_OWNED = 8
    }
}
