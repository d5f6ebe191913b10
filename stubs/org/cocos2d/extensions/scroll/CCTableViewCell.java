// Stand-in for cocos2d-android's CCTableViewCell: a node holding one row of a CCTableView.
package org.cocos2d.extensions.scroll;

import org.cocos2d.nodes.CCNode;

public class CCTableViewCell extends CCNode {
}
