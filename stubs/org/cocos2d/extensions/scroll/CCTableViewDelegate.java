// Stand-in for cocos2d-android's CCTableViewDelegate: a CCTableView's listener for taps; this stand-in reports none.
package org.cocos2d.extensions.scroll;

public interface CCTableViewDelegate {
	void tableCellTouched(CCTableView table, CCTableViewCell cell);
}
