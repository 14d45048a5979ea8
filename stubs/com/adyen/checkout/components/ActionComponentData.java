// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the result of an action (its details and
// payment data), sent on to the server. The stand-in's components never make one.
package com.adyen.checkout.components;

import com.adyen.checkout.core.model.ModelObject;
import org.json.JSONObject;

public class ActionComponentData extends ModelObject {
    private JSONObject details;
    private String paymentData;

    public JSONObject getDetails() {
        return details;
    }

    public void setDetails(JSONObject details) {
        this.details = details;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public void setPaymentData(String paymentData) {
        this.paymentData = paymentData;
    }
}
