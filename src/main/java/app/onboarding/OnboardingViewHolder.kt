package app.onboarding

import androidx.recyclerview.widget.RecyclerView
import app.bindings.OnboardingViewBinding

/** Holds one onboarding page. */
class OnboardingViewHolder(val binding: OnboardingViewBinding) : RecyclerView.ViewHolder(binding.root)
