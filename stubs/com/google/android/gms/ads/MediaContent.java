/*
 * Stand-in for Google Mobile Ads (old API; no version with it is served). See AdLoader.java.
 */
package com.google.android.gms.ads;

public interface MediaContent {
}
