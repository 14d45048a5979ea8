/*
 * Lets a generated component inject dependencies into a ConsentDialogFragment.
 */
package app.ui;

public interface FragmentInjector {
    void inject(ConsentDialogFragment consentDialogFragment);
}
