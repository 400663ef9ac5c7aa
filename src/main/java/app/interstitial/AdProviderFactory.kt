/*
 * Decides which interstitial ad provider to build from the ads-provider configuration entry. The
 * configured string is upper-cased and matched to the AdsProvider enum. An unrecognised value is
 * logged and the entry's default is parsed in its place. The resulting enum constant is then
 * mapped to an AdMob or an AppLovin provider.
 */
package app.interstitial

import com.telriro.premiumhelper.Analytics
import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.configuration.Configuration
import kotlinx.coroutines.CoroutineScope
import log.Logger
import admob.AdMobProvider
import applovin.AppLovinProvider
import java.util.Locale

internal class AdProviderFactory(
    private val phScope: CoroutineScope,
    private val analytics: Analytics
) {

    fun createProvider(configuration: Configuration): BaseInterstitialProvider<*> {
        val entry = BuildConfig.PH_ADS_PROVIDER
        val value: String = configuration.getValue(configuration, entry.key, entry.default)
        val provider = try {
            // Upper-casing with Locale.ROOT lets a value such as "admob" match ADMOB whatever the
            // device locale is.
            Configuration.AdsProvider.valueOf(value.uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            Logger.e(
                "Invalid remote value for for '${entry.key.javaClass.simpleName}': $value. " +
                    "Returning key's default value."
            )
            Configuration.AdsProvider.valueOf(entry.default.uppercase(Locale.ROOT))
        }
        return when (provider) {
            Configuration.AdsProvider.ADMOB -> AdMobProvider(phScope, configuration, analytics)
            Configuration.AdsProvider.APPLOVIN -> AppLovinProvider(phScope)
        }
    }
}
