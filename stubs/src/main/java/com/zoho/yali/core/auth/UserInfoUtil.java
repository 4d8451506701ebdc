package com.zoho.yali.core.auth;

import java.util.Set;

/**
 * Stand-in for the framework: the roles of the user whose request the current thread serves.
 */
public final class UserInfoUtil {
    private static final ThreadLocal<Set<String>> CURRENT_USER_ROLES = ThreadLocal.withInitial(Set::of);

    private UserInfoUtil() {
    }

    public static void setCurrentUserRoles(final Set<String> roles) {
        CURRENT_USER_ROLES.set(roles);
    }

    public static boolean hasRole(final String role) {
        return CURRENT_USER_ROLES.get().contains(role);
    }
}
