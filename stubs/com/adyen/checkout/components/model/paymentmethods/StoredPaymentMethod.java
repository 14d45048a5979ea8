// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: a card the user has
// stored with the provider, named by its id.
package com.adyen.checkout.components.model.paymentmethods;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredPaymentMethod extends PaymentMethod {

    public static final Serializer<StoredPaymentMethod> SERIALIZER = new Serializer<StoredPaymentMethod>() {
        @Override
        public JSONObject serialize(StoredPaymentMethod modelObject) {
            return modelObject.toJson();
        }

        @Override
        public StoredPaymentMethod deserialize(JSONObject jsonObject) {
            StoredPaymentMethod method = new StoredPaymentMethod();
            method.read(jsonObject);
            return method;
        }
    };

    private String id;

    @Override
    void read(JSONObject jsonObject) {
        super.read(jsonObject);
        id = jsonObject.optString("id", null);
    }

    @Override
    JSONObject toJson() {
        try {
            return super.toJson().putOpt("id", id);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getId() {
        return id;
    }
}
