/*
 * A lazily created shared instance turns a name into a new sprite loaded from that name plus .png.
 */
package com.ixratro.sushichefmania.object;

import org.cocos2d.nodes.CCSprite;

public class ResourceManager {

	private static ResourceManager _sharedResourceManager = null;

	public static ResourceManager sharedResourceManager() {
		if (_sharedResourceManager == null)
			_sharedResourceManager = new ResourceManager();
		return _sharedResourceManager;
	}

	// the sprite of assets/<name>.png
	public CCSprite getSpriteWithName(String name) {
		return CCSprite.sprite(name + ".png");
	}
}
