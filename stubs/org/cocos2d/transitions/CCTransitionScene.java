// Stand-in for cocos2d-android's CCTransitionScene: no animation; when it enters, the director runs its scene in its place.
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class CCTransitionScene extends CCScene {
	protected final CCScene inScene;

	protected CCTransitionScene(float duration, CCScene scene) {
		inScene = scene;
	}

	@Override
	public void onEnter() {
		CCDirector.sharedDirector().replaceScene(inScene);
	}
}
