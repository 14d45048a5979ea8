// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the reader and writer of its JSON models.
package com.adyen.checkout.core.model;

import org.json.JSONObject;

public abstract class ModelObject {

    /** Reads and writes one kind of model as JSON. */
    public interface Serializer<T> {
        JSONObject serialize(T modelObject);

        T deserialize(JSONObject jsonObject);
    }
}
