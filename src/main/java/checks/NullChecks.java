package checks;

/** The null checks that compiled Kotlin makes at its Java borders, as the decompiled Java calls them. */
public final class NullChecks {

    private NullChecks() {
    }

    /** Throws when the parameter [name] was handed null. */
    public static void parameterNotNull(String name, Object value) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws when the expression [expression] gave null. */
    public static void expressionNotNull(String expression, Object value) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }
}
