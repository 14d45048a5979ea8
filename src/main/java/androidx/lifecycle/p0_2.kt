package androidx.lifecycle

// Key typed to a String value.
object p0_2 : n1.a_2.b_2<String>
