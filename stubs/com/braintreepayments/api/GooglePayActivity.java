// Stands in for Braintree Android SDK 4.x (com.braintreepayments.api:google-pay), a payment
// provider's SDK that the registry does not serve: the activity that would show the Google Pay
// sheet. It shows nothing.
package com.braintreepayments.api;

import android.app.Activity;

public class GooglePayActivity extends Activity {
}
