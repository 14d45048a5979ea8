// Stands in for Google Play services Wallet (com.google.android.gms:play-services-wallet), which
// the registry does not serve: the constants the payment sheet uses.
package com.google.android.gms.wallet;

public final class WalletConstants {
    public static final int TOTAL_PRICE_STATUS_FINAL = 3;

    private WalletConstants() {
    }
}
