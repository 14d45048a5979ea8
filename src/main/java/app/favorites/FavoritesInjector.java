package app.favorites;

/**
 * Injects a screen that has nothing to inject; the activity component implements it.
 */
public interface FavoritesInjector {
    void P();
}
