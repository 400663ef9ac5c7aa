/*
 * Names the two triggers for the rate prompt, each with its string name.
 */
package com.telriro.premiumhelper.ui.rate

sealed class RateContext(public val name: String) {
    data object FromRelaunch : RateContext("relaunch")
    data object FromHappyMoment : RateContext("happy_moment")
}
