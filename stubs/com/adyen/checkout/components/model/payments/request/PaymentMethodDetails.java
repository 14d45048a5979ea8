// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: the details of the way the shopper pays, sent
// to the server as JSON. The stand-in's details carry their type alone.
package com.adyen.checkout.components.model.payments.request;

import com.adyen.checkout.core.model.ModelObject;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PaymentMethodDetails extends ModelObject {

    public static final Serializer<PaymentMethodDetails> SERIALIZER = new Serializer<PaymentMethodDetails>() {
        @Override
        public JSONObject serialize(PaymentMethodDetails modelObject) {
            try {
                return new JSONObject().putOpt("type", modelObject.type);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public PaymentMethodDetails deserialize(JSONObject jsonObject) {
            String type = jsonObject.optString("type", "");
            switch (type) {
                case CardPaymentMethod.PAYMENT_METHOD_TYPE:
                    return new CardPaymentMethod();
                case BlikPaymentMethod.PAYMENT_METHOD_TYPE:
                    return new BlikPaymentMethod();
                case IdealPaymentMethod.PAYMENT_METHOD_TYPE:
                    return new IdealPaymentMethod();
                case MBWayPaymentMethod.PAYMENT_METHOD_TYPE:
                    return new MBWayPaymentMethod();
                case GooglePayPaymentMethod.PAYMENT_METHOD_TYPE:
                    return new GooglePayPaymentMethod();
                default:
                    throw new IllegalArgumentException("Unknown payment method type: " + type);
            }
        }
    };

    private final String type;

    protected PaymentMethodDetails(String type) {
        this.type = type;
    }
}
