/* Stand-in for the Facebook SDK's ShareContent: base of everything a ShareDialog can share. */
package com.facebook.share.model;

public abstract class ShareContent {
}
