/*
 * Runnable that passes the stored enabled flag to the owner presenter's setLoading when run; a
 * null owner makes checkNotNullParameter throw at run time.
 */
package app.main;

public final class OwnerToggleRunnable implements Runnable {
    public final MainPresenter owner;
    public final boolean enabled;

    public OwnerToggleRunnable(MainPresenter owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        MainPresenter this$0 = this.owner;
        boolean $enabled = this.enabled;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.setLoading($enabled);
    }
}
