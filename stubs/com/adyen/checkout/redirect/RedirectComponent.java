// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:redirect), a payment provider's
// SDK that the registry does not serve: the component that takes the shopper back from a redirect.
// It hands on no result, so a redirect payment stays unpaid.
package com.adyen.checkout.redirect;

import android.content.Intent;

public class RedirectComponent {
    public void handleIntent(Intent intent) {
    }
}
