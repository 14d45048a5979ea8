package app.ui

import androidx.fragment.app.DialogFragment

/**
 * The consent dialog's detail sheet for one consent option (argument "Details"), shown over the
 * consent dialog; its close click dismisses it (ActionClickListener kind 0).
 */
class CookiesDetailFragment : DialogFragment()
