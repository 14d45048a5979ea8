// Stands in for Adyen Checkout for Android 4.x (com.adyen.checkout:card), a payment provider's SDK
// that the registry does not serve: the card brands, named as the provider names them.
package com.adyen.checkout.card.data;

public enum CardType {
    AMERICAN_EXPRESS("amex"),
    BCMC("bcmc"),
    CARTEBANCAIRE("cartebancaire"),
    DINERS("diners"),
    DISCOVER("discover"),
    JCB("jcb"),
    MAESTRO("maestro"),
    MASTERCARD("mc"),
    VISA("visa");

    private final String txVariant;

    CardType(String txVariant) {
        this.txVariant = txVariant;
    }

    /** The card type of a brand name, or null for a brand that has none. */
    public static CardType getByBrandName(String brandName) {
        for (CardType cardType : values()) {
            if (cardType.txVariant.equals(brandName)) {
                return cardType;
            }
        }
        return null;
    }
}
