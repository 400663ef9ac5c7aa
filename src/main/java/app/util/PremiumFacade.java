/*
 * Gives the rest of the app one place to reach the PremiumHelper library, with each static method
 * handing its call to the library's singleton. It covers purchase status, rating moments, the
 * support email, analytics events, sharing the app, premium offerings and the policy pages. No
 * state is kept here, so each result reflects the singleton at the moment of the call.
 */
package app.util;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.telriro.premiumhelper.PremiumHelper;

public class PremiumFacade {

    public static boolean isPremium() {
        return PremiumHelper.getInstance().hasActivePurchase();
    }

    /**
     * Passes -1, and then 1000 when small is true, otherwise 0.
     */
    public static void triggerHappyMoment(AppCompatActivity activity, boolean small) {
        PremiumHelper.getInstance().onHappyMoment(activity,
                -1, small ? 1000 : 0);
    }

    public static void contactSupport(Activity activity) {
        PremiumHelper.getInstance().getContactSupportApi().sendEmail(activity);
    }

    public static void logEvent(String event) {
        PremiumHelper.getInstance().getAnalytics().sendEvent(event);
    }

    public static void shareApp(Context context) {
        PremiumHelper.getInstance().getShareApi().shareApp(context);
    }

    public static void showOffering(Activity activity, String offeringId) {
        PremiumHelper.getInstance().showPremiumOffering(activity, offeringId);
    }

    public static void showPrivacyPolicy(Activity activity) {
        PremiumHelper.getInstance().showPrivacyPolicy(activity);
    }

    public static void showTermsAndConditions(Activity activity) {
        PremiumHelper.getInstance().showTermsAndConditions(activity);
    }
}
