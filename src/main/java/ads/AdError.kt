/*
 * Reasons a fullscreen ad was not shown: fixed cases as single objects with set messages, and
 * Generic for any other text.
 */
package ads

/**
 * Why a fullscreen ad was not shown.
 */
sealed class AdError(val message: String) {
    data object AdTypeForbidden : AdError("Ad type forbidden by configuration")
    data object AdFraud : AdError("No ad loaded")
    data object Capping : AdError("Capping time not passed")
    data object InBackground : AdError("App is in background")
    data object BackgroundThreshold : AdError("Background threshold time not passed")
    data object PremiumUser : AdError("User has an active purchase")
    data object Unknown : AdError("Unknown error")
    class Generic(val description: String) : AdError(description)

    companion object {
        /**
         * Uses the exception's message, or its toString when the message is null.
         */
        fun from(e: Exception): AdError = Generic(e.message ?: e.toString())
    }
}
