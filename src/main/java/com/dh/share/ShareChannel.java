/*
 * Groups init/exit and the Activity lifecycle hooks for share channels, adding nothing.
 */
package com.dh.share;

import com.dh.plugin.base.IDHPluginBase;
import com.dh.plugin.base.IDHPluginUI;

public interface ShareChannel extends IDHPluginBase, IDHPluginUI {
}
