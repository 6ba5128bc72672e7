/*
 * Stand-in for Facebook Audience Network's Ad (com.facebook.ads), which is not served here: the type
 * of every ad the listeners are told about.
 */
package com.facebook.ads;

public interface Ad {
}
