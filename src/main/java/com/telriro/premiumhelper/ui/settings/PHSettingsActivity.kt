package com.telriro.premiumhelper.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The library's settings screen, showing [PhSettingsFragment] built from the [Settings.Config] in
 * its intent. An app may extend it for a screen of its own type [T].
 */
open class PHSettingsActivity<T : PHSettingsActivity<T>> : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val fragment = PhSettingsFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }

    companion object {
        fun <T : PHSettingsActivity<*>> start(context: Context, config: Settings.Config, activityClass: Class<T>) {
            context.startActivity(Intent(context, activityClass).putExtras(config.asBundle()))
        }
    }
}
