package app.onboarding

import androidx.fragment.app.Fragment

/** The base of the onboarding's fragments. */
abstract class BaseFragment : Fragment()
