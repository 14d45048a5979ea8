package config;

/**
 * The configuration module of the application component: it holds no state, the singletons it provides
 * are reached through UserManagerProvider and EventTrackingProvider.
 */
public final class StringUtils {
}
