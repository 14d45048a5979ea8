// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:await), a payment provider's
// SDK that the registry does not serve: the component that handles the await action. It handles
// none, so it hands on no result and a payment that needs it stays unpaid.
package com.adyen.checkout.await;

import com.adyen.checkout.components.base.BaseActionComponent;

public class AwaitComponent extends BaseActionComponent {
}
