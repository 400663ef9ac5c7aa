package com.telriro.premiumhelper.configuration

import android.content.Context
import ads.AdType
import com.telriro.premiumhelper.BuildConfig

/**
 * A typed configuration key: [key] names it, [default] is its value unless configured.
 */
class ConfigParam<T>(val key: String, val default: T)

/**
 * The premium helper's configuration: each key of BuildConfig with its value, the one stored for
 * this install under the key's name, else its default.
 */
class Configuration(private val context: Context) {

    enum class AdsProvider { ADMOB, APPLOVIN }

    enum class CappingType { SESSION, GLOBAL }

    class AppConfig(val mainActivityClass: Class<*>?, val introActivityClass: Class<*>?)

    /**
     * The main activity is the app's launcher activity; this app has no intro screen.
     */
    val appConfig: AppConfig by lazy {
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component
        AppConfig(launcher?.let { Class.forName(it.className) }, null)
    }

    private val values = context.getSharedPreferences("premium_helper_configuration", Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(param: ConfigParam<T>): T = values.all[param.key] as T? ?: param.default

    fun getValue(configuration: Configuration, key: String, default: String): String =
        configuration.values.getString(key, null) ?: default

    fun isAdAllowed(adType: AdType): Boolean =
        adType.name.lowercase() in get(BuildConfig.PH_ALLOWED_AD_TYPES).split(",")
}
