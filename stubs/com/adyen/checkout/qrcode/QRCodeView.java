// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:qr-code), a payment provider's SDK
// that the registry does not serve: the view that shows a QR code to pay with. It shows no code and
// makes no payment.
package com.adyen.checkout.qrcode;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class QRCodeView extends LinearLayout {

    public QRCodeView(Context context) {
        super(context);
    }

    /** A click on one of the view's buttons; the stand-in has no code to act on, so nothing happens. */
    public static void a(QRCodeView qrCodeView, View clicked) {
    }
}
