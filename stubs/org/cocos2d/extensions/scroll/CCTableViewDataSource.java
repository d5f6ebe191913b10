// Stand-in for cocos2d-android's CCTableViewDataSource: what a CCTableView asks for its rows.
package org.cocos2d.extensions.scroll;

import org.cocos2d.types.CGSize;

public interface CCTableViewDataSource {
	CGSize cellSizeForTable(CCTableView table);

	CCTableViewCell tableCellAtIndex(CCTableView table, int idx);

	int numberOfCellsInTableView(CCTableView table);
}
