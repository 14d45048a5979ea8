package usermanager;

import config.StringUtils;

import order.dao.UserManager;

/**
 * Provides the UserManager singleton to the component.
 */
public final class UserManagerProvider {
    private UserManagerProvider() {
    }

    public static UserManager provide(StringUtils module) {
        return UserManager.INSTANCE;
    }
}
