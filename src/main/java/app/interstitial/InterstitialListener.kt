package app.interstitial

/**
 * Marks a manager of interstitial ads.
 */
interface InterstitialListener
