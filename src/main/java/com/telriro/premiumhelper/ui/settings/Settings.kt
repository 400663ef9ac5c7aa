package com.telriro.premiumhelper.ui.settings

import android.os.Bundle
import androidx.core.os.bundleOf
import com.telriro.premiumhelper.BuildConfig
import com.telriro.premiumhelper.PremiumHelper

object Settings {

    /**
     * What the settings screen shows; it travels to the screen as a Bundle.
     */
    class Config(val supportEmail: String) {

        fun asBundle(): Bundle = bundleOf(SUPPORT_EMAIL to supportEmail)

        /**
         * Builds the config from the premium helper's configuration.
         */
        class Builder {
            fun build() = Config(PremiumHelper.getInstance().configuration[BuildConfig.PH_SUPPORT_EMAIL])
        }

        companion object {
            const val SUPPORT_EMAIL = "support_email"
        }
    }
}
