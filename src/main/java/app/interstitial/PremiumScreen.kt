package app.interstitial

/**
 * Marks a premium offering screen.
 */
interface PremiumScreen
