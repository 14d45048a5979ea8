// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:redirect), a payment provider's
// SDK that the registry does not serve: the component that sends the shopper to a redirect and takes
// them back. It opens no redirect and hands on no result, so a redirect payment stays unpaid.
package com.adyen.checkout.redirect;

import android.content.Intent;
import com.adyen.checkout.components.base.BaseActionComponent;

public class RedirectComponent extends BaseActionComponent {
    public void handleIntent(Intent intent) {
    }
}
