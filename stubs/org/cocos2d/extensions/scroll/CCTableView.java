// Stand-in for cocos2d-android's CCTableView: a scroll view whose container holds the rows its data source gives,
// one cell size apart; a tap (touch without drag) on a row tells the delegate. No drawing.
package org.cocos2d.extensions.scroll;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCTableView extends CCScrollView {
	public CCTableViewDelegate tDelegate;
	public CCTableViewDataSource dataSource;
	private int verticalFillOrder;
	private final ArrayList<CCTableViewCell> freeCells = new ArrayList<>();

	protected CCTableView(CCTableViewDataSource dataSource, CGSize size) {
		super(size);
		this.dataSource = dataSource;
	}

	public static CCTableView view(CCTableViewDataSource dataSource, CGSize size) {
		return new CCTableView(dataSource, size);
	}

	/** 1 puts index 0 at the top; otherwise index 0 is at the bottom. */
	public void setVerticalFillOrder(int order) {
		verticalFillOrder = order;
	}

	/** Drops the rows (keeping their cells for dequeueCell) and asks the data source for them again. */
	public void reloadData() {
		for (CCNode cell : new ArrayList<>(container.getChildren())) {
			container.removeChild(cell, true);
			freeCells.add((CCTableViewCell) cell);
		}
		int count = dataSource.numberOfCellsInTableView(this);
		CGSize cellSize = dataSource.cellSizeForTable(this);
		setContentSize(CGSize.make(cellSize.width, cellSize.height * count));
		for (int i = 0; i < count; i++) {
			CCTableViewCell cell = dataSource.tableCellAtIndex(this, i);
			cell.setPosition(0, cellSize.height * (verticalFillOrder == 1 ? count - 1 - i : i));
			container.addChild(cell);
		}
	}

	/** A cell of the last rows to reuse, or null. */
	public CCTableViewCell dequeueCell() {
		return freeCells.isEmpty() ? null : freeCells.remove(freeCells.size() - 1);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		super.ccTouchesEnded(event);
		if (dragged || tDelegate == null)
			return true;
		CGPoint p = container.convertTouchToNodeSpace(event);
		CGSize cellSize = dataSource.cellSizeForTable(this);
		for (CCNode cell : container.getChildren())
			if (CGRect.make(cell.getPosition().x, cell.getPosition().y, cellSize.width, cellSize.height).contains(p.x, p.y)) {
				tDelegate.tableCellTouched(this, (CCTableViewCell) cell);
				break;
			}
		return true;
	}
}
