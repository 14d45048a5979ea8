package androidx.databinding

/**
 * The app's own class under this (obfuscated) name: the target of ActionClickListener's default
 * branch, which only checks it for null. Nothing else names it.
 */
class a_2
