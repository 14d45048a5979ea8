/*
 * A single no-argument callback; InjectionContextListener calls it to perform the activity's
 * injection.
 */
package app.solbenia;

public interface ActivityInjector {
  void inject();
}
