// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:card), a payment provider's SDK
// that the registry does not serve: the card component's configuration.
package com.adyen.checkout.card;

import android.content.Context;
import com.adyen.checkout.card.data.CardType;
import com.adyen.checkout.components.base.BaseConfigurationBuilder;
import com.adyen.checkout.components.base.Configuration;

public class CardConfiguration extends Configuration {

    public static final class Builder extends BaseConfigurationBuilder<CardConfiguration> {

        public Builder(Context context, String clientKey) {
            super(context, clientKey);
        }

        public Builder setSupportedCardTypes(CardType... supportedCardTypes) {
            return this;
        }

        public Builder setShowStorePaymentField(boolean showStorePaymentField) {
            return this;
        }

        @Override
        public CardConfiguration build() {
            return new CardConfiguration();
        }
    }
}
