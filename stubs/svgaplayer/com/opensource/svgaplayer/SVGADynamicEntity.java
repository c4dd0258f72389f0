/** Stand-in for SVGAPlayer 2.x (not served): per-play replacements for an animation's images and texts; none are applied here. */
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
}
