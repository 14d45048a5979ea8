package consent;

/**
 * A module of the application component (the application and utility modules are both instances of it).
 */
public final class ConsentOptions {
}
