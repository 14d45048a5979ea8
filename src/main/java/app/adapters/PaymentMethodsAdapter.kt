package app.adapters

/** The checkout sheet's list of payment options; the sheet only keeps a reference to it. */
class PaymentMethodsAdapter
