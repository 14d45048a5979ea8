// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: a way to pay as the
// server describes it in a payment method's Adyen payload (its type, name and card brands).
package com.adyen.checkout.components.model.paymentmethods;

import com.adyen.checkout.core.model.ModelObject;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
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
    private List<String> brands;

    void read(JSONObject jsonObject) {
        type = jsonObject.optString("type", null);
        name = jsonObject.optString("name", null);
        JSONArray brandArray = jsonObject.optJSONArray("brands");
        if (brandArray != null) {
            brands = new ArrayList<>();
            for (int i = 0; i < brandArray.length(); i++) {
                brands.add(brandArray.optString(i));
            }
        }
    }

    JSONObject toJson() {
        try {
            return new JSONObject().putOpt("type", type).putOpt("name", name)
                    .putOpt("brands", brands == null ? null : new JSONArray(brands));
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

    public List<String> getBrands() {
        return brands;
    }
}
