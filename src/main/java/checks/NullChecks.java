package checks;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks that compiled Kotlin makes at its Java borders, under the name the decompiled
 * Java calls them by; Kotlin's own Intrinsics does the checking.
 */
public final class NullChecks {

    private NullChecks() {
    }

    /** Throws when the parameter [name] was handed null. */
    public static void parameterNotNull(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Throws when a value that Kotlin asserted non-null (!!) is null. */
    public static void notNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Same as [notNull]. */
    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** Same as [parameterNotNull]. */
    public static void checkParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Same as [expressionNotNull]. */
    public static void checkNotNullValue(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Throws when the expression [expression] gave null. */
    public static void expressionNotNull(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }
}
