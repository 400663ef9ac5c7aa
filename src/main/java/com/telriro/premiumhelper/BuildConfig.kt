/*
 * Declares each premium-helper setting as a ConfigParam that pairs its stored key with its
 * fallback value. Configuration's get reads these, and each default's type is the type that get
 * returns for that key.
 */
package com.telriro.premiumhelper

import ads.AdType
import com.telriro.premiumhelper.configuration.ConfigParam

/**
 * The premium helper's configuration keys with their default values.
 */
object BuildConfig {
    val PH_SUPPORT_EMAIL = ConfigParam("support_email", "support@example.com")
    val PH_SUPPORT_VIP_EMAIL = ConfigParam("support_vip_email", "vip.support@example.com")
    val PH_PRIVACY_POLICY_URL = ConfigParam("privacy_policy_url", "https://example.com/privacy")
    val PH_TERMS_CONDITIONS_URL = ConfigParam("terms_conditions_url", "https://example.com/terms")
    val PH_RATE_US_COUNT = ConfigParam("rate_us_count", 3)
    val PH_CONSENT_REQUEST_ENABLED = ConfigParam("consent_request_enabled", true)
    val PH_CAMPAIGN_ATTRIBUTION_ENABLED = ConfigParam("campaign_attribution_enabled", false)
    val PH_CAMPAIGN_ATTRIBUTION_LINK = ConfigParam("campaign_attribution_link", "")
    val PH_ATTRIBUTION_URL = ConfigParam("attribution_url", "https://www.googleadservices.com/")
    val PH_PUBLIC_IP_URL = ConfigParam("public_ip_url", "https://api.ipify.org")
    /**
     * Every AdType name in lower case, joined by commas. isAdAllowed splits this string on commas,
     * so by default every type is allowed.
     */
    val PH_ALLOWED_AD_TYPES = ConfigParam("allowed_ad_types", AdType.entries.joinToString(",") { it.name.lowercase() })
    /**
     * Configuration.AdsProvider names ADMOB and APPLOVIN; this default is a plain string.
     */
    val PH_ADS_PROVIDER = ConfigParam("ads_provider", "admob")
    val PH_INTERSTITIAL_CAPPING_TYPE = ConfigParam("interstitial_capping_type", "session")
    /**
     * Like the threshold below, a Long literal, so get returns a Long for these keys.
     */
    val PH_INTERSTITIAL_CAPPING_SECONDS = ConfigParam("interstitial_capping_seconds", 60L)
    val PH_BACKGROUND_INTERSTITIAL_THRESHOLD = ConfigParam("background_interstitial_threshold", 10_000L)
    val PH_PREVENT_AD_FRAUD = ConfigParam("prevent_ad_fraud", true)
}
