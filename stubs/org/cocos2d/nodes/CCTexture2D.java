// Stand-in for cocos2d-android's CCTexture2D: an image of the app's assets by its path and pixel size; no GL texture.
package org.cocos2d.nodes;

public class CCTexture2D {
	public final String path;
	public final int width, height;

	public CCTexture2D(String path, int width, int height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}
}
