/*
 * Keeps the app's fifteen language codes and derives from them the supported device locales and a
 * default locale.
 */
package velrato.android.common.data

import java.util.Locale

object Language {

    /**
     * This is built on first access from every locale the runtime offers, so regional variants
     * such as en_GB pass on their language alone.
     */
    val appSupportedLocales: List<Locale> by lazy {
        val supportedLanguages = mutableListOf<Locale>()
        Locale.getAvailableLocales().forEach { locale ->
            if (isSupportedLanguage(locale)) {
                supportedLanguages.add(locale)
            }
        }

        supportedLanguages
    }

    @JvmStatic
    fun getDefaultLocale(): Locale {
        val defaultLocale = Locale.getDefault()

        // A device set to an unlisted language, such as Japanese, gets English.
        return if (isSupportedLanguage(defaultLocale)) {
            defaultLocale
        } else {
            Locale.ENGLISH
        }
    }

    fun isSupportedLanguage(locale: Locale): Boolean {
        // Only the language code is compared, and country and script are ignored.
        return locale.language in listOf("en", "nl", "de", "es", "fr", "pt", "it", "ru", "tr", "pl", "lt", "lv", "el", "nb", "cs")
    }
}
