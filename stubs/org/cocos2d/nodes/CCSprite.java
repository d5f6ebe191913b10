// Stand-in for cocos2d-android's CCSprite: a node showing a texture; its content size is the texture's; no drawing.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private CCTexture2D texture;

	public CCSprite() {
		setAnchorPoint(0.5f, 0.5f);
	}

	/** A sprite of an image in the app's assets. */
	public static CCSprite sprite(String assetPath) {
		CCSprite sprite = new CCSprite();
		sprite.setTexture(CCTextureCache.sharedTextureCache().addImage(assetPath));
		return sprite;
	}

	public void setTexture(CCTexture2D texture) {
		this.texture = texture;
		// cocos2d-android's setTexture leaves the content size alone.
		setContentSize(CGSize.make(texture.width, texture.height));
	}

	public CCTexture2D getTexture() {
		return texture;
	}
}
