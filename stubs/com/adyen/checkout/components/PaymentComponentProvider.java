// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: makes a payment component for a payment method.
package com.adyen.checkout.components;

import androidx.lifecycle.ViewModelStoreOwner;
import com.adyen.checkout.components.base.Configuration;
import com.adyen.checkout.components.model.paymentmethods.PaymentMethod;

public interface PaymentComponentProvider<ComponentT, ConfigurationT extends Configuration> {
    ComponentT get(ViewModelStoreOwner owner, PaymentMethod paymentMethod, ConfigurationT configuration);
}
