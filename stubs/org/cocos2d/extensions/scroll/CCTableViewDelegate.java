// Stand-in for cocos2d-android's CCTableViewDelegate: told when a cell of a CCTableView is tapped.
package org.cocos2d.extensions.scroll;

public interface CCTableViewDelegate {
	void tableCellTouched(CCTableView table, CCTableViewCell cell);
}
