// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:qr-code), a payment provider's
// SDK that the registry does not serve: the component that handles the QR code action. It handles
// none, so it hands on no result and a payment that needs it stays unpaid.
package com.adyen.checkout.qrcode;

import com.adyen.checkout.components.base.BaseActionComponent;

public class QRCodeComponent extends BaseActionComponent {
}
