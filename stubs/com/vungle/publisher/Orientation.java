/* Stand-in for Vungle's Orientation (SDK not available as a jar). */
package com.vungle.publisher;

public enum Orientation { matchVideo, autoRotate }
