/*
 * Abstract Dagger module holding the application context. Subclasses supply the requesters,
 * cleaner, package, prefs mapper and session handler, while three open methods supply brand
 * colours, each wrapping a lambda that calls that colour type's resolveColor with the context.
 */
package velrato.android.common.injection.module

import android.content.Context
import dagger.Module
import velrato.android.common.data.AppPackage
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.domain.api.access.requester.IAccessRequester
import velrato.android.common.domain.api.club.requester.IClubRequester
import velrato.android.common.domain.api.user.requester.IUserRequester
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.domain.branding.PrimaryDarkColor
import velrato.android.common.domain.cleaner.Cleaner
import velrato.android.common.domain.prefs.IClubPrefsDataMapper

@Module
abstract class ApplicationModule(val context: Context) {

    /**
     * Four abstract providers return nullable types, so a subclass may return null for the access,
     * club and user requesters and the prefs mapper, and callers must handle that.
     */
    abstract fun accessRequester(): IAccessRequester?

    abstract fun cleaner(): Cleaner

    abstract fun appPackage(): AppPackage

    abstract fun clubPrefsDataMapper(): IClubPrefsDataMapper?

    abstract fun clubRequester(): IClubRequester?

    abstract fun sessionHandler(): SessionHandler

    abstract fun userRequester(): IUserRequester?

    open fun primaryColor(): PrimaryColor = PrimaryColor { PrimaryColor.resolveColor(context) }

    open fun accentColor(): AccentColor = AccentColor { AccentColor.resolveColor(context) }

    open fun primaryDarkColor(): PrimaryDarkColor = PrimaryDarkColor { PrimaryDarkColor.resolveColor(context) }
}
