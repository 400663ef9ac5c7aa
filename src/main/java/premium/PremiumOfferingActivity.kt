package premium

import androidx.lifecycle.ViewModelProvider

/**
 * The app's premium offering screen.
 */
class PremiumOfferingActivity : PremiumActivity<PremiumViewModel>() {
    override val viewModel by lazy { ViewModelProvider(this)[PremiumViewModel::class.java] }
}
