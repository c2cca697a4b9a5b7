package com.dalsaren.humanos.managers;

import com.dalsaren.humanos.constants.enumPermission;
import com.dalsaren.humanos.databases.Contact;

/**
 * Reads the logged-in user's MobilePermission text, one character per enumPermission at
 * getCharIndex(): '0' none, '1' visible, '2' writable. No profile, no text or a text too short for
 * the index means no permission.
 */
public class PermissionMgr {

    private static final char PERMISSION_NONE = '0';
    private static final char PERMISSION_VISIBLE = '1';
    private static final char PERMISSION_WRITABLE = '2';

    public static boolean isVisible(enumPermission permission) {
        return getPermission(permission) == PERMISSION_VISIBLE;
    }

    public static boolean isWritable(enumPermission permission) {
        return getPermission(permission) == PERMISSION_WRITABLE;
    }

    public static boolean isVisibleOrWritable(enumPermission permission) {
        return isVisible(permission) || isWritable(permission);
    }

    private static char getPermission(enumPermission permission) {
        Contact profile = DBUtils.loadProfile();
        if (profile == null || profile.getMobilePermission() == null) {
            return PERMISSION_NONE;
        }

        String permissions = profile.getMobilePermission();
        int index = permission.getCharIndex();
        if (index < 0 || index >= permissions.length()) {
            return PERMISSION_NONE;
        }
        return permissions.charAt(index);
    }
}
