/*
 * Adapts one Kotlin Function1 to RxJava's Consumer, Play services' OnSuccessListener and the
 * activity result callback, so the same function can be registered with any of them. Each entry
 * point checks that callback is not null and then invokes it with the value it received.
 */
package app.main;


public final class CallbackAdapter implements io.reactivex.functions.Consumer<Object>, com.google.android.gms.tasks.OnSuccessListener<Object>, androidx.activity.result.ActivityResultCallback<Object> {
    /**
     * Chooses a branch in accept only; onSuccess and onActivityResult ignore it.
     */
    public final int kind;
    public final kotlin.jvm.functions.Function1 callback;

    public CallbackAdapter(int kind, kotlin.jvm.functions.Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object object) {
        // All four branches run the same code, so any kind, say 1 or 7, ends with
        // callback.invoke(object).
        switch (kind) {
            case 1: {
                final kotlin.jvm.functions.Function1 $callback = this.callback;
                // The constructor stores callback without a check, so a null function fails here,
                // when a value arrives, rather than at construction.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($callback, "$tmp0");
                $callback.invoke(object);
                return;
            }
            case 2: {
                final kotlin.jvm.functions.Function1 $callback = this.callback;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($callback, "$tmp0");
                $callback.invoke(object);
                return;
            }
            case 3: {
                final kotlin.jvm.functions.Function1 $callback = this.callback;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($callback, "$tmp0");
                $callback.invoke(object);
                return;
            }
            default: {
                final kotlin.jvm.functions.Function1 $callback = this.callback;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($callback, "$tmp0");
                $callback.invoke(object);
                return;
            }
        }
    }

    @Override
    public final void onActivityResult(Object object) {
        kotlin.jvm.functions.Function1 $callback = this.callback;
        // A value that is not an ActivityResult makes this cast throw ClassCastException before
        // callback runs.
        androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) object;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($callback, "$tmp0");
        $callback.invoke(result);
    }

    @Override
    public final void onSuccess(Object object) {
        kotlin.jvm.functions.Function1 $callback = this.callback;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter($callback, "$tmp0");
        $callback.invoke(object);
    }
}
