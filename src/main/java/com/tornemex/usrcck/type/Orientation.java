/*
 * Lists the two screen orientations; BstConfig.getIsLandscape gives Portrait unless is_landscape
 * is true.
 */
package com.tornemex.usrcck.type;

public enum Orientation {
    Landscape, Portrait
}
