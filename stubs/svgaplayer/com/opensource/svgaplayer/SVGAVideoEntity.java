/** Stand-in for SVGAPlayer 2.x (not served): the parsed animation; here it only holds the file's bytes (no frames are decoded). */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
