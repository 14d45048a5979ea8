package notification;

/**
 * The notification module of the application component.
 */
public final class NotificationModule {
}
