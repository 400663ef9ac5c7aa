/*
 * Runs a caller's callback when a fragment resumes visible and differs from the fragment last
 * reported. One module-level callbacks object holds both the listener and that last fragment. Each
 * registration swaps in the new listener, and the last-fragment state is shared across activities.
 */
package com.telriro.premiumhelper.util

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

private val fragmentLifecycleCallbacks =
    object : FragmentManager.FragmentLifecycleCallbacks() {
        var lastFragmentInterstitial: Fragment? = null
        var onFragmentViewCreated: ((Fragment) -> Unit)? = null

        override fun onFragmentResumed(fm: FragmentManager, currentFragment: Fragment) {
            super.onFragmentResumed(fm, currentFragment)
            // Skips the fragment last passed to the listener, so a fragment that resumes again
            // right after being reported is not reported twice.
            if (lastFragmentInterstitial != currentFragment) {
                if (currentFragment.isVisible && currentFragment.userVisibleHint) {
                    onFragmentViewCreated?.invoke(currentFragment)
                    lastFragmentInterstitial = currentFragment
                }
            }
        }
    }

fun Activity.registerFragmentLifecycleCallbacks(onFragmentViewCreated: (Fragment) -> Unit) {
    if (this is FragmentActivity) {
        // Drop any earlier registration of the shared callbacks before registering again
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        supportFragmentManager.apply {
            fragmentLifecycleCallbacks.onFragmentViewCreated = onFragmentViewCreated
            // Passing true also reports child fragments nested at any depth.
            registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)
        }
    }
}
