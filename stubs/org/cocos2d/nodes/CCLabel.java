// Stand-in for cocos2d-android's CCLabel: a text with a font and colour; its size is estimated from the text; no drawing.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCSprite {
	private String text;
	private final float fontSize;
	private ccColor3B color = ccColor3B.ccWHITE;

	protected CCLabel(String text, float fontSize) {
		this.fontSize = fontSize;
		setString(text);
	}

	public static CCLabel makeLabel(String text, String fontName, float fontSize) {
		return new CCLabel(text, fontSize);
	}

	/** Sets the text; the size counts each character as 0.6 of the font size wide. */
	public void setString(String text) {
		this.text = text;
		setContentSize(CGSize.make(text.length() * fontSize * 0.6f, fontSize));
	}

	public String getString() {
		return text;
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}

	public ccColor3B getColor() {
		return color;
	}
}
