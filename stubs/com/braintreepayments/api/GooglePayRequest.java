// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:google-pay), a payment
// provider's SDK that the registry does not serve: a Google Pay payment request.
package com.braintreepayments.api;

import com.google.android.gms.wallet.TransactionInfo;

public class GooglePayRequest {
    private TransactionInfo transactionInfo;

    public void setTransactionInfo(TransactionInfo transactionInfo) {
        this.transactionInfo = transactionInfo;
    }

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
}
