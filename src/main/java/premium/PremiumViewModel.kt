/*
 * Builds the premium screen's state from the billing product named in the launching intent, and
 * sends one-shot events through a buffered channel. State stays Loading until onInit replaces it
 * with Content. onCtaClick uses the offer name that onInit stored, so it relies on onInit having
 * run first.
 */
package premium

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The premium offering: the offered product's prices and terms from billing, and the screen's
 * one-shot events.
 */
open class PremiumViewModel : ViewModel() {

    sealed class ViewState {
        object Loading : ViewState()

        /**
         * priceOld is null whenever the full price equals the current price, and ctaText is chosen
         * by whether a free trial exists.
         */
        class Content(
            val priceCurrent: CharSequence?,
            val priceOld: CharSequence?,
            @StringRes val ctaText: Int,
            val isRenewable: Boolean,
            val isTrial: Boolean,
            val privacyUrl: String,
            val termsUrl: String
        ) : ViewState()
    }

    sealed class UiEvent {
        class NavigateTo(val target: Class<*>) : UiEvent()
        object Close : UiEvent()
    }

    var offerName: String = ""
        private set
    val layoutRes: Int = R.layout.ph_activity_premium_offering
    open val isLimitedTime: Boolean = false
    open val isLimitedTimeEnded: Boolean = false

    private val mutableState = MutableLiveData<ViewState>(ViewState.Loading)
    val state: LiveData<ViewState> = mutableState
    /**
     * Nothing in this class changes it after its null start.
     */
    val subtitle: LiveData<CharSequence?> = MutableLiveData(null)

    /**
     * The buffer lets onClose send without a collector waiting, and receiveAsFlow hands each event
     * to just one collector.
     */
    private val eventChannel = Channel<UiEvent>(Channel.BUFFERED)
    val events = eventChannel.receiveAsFlow()

    /**
     * The offering is the one the screen was opened with ([EXTRA_OFFERING]).
     */
    fun onInit(activity: PremiumActivity<*>) {
        val helper = PremiumHelper.getInstance()
        // A missing extra becomes an empty name, and that empty name is what gets queried.
        offerName = activity.intent.getStringExtra(EXTRA_OFFERING).orEmpty()
        val product = helper.billing.queryProduct(offerName)
        // A product with 7 free-trial days gives isTrial true and the start-trial label; 0 days
        // gives the continue label.
        val isTrial = product.freeTrialDays > 0
        // takeIf drops the old price when it matches: fullPrice equal to price leaves priceOld
        // null.
        mutableState.value = ViewState.Content(
            product.price,
            product.fullPrice.takeIf { it != product.price },
            if (isTrial) R.string.ph_start_trial else R.string.ph_continue,
            product.isSubscription,
            isTrial,
            helper.configuration[BuildConfig.PH_PRIVACY_POLICY_URL],
            helper.configuration[BuildConfig.PH_TERMS_CONDITIONS_URL]
        )
    }

    fun onClose() {
        // The send result is ignored; with a buffered channel it fails only when the buffer is
        // full.
        eventChannel.trySend(UiEvent.Close)
    }

    fun onCtaClick(activity: PremiumActivity<*>) {
        PremiumHelper.getInstance().billing.launchPurchaseFlow(activity, offerName)
    }

    companion object {
        const val EXTRA_OFFERING = "offering"
    }
}
