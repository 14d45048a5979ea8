// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:components-core), a payment
// provider's SDK that the registry does not serve: what the provider asks the
// app to do next for a payment (redirect, show a QR code, await …), read by its type.
package com.adyen.checkout.components.model.payments.response;

import com.adyen.checkout.core.model.ModelObject;
import org.json.JSONException;
import org.json.JSONObject;

public class Action extends ModelObject {

    public static final Serializer<Action> SERIALIZER = new Serializer<Action>() {
        @Override
        public JSONObject serialize(Action modelObject) {
            try {
                return new JSONObject().putOpt("type", modelObject.type).putOpt("paymentData", modelObject.paymentData)
                        .putOpt("paymentMethodType", modelObject.paymentMethodType);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Action deserialize(JSONObject jsonObject) {
            String type = jsonObject.optString("type", null);
            Action action = QrCodeAction.ACTION_TYPE.equals(type) ? new QrCodeAction()
                    : AwaitAction.ACTION_TYPE.equals(type) ? new AwaitAction() : new Action();
            action.type = type;
            action.paymentData = jsonObject.optString("paymentData", null);
            action.paymentMethodType = jsonObject.optString("paymentMethodType", null);
            return action;
        }
    };

    private String type;
    private String paymentData;
    private String paymentMethodType;

    public String getType() {
        return type;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }
}
