// Stand-in for cocos2d-android's CCTextureCache: loads each asset image once, reading its size from the image's header.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class CCTextureCache {
	private static CCTextureCache shared;

	private final HashMap<String, CCTexture2D> textures = new HashMap<>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null)
			shared = new CCTextureCache();
		return shared;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D texture = textures.get(path);
		if (texture != null)
			return texture;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Only the header is decoded, for the size; cocos2d-android loads the whole bitmap into a
		// GL texture.
		options.inJustDecodeBounds = true;
		try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("no image " + path + " in the assets", e);
		}
		texture = new CCTexture2D(path, options.outWidth, options.outHeight);
		textures.put(path, texture);
		return texture;
	}
}
