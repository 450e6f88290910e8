// Stand-in for the online payment service's SDK, which can't be had here: no payment is made and
// every payment is answered as not paid. Only a test's own call to setPaidForTests may change that.
package com.payment.gateway;

import android.content.Context;

public class PaymentGateway {

    public interface PaymentCallback {
        void onPaymentResult(boolean paid);
    }

    private static boolean paid = false;

    /** For tests only. */
    public static void setPaidForTests(boolean value) {
        paid = value;
    }

    public static void startPayment(Context context, String amount, String description, PaymentCallback callback) {
        callback.onPaymentResult(paid);
    }
}
