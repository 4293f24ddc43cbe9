/*
 * Launches other apps and web content from an injected Context: email composers, store listings,
 * installed apps, URLs, the dialer and Custom Tabs. Every launched intent gets
 * FLAG_ACTIVITY_NEW_TASK, which startActivity needs when the context is not an Activity. openUrl
 * chains into openStoreListing and openWebUrl when an intent: URL can't be handled directly.
 */
package velrato.android.common.presentation.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.logging.Logger
import velrato.android.virtuagym.pro.lasalle45.R
import java.net.URISyntaxException
import java.util.Locale
import javax.inject.Inject
import kotlin.jvm.JvmOverloads

class ExternalActionHandler @Inject constructor() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * JvmOverloads generates Java overloads taking one, two or three arguments, matching the null
     * defaults.
     */
    @JvmOverloads
    fun sendEmail(
        emailAddress: String,
        subject: String? = null,
        text: String? = null,
    ) {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The message/rfc822 type narrows resolution to apps that handle email messages.
        emailIntent.type = "message/rfc822"
        if (subject != null) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        if (text != null) {
            emailIntent.putExtra(Intent.EXTRA_TEXT, text)
        }

        val resolveInfos = context.packageManager.queryIntentActivities(emailIntent, 0)
        var resolveInfo: ResolveInfo? = null
        // Each matching composer overwrites the previous one, so the last match in query order
        // wins; with no match the intent stays implicit.
        for (ri in resolveInfos) {
            // prefer official GMail app
            if (ri.activityInfo.packageName.endsWith(".gm") || ri.activityInfo.name.toLowerCase(Locale.ENGLISH).contains("gmail") || ri.activityInfo.packageName.contains("inbox")) {
                resolveInfo = ri
            }
        }
        if (resolveInfo != null) {
            emailIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
        }
        try {
            context.startActivity(emailIntent)
        } catch (exception: Exception) {
            Toast.makeText(context, "No email application found", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns false on NameNotFoundException; it uses the context argument, not the injected
     * field.
     */
    fun isPackageInstalled(
        context: Context,
        packageName: String,
    ): Boolean {
        val pm = context.packageManager
        return try {
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun openStoreListing(appId: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW)
        val address = if (isPackageInstalled(context, "com.google.vending")) {
            "market://details?id="
        } else {
            "https://play.google.com/store/apps/details?id="
        }
        val uri = Uri.parse("$address$appId")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = uri
        context.startActivity(intent)
        return isPackageInstalled(context, "com.google.vending")
    }

    /**
     * An installed app without a launch intent does nothing; an uninstalled one opens its store
     * listing.
     */
    fun openApp(appId: String) {
        if (isPackageInstalled(context, appId)) {
            if (isPackageInstalled(context, appId)) {
                val launchIntent = context.packageManager.getLaunchIntentForPackage(appId)
                launchIntent?.let {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launchIntent)
                }
            }
        } else {
            // store listing
            openStoreListing(appId)
        }
    }

    /**
     * Tries, in order, any ACTION_VIEW handler, then for intent: URLs the parsed intent, its
     * browser_fallback_url, or the package's store listing; other unresolvable URLs are ignored.
     */
    fun openUrl(url: String) {
        val uri = Uri.parse(url)
        // Try to run an implicit intent first
        val packageManager = context.packageManager
        val implicitIntent = Intent(Intent.ACTION_VIEW)
            .setData(uri)
        val componentName = implicitIntent.resolveActivity(packageManager)

        // If the component is found the intent can be handled
        if (componentName != null) {
            implicitIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(implicitIntent)
        } else if (url.startsWith("intent:")) {
            // Try parsing the schema if the component isn't found
            try {
                val fallbackIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                fallbackIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                // Clearing these makes the parsed intent resolve only by action, data, category
                // and package.
                fallbackIntent.component = null
                fallbackIntent.selector = null
                fallbackIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                val packageName = fallbackIntent.getPackage()
                // Check if the package is installed
                if (packageName != null && isPackageInstalled(context, packageName)) {
                    // If it really is installed, launch the parsed intent
                    context.startActivity(fallbackIntent)
                } else {
                    // Otherwise check the fallback URL
                    val fallbackUrl = fallbackIntent.getStringExtra("browser_fallback_url")
                    // With neither an installed package nor a fallback URL, nothing launches
                    // unless a package name exists.
                    if (fallbackUrl == null) {
                        // or if that's not available take the user to the store listing page
                        fallbackIntent.getPackage()?.let { openStoreListing(it) }
                    } else {
                        this.openWebUrl(fallbackUrl)
                    }
                }
            } catch (e: URISyntaxException) {
                Logger.logException(e)
            } catch (e: ActivityNotFoundException) {
                Logger.logException(e)
            }
        }
    }

    fun dialPhone(phoneNumber: String?) {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        val uri = Uri.parse(String.format("tel: %s", phoneNumber))
        val intent = Intent(Intent.ACTION_DIAL)
            .setData(uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun openWebUrl(url: String) {
        var uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW)
        if (uri.scheme == null) {
            uri = Uri.parse("http://$url")
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent.setData(uri))
        } catch (e: Exception) {
            Logger.error("Invalid url is passed : $url")
        }
    }

    fun openCustomTab(url: String) {
        val builder = CustomTabsIntent.Builder()
        // The URL is logged to analytics first; the animation pairs match the ActivityTransition
        // entries.
        firebaseAnalyticsInteractor.logWebPage(url)
        builder.setShowTitle(true)
        builder.enableUrlBarHiding()

        builder.setStartAnimations(
            context,
            R.anim.push_in_from_right,
            R.anim.push_out_to_background_right,
        )
        builder.setExitAnimations(
            context,
            R.anim.push_in_from_background_right,
            R.anim.push_out_to_right,
        )
        val customTabsIntent = builder.build()
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    companion object {

    }
}
