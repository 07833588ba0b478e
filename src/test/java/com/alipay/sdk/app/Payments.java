// Test-only switch of the payment stand-in (PayTask): a test may have payments answered as paid.
package com.alipay.sdk.app;

public final class Payments {
    private Payments() {
    }

    public static void answerPaid(boolean paid) {
        PayTask.paidForTests = paid;
    }
}
