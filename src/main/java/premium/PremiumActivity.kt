/*
 * Base screen for premium offers that sets the window theme, hides the system bars, inflates the
 * layout chosen by the view model and styles the shared views. The styling depends on the view
 * model's limited-time flags. After that it renders the view model's LiveData state and subtitle
 * and acts on its event flow by navigating or finishing. The order in onCreate matters: the theme
 * and system bars come before super.onCreate, setContentView comes before any view lookup, and the
 * view model's onInit runs last.
 */
package premium

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.use
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.google.android.material.color.MaterialColors
import com.telriro.premiumhelper.PremiumHelper
import com.telriro.premiumhelper.R
import com.telriro.premiumhelper.util.theme.PHThemeHelper

import analytics.logPremiumOfferingShown
import analytics.logPremiumScreenOpened

import app.interstitial.PremiumScreen

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Base Activity for premium offering screens.
 *
 * Sets up the common views and renders the view model's state and one-shot events.
 */
abstract class PremiumActivity<VM : PremiumViewModel> : AppCompatActivity(), PremiumScreen {

    /**
     * Strongly-typed access to the Activity's view model.
     */
    abstract val viewModel: VM

    // ---- Defaults for common views ----

    val ctaView: TextView? by lazy { findViewById<TextView>(R.id.btnCta) }
    /**
     * Each lazy view caches its first findViewById result, so it must first be read after
     * setContentView. A read before that would keep null for the Activity's whole life.
     */
    val priceCurrentView: TextView? by lazy { findViewById<TextView>(R.id.tvPriceCurrent) }
    val priceOldView: TextView? by lazy { findViewById<TextView>(R.id.tvPriceOld) }

    /**
     * Subtitle/status text. Optional.
     */
    val subtitleView: TextView? by lazy { findViewById<TextView>(R.id.tvSubTitle) }
    val termsView: TextView? by lazy { findViewById<TextView>(R.id.tvTerms) }
    val progressView: View? by lazy { findViewById<View>(R.id.progress) }

    /**
     * Forwards to the view model on each read; nothing is stored here.
     */
    val offerName: String
        get() = viewModel.offerName

    // ---- Lifecycle ----

    fun configureSystemBars() {
        // The theme is set and then the system bars are configured before super.onCreate, so the
        // window and every inflated view pick up the offering theme.
        enableEdgeToEdge()
        // The insets controller hides the status and navigation bars together. With
        // BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, a swipe brings them back only for a short time.
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyOfferTheme()
        configureSystemBars()
        super.onCreate(savedInstanceState)
        // Every setup call below looks up views in this layout, so it has to be inflated first.
        setContentView(viewModel.layoutRes)

        logPremiumScreenOpened(PremiumHelper.getInstance().analytics)

        // These calls read isLimitedTime and isLimitedTimeEnded once, here. A later change to
        // those flags does not restyle the views.
        setupCloseButton()
        updateCrownVisibility()
        updateTitle()
        updateSubtitleStyle()
        applyPriceCurrentStyle()
        applyPriceOldStyle()
        updateOfferInfo()
        setupCtaClick()
        enableTermsLinks()

        // Collect UI state and one-shot events.
        observeViewModel()
        handleUiEvents()

        // Apply the current PH theme, if any.
        val themeHelper = PHThemeHelper(this)
        // A PH theme is bound only when the helper has a current theme; otherwise the offering
        // theme stays as it is.
        themeHelper.currentTheme?.let {
            themeHelper.bindPremiumPhTheme(this, it)
        }

        // Runs after the state observers and the event collector are attached, so whatever onInit
        // emits has a receiver.
        viewModel.onInit(this)
    }

    fun applyOfferTheme() {
        val typedArray = this.obtainStyledAttributes(
            R.style.PhPremiumOfferingTheme,
            intArrayOf(R.attr.premium_offering_style)
        )
        // getResourceId returns the -1 default when the attribute is missing, and takeIf drops 0
        // and -1. In both cases the base PhPremiumOfferingTheme is used.
        val themeAttr = typedArray.getResourceId(0, -1).takeIf { it > 0 }
        setTheme(themeAttr ?: R.style.PhPremiumOfferingTheme)
        typedArray.recycle()
    }

    // ---- Default wiring ----

    /**
     * Subscribes to the UI state and the subtitle text for rendering.
     */
    fun observeViewModel() {
        // Observed with the Activity as owner. A re-created Activity gets the latest state again,
        // so the Content branch runs again and logs the offering as shown again.
        viewModel.state.observe(this) { state ->
            when (state) {
                is PremiumViewModel.ViewState.Loading -> {
                    // Loading only shows the progress view and leaves any prices already shown in
                    // place.
                    progressView?.isVisible = true
                }

                is PremiumViewModel.ViewState.Content -> {
                    priceCurrentView?.text = state.priceCurrent
                    priceOldView?.text = state.priceOld
                    // ctaText is a string resource id, resolved here.
                    ctaView?.text = getString(state.ctaText)
                    termsView?.text = buildTermsText(state)

                    progressView?.isGone = true

                    logPremiumOfferingShown(PremiumHelper.getInstance().analytics)
                }
            }
        }
        // A null subtitle leaves the current text untouched, such as the static text set by
        // updateSubtitleStyle.
        viewModel.subtitle.observe(this) { it?.let { subtitle -> subtitleView?.text = subtitle } }
    }

    /**
     * Handles one-shot events: navigation to another screen and close.
     */
    fun handleUiEvents() {
        // launchIn(lifecycleScope) collects until the Activity is destroyed, not only while it is
        // started. An event can therefore be handled while the screen is in the background.
        viewModel.events.onEach { event ->
            when (event) {
                is PremiumViewModel.UiEvent.NavigateTo -> {
                    startActivity(Intent(this, event.target))
                    // Finishing after the navigation removes the premium screen from the back
                    // stack.
                    finish()
                }

                PremiumViewModel.UiEvent.Close -> finish()
            }
        }.launchIn(lifecycleScope)
    }

    // ---- Defaults for UI ----

    /**
     * Wires the close button and keeps it below the top window insets.
     */
    fun setupCloseButton() {
        // The first child of android.R.id.content is the root of the inflated layout. The method
        // returns early if there is none or the layout has no close button.
        val root = (findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) ?: return
        val closeButton = findViewById<View>(R.id.btnClose) ?: return
        closeButton.setOnClickListener { viewModel.onClose() }
        ViewCompat.setOnApplyWindowInsetsListener(root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars())
            val params = closeButton.layoutParams as ViewGroup.MarginLayoutParams
            // Example: a 63 px top inset plus a 16 px margin dimension gives a 79 px top margin.
            params.topMargin = insets.top + resources.getDimensionPixelSize(R.dimen.ph_premium_close_btn_margin)
            closeButton.layoutParams = params
            // Returning CONSUMED stops the insets from reaching the root's children.
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Hides the crown icon, if present, while a limited-time offer is active.
     */
    fun updateCrownVisibility() {
        val crownView = findViewById<ImageView>(R.id.imvCrown) ?: return
        // This equals !isLimitedTime || isLimitedTimeEnded. The crown is hidden only while the
        // offer is limited-time and has not ended.
        crownView.isVisible = !(!viewModel.isLimitedTimeEnded && viewModel.isLimitedTime)
    }

    /**
     * Updates the headline title for special premium modes (e.g., limited-time offer).
     */
    fun updateTitle() {
        val title = findViewById<TextView>(R.id.tvTitle) ?: return
        if (viewModel.isLimitedTime && !viewModel.isLimitedTimeEnded)
            title.setText(R.string.ph_limited_time_offer)
        else
            title.setText(R.string.ph_start_like_pro)
    }

    /**
     * Updates subtitle text/style based on limited-time state if present.
     */
    fun updateSubtitleStyle() {
        // The limited-time branch sets only the countdown style and leaves the text to the
        // observed subtitle. The other branch also sets a static text, which a later non-null
        // subtitle value replaces.
        val subtitle = subtitleView ?: return
        if (viewModel.isLimitedTime && !viewModel.isLimitedTimeEnded) {
            subtitle.setTextColor(
                MaterialColors.getColor(this, R.attr.premium_offer_countdown_text_color, Color.BLACK)
            )
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 38f)
            // Passing the current typeface with a style keeps the font family and changes only its
            // weight.
            subtitle.setTypeface(subtitle.typeface, Typeface.BOLD)
        } else {
            subtitle.setText(R.string.ph_unlock_all_features)
            subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            subtitle.setTypeface(subtitle.typeface, Typeface.NORMAL)
        }
    }

    /**
     * Makes terms text clickable.
     */
    fun enableTermsLinks() {
        // Without a movement method, the links made from the HTML terms text would not respond to
        // taps.
        termsView?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Strikes through the old price and sizes it depending on limited-time state.
     */
    fun applyPriceOldStyle() {
        val textView = priceOldView ?: return

        // OR-ing adds the strike-through and keeps the other paint flags already set.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        if (viewModel.isLimitedTime && !viewModel.isLimitedTimeEnded) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        } else {
            // Reads the size from the PhPremiumOfferingTheme style, not from the theme applied to
            // the Activity. When the size is missing or not positive, it falls back to 12 sp in
            // pixels: about 24 px at 2.0 density and font scale 1.0.
            val sizePx = obtainStyledAttributes(
                R.style.PhPremiumOfferingTheme,
                intArrayOf(R.attr.premium_offer_text_price_size)
            ).use { typedArray ->
                typedArray.getDimension(0, -1f).takeIf { it > 0 }
                    ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
            }
            // sizePx is already in pixels, so the pixel unit keeps it from being scaled a second
            // time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
        }
    }

    /**
     * Applies either normal or emphasized style to the current price.
     */
    fun applyPriceCurrentStyle() {
        val textView = priceCurrentView ?: return

        if (viewModel.isLimitedTime && !viewModel.isLimitedTimeEnded) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            return
        }

        // Uses the same lookup and 12 sp fallback as the old price, so both prices share one size
        // outside a limited-time offer.
        val sizePx = obtainStyledAttributes(
            R.style.PhPremiumOfferingTheme,
            intArrayOf(R.attr.premium_offer_text_price_size)
        ).use { typedArray ->
            typedArray.getDimension(0, -1f).takeIf { it > 0 }
                ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx)
    }

    /**
     * Shows the one-time offer label during a limited-time offer, hides it otherwise.
     */
    fun updateOfferInfo() {
        // The label is shown only while a limited-time offer is active and has not ended;
        // otherwise it is gone and takes no layout space.
        val infoView = findViewById<TextView>(R.id.tvOfferInfo) ?: return
        if (viewModel.isLimitedTime && !viewModel.isLimitedTimeEnded) {
            infoView.text = getString(R.string.ph_one_time_offer_name)
            infoView.isVisible = true
        } else {
            infoView.isGone = true
        }
    }

    /**
     * Default CTA click handler: delegates to `viewModel.onCtaClick(this)`.
     */
    fun setupCtaClick() {
        val cta = ctaView ?: return
        // Passes the Activity to the view model, so the click handler has the Activity to work
        // with.
        cta.setOnClickListener { viewModel.onCtaClick(this) }
    }

    /**
     * Builds the terms text from the state. A trial gives the HTML terms with the privacy and
     * terms URLs, a space, and the info text. A renewable non-trial gives an empty string, and any
     * other non-trial gives only the info text.
     */
    fun buildTermsText(state: PremiumViewModel.ViewState.Content): CharSequence {
        val rawInfoText = if (state.isRenewable && !state.isTrial) "" else getString(R.string.premium_subscription_info)
        val renewalTermsText = HtmlCompat.fromHtml(getString(R.string.premium_terms_and_conditions, state.privacyUrl, state.termsUrl), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // The separator is added only when the info text is non-empty, so a trial never ends with
        // a stray space.
        val space = if (rawInfoText.isNotEmpty()) " " else ""

        return if (state.isTrial) TextUtils.concat(renewalTermsText, space, rawInfoText) else rawInfoText
    }
}
