// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the action that shows a QR
// code to pay with in another app.
package com.adyen.checkout.components.model.payments.response;

public class QrCodeAction extends Action {
    public static final String ACTION_TYPE = "qrCode";
}
