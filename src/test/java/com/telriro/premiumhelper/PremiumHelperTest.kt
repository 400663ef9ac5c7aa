package com.telriro.premiumhelper

import app.util.PremiumFacade
import obvevio.apps.calculatoractions.CalculatorActionsApp
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CalculatorActionsApp::class)
class PremiumHelperTest {

    @Test
    fun appStartSetsUpPremiumHelper() {
        assertSame(RuntimeEnvironment.getApplication(), PremiumHelper.getInstance().application)
        assertSame(PremiumHelper.getInstance(), PremiumHelper.instance)
    }

    @Test
    fun purchaseStateIsUnpaidUntilATestRecordsAPurchase() {
        assertFalse(PremiumFacade.isPremium())
        PremiumHelper.getInstance().billing.recordPurchase("main")
        assertTrue(PremiumFacade.isPremium())
    }
}
