package com.telriro.premiumhelper.configuration

import android.content.Context

/**
 * A typed configuration key: [key] names it, [default] is its value unless configured.
 */
class ConfigParam<T>(val key: String, val default: T)

/**
 * The premium helper's configuration: each key of BuildConfig with its value.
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

    operator fun <T> get(param: ConfigParam<T>): T = param.default
}
