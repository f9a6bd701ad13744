/*
 * Called exactly once per requestPortAddress, after a fetch or, when that fails, after a restore
 * from storage.
 */
package com.dh.platform.callback;

import com.dh.platform.entities.DHPlatformPortAddress;

/**
 * type is PlatformMessages.CODE_SUCCESS with the addresses in force, or CODE_FAILURE (-1) with null.
 */
public interface PortAddressCallback {
    void onResult(int type, DHPlatformPortAddress portAddress);
}
