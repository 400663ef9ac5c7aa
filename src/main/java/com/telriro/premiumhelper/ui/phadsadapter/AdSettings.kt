package com.telriro.premiumhelper.ui.phadsadapter

/**
 * Where a PhAdsAdapter puts its ads (after every [repeatInterval] items, one per screen, or at
 * [fixedAdPositions]) and which kind it shows.
 */
class AdSettings(
    val adMode: AdMode = AdMode.REPEAT,
    val adType: PhAdsAdapter.AdType = PhAdsAdapter.AdType.NATIVE,
    val repeatInterval: Int = AdLoader.DEFAULT_REPEAT_INTERVAL,
    val oneAdPerScreen: Boolean = adMode == AdMode.ONE_PER_SCREEN,
    val fixedAdPositions: Set<Int> = emptySet()
) {
    enum class AdMode(val type: Int) { REPEAT(0), ONE_PER_SCREEN(1), FIXED_POSITIONS(2) }
}

/** Told when the preloaded ads are ready. */
interface AdListener {
    fun onAdsLoaded()
}
