package app.login.terms

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The base of the login flow's bottom sheets. */
abstract class BottomSheetBase : BottomSheetDialogFragment()
