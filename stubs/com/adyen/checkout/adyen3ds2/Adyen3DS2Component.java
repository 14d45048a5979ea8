// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:3ds2), a payment provider's
// SDK that the registry does not serve: the component that handles the 3D Secure 2 action. It handles
// none, so it hands on no result and a payment that needs it stays unpaid.
package com.adyen.checkout.adyen3ds2;

import com.adyen.checkout.components.base.BaseActionComponent;

public class Adyen3DS2Component extends BaseActionComponent {
}
