/*
 * Component interface with a single method, inject2, which HiltActivityInjector calls on the
 * activity's generated component during first injection.
 */
package app.locationpicker;

public interface LocationPickerInjector {
    void inject2();
}
