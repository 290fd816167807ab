package com.elbevik.app.sst.common.listener;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Runtime permission results as EasyPermissions hands them to the base activity and fragment.
 */
public interface AppPermissionCallbacks extends EasyPermissions.PermissionCallbacks {
}
