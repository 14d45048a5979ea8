package app.deeplink;

/**
 * The activity component's injector of DeepLinkActivity (it has no injected fields); the component
 * is cast to it once the activity's context is available.
 */
public interface DeepLinkInjector {
    void inject();
}
