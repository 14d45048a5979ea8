package util

/** A code may hold letters, digits and dashes only. */
fun isInvalidInput(code: String): Boolean = !code.matches(Regex("[\\p{L}\\p{N}-]*"))
