// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: a way to pay as the
// server describes it in a payment method's Adyen payload (its type and name).
package com.adyen.checkout.components.model.paymentmethods;

import com.adyen.checkout.core.model.ModelObject;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentMethod extends ModelObject {

    public static final Serializer<PaymentMethod> SERIALIZER = new Serializer<PaymentMethod>() {
        @Override
        public JSONObject serialize(PaymentMethod modelObject) {
            return modelObject.toJson();
        }

        @Override
        public PaymentMethod deserialize(JSONObject jsonObject) {
            PaymentMethod method = new PaymentMethod();
            method.read(jsonObject);
            return method;
        }
    };

    private String type;
    private String name;

    void read(JSONObject jsonObject) {
        type = jsonObject.optString("type", null);
        name = jsonObject.optString("name", null);
    }

    JSONObject toJson() {
        try {
            return new JSONObject().putOpt("type", type).putOpt("name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
