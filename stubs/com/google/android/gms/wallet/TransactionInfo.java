// Stands in for Google Play services Wallet (com.google.android.gms:play-services-wallet), which
// the registry does not serve: the price and currency of a Google Pay transaction, checked on
// build() as the library does.
package com.google.android.gms.wallet;

public final class TransactionInfo {
    private String totalPrice;
    private int totalPriceStatus;
    private String currencyCode;

    private TransactionInfo() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public int getTotalPriceStatus() {
        return totalPriceStatus;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public static final class Builder {
        private final TransactionInfo info = new TransactionInfo();

        private Builder() {
        }

        public Builder setTotalPrice(String totalPrice) {
            info.totalPrice = totalPrice;
            return this;
        }

        public Builder setTotalPriceStatus(int totalPriceStatus) {
            info.totalPriceStatus = totalPriceStatus;
            return this;
        }

        public Builder setCurrencyCode(String currencyCode) {
            info.currencyCode = currencyCode;
            return this;
        }

        /** Status 1 (not known) needs no price, 2 (estimated) and 3 (final) need one. */
        public TransactionInfo build() {
            if (info.currencyCode == null) {
                throw new NullPointerException("currencyCode must be set!");
            }
            int status = info.totalPriceStatus;
            if (status < 1 || status > 3) {
                throw new IllegalArgumentException("totalPriceStatus must be set to one of WalletConstants.TotalPriceStatus!");
            }
            if (status != 1 && info.totalPrice == null) {
                throw new NullPointerException("A total price must be set if totalPriceStatus is estimated or final!");
            }
            return info;
        }
    }
}
