// Stand-in for cocos2d-android's CCTableViewSpriteCell: a table cell for sprites and labels.
package org.cocos2d.extensions.scroll;

public class CCTableViewSpriteCell extends CCTableViewCell {
}
