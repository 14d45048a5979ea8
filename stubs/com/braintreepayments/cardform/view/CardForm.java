// Stands in for Braintree's card-form library (com.braintreepayments:card-form), which the
// registry does not serve: a vertical form of plain text fields for the required card details,
// reporting on every change whether they are valid.
package com.braintreepayments.cardform.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.braintreepayments.cardform.OnCardFormValidListener;

/**
 * Builds a vertical column of plain text fields, one for each detail flagged by the chained
 * setters before setup(), and after every edit to any field tells the listener whether all
 * required fields pass isValid's format checks. Fields that are not required stay null and read as
 * empty strings, and the card number comes back without spaces. The card-number icon is
 * remembered, so it is applied again when setup() rebuilds the fields.
 */
public class CardForm extends LinearLayout {
    private boolean cardRequired;
    private boolean expirationRequired;
    private boolean cvvRequired;
    private boolean postalCodeRequired;
    private boolean mobileNumberRequired;
    private EditText cardNumber;
    private EditText expirationMonth;
    private EditText expirationYear;
    private EditText cvv;
    private EditText postalCode;
    private EditText mobileNumber;
    private int cardNumberIcon;
    private OnCardFormValidListener validListener;

    public CardForm(Context context) {
        this(context, null);
    }

    public CardForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public CardForm cardRequired(boolean required) {
        cardRequired = required;
        return this;
    }

    public CardForm expirationRequired(boolean required) {
        expirationRequired = required;
        return this;
    }

    public CardForm cvvRequired(boolean required) {
        cvvRequired = required;
        return this;
    }

    public CardForm postalCodeRequired(boolean required) {
        postalCodeRequired = required;
        return this;
    }

    public CardForm mobileNumberRequired(boolean required) {
        mobileNumberRequired = required;
        return this;
    }

    /** Builds the fields of the required details; a second call builds them anew. */
    public void setup(FragmentActivity activity) {
        removeAllViews();
        cardNumber = cardRequired ? addField("Card number", InputType.TYPE_CLASS_NUMBER) : null;
        expirationMonth = expirationRequired ? addField("Expiry month (MM)", InputType.TYPE_CLASS_NUMBER) : null;
        expirationYear = expirationRequired ? addField("Expiry year (YY)", InputType.TYPE_CLASS_NUMBER) : null;
        cvv = cvvRequired ? addField("CVV", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD) : null;
        postalCode = postalCodeRequired ? addField("Postal code", InputType.TYPE_CLASS_TEXT) : null;
        mobileNumber = mobileNumberRequired ? addField("Mobile number", InputType.TYPE_CLASS_PHONE) : null;
        setCardNumberIcon(cardNumberIcon);
    }

    public void setCardNumberIcon(int resId) {
        cardNumberIcon = resId;
        if (cardNumber != null) {
            cardNumber.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    public void setOnCardFormValidListener(OnCardFormValidListener listener) {
        validListener = listener;
    }

    public String getCardNumber() {
        return text(cardNumber).replace(" ", "");
    }

    public String getExpirationMonth() {
        return text(expirationMonth);
    }

    public String getExpirationYear() {
        return text(expirationYear);
    }

    public String getCvv() {
        return text(cvv);
    }

    /** Number 12–19 digits, month 1–12, a 2- or 4-digit year, CVV 3–4 digits; other fields non-empty. */
    private boolean isValid() {
        boolean valid = true;
        if (cardRequired) {
            valid = getCardNumber().matches("\\d{12,19}");
        }
        if (expirationRequired) {
            String month = getExpirationMonth();
            valid &= month.matches("\\d{1,2}") && Integer.parseInt(month) >= 1 && Integer.parseInt(month) <= 12;
            valid &= getExpirationYear().matches("\\d{2}|\\d{4}");
        }
        if (cvvRequired) {
            valid &= getCvv().matches("\\d{3,4}");
        }
        if (postalCodeRequired) {
            valid &= !text(postalCode).trim().isEmpty();
        }
        if (mobileNumberRequired) {
            valid &= !text(mobileNumber).trim().isEmpty();
        }
        return valid;
    }

    private EditText addField(String hint, int inputType) {
        EditText field = new EditText(getContext());
        field.setHint(hint);
        field.setInputType(inputType);
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (validListener != null) {
                    validListener.onCardFormValid(isValid());
                }
            }
        });
        addView(field, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return field;
    }

    private static String text(EditText field) {
        return field == null ? "" : field.getText().toString();
    }
}
