/*
 * Share-specific scheme type that adds nothing to DHScheme.
 */
package com.dh.share.config;

import com.dh.framework.config.DHScheme;

public class ShareScheme extends DHScheme {
}
