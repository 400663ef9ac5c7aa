// Stand-in for the Google Play billing service, which can't be had here. It sells nothing: its
// purchase flow answers unpaid, and only a test's own call to recordPurchase records a purchase.
package billing

import android.app.Activity

class PlayBilling(private val onPurchasesUpdated: (List<String>) -> Unit) {

    class Product(
        val id: String,
        val price: String,
        val fullPrice: String,
        val freeTrialDays: Int,
        val isSubscription: Boolean
    )

    private val purchases = mutableListOf<String>()

    fun queryPurchases(): List<String> = purchases.toList()

    /**
     * Every product is a subscription with a 3-day trial, at half its full price.
     */
    fun queryProduct(productId: String) = Product(productId, "$4.99", "$9.99", 3, true)

    /**
     * Answers unpaid: no purchase is made.
     */
    fun launchPurchaseFlow(activity: Activity, productId: String): Boolean = false

    fun recordPurchase(productId: String) {
        purchases += productId
        onPurchasesUpdated(queryPurchases())
    }
}
