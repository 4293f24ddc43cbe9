/*
 * Builds the URL for fetching the current user in a club-branded app. It takes the base URL from
 * the superclass and adds the club id, this install's guid and a device name. When a guid of
 * another install to deactivate is given, that is added too.
 */
package velrato.android.virtuagym.domain.api.user.request

import android.net.Uri
import android.os.Build
import android.provider.Settings
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.AppPackage
import velrato.android.common.domain.api.user.request.UserCurrentApiRequestGet

class CMAUserCurrentApiRequestGet(
        appPackage: AppPackage,
        var cmaClubId: Int,
        val deviceGuidToDeactivate: String?
) : UserCurrentApiRequestGet(appPackage) {

    override fun getUrl(): String {
        val url = super.getUrl()
        // Requests for club 24831 are sent with club id 24544 instead
        if (cmaClubId == 24831) {
            // The remapped id is written back to the property, so later reads of cmaClubId also
            // return 24544.
            cmaClubId = 24544
        }
        val uri = Uri.parse(url).buildUpon()
                .appendQueryParameter("branded_app_club_id", cmaClubId.toString())
                .appendQueryParameter("install_guid", InstallGuidProvider.getInstallGuid())
        val bluetoothName: String? = Settings.Secure.getString(VelratoAppBase.instance.contentResolver, "bluetooth_name")
        // Uses the device's Bluetooth name, or Build.MODEL when that setting is null or empty.
        val deviceName = if (bluetoothName.isNullOrEmpty()) Build.MODEL else bluetoothName
        uri.appendQueryParameter("device_name", deviceName)

        // The deactivate parameter is added only when a guid was passed in.
        deviceGuidToDeactivate?.let {
            uri.appendQueryParameter("deactivate_install_guid", deviceGuidToDeactivate)
        }
        return uri.build().toString()
    }
}
