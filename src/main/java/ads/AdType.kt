/*
 * Fullscreen ad types; FullscreenAdManager lowercases the name into its unit and event keys.
 */
package ads

enum class AdType { INTERSTITIAL }
