// Stand-in for cocos2d-android's CCTableView: a vertical scroll view whose container holds the rows its data source
// gives, one cell size apart. No drawing.
package org.cocos2d.extensions.scroll;

import org.cocos2d.types.CGSize;

public class CCTableView extends CCScrollView {
	public CCTableViewDelegate tDelegate;
	public CCTableViewDataSource dataSource;
	private int verticalFillOrder;

	protected CCTableView(CCTableViewDataSource dataSource, CGSize size) {
		super(size);
		this.dataSource = dataSource;
		direction = 1;
	}

	public static CCTableView view(CCTableViewDataSource dataSource, CGSize size) {
		return new CCTableView(dataSource, size);
	}

	/** 1 puts index 0 at the top; otherwise index 0 is at the bottom. */
	public void setVerticalFillOrder(int order) {
		verticalFillOrder = order;
	}

	/** Drops the rows and asks the data source for them again. */
	public void reloadData() {
		container.removeAllChildren(true);
		int count = dataSource.numberOfCellsInTableView(this);
		CGSize cellSize = dataSource.cellSizeForTable(this);
		setContentSize(CGSize.make(cellSize.width, cellSize.height * count));
		for (int i = 0; i < count; i++) {
			CCTableViewCell cell = dataSource.tableCellAtIndex(this, i);
			cell.setPosition(0, cellSize.height * (verticalFillOrder == 1 ? count - 1 - i : i));
			container.addChild(cell);
		}
	}

	/** A cell to reuse: none here, the table is filled once. */
	public CCTableViewCell dequeueCell() {
		return null;
	}
}
