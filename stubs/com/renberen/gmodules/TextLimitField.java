/* Stand-in for the maker's com.renberen.gmodules.TextLimitField, which can't be had:
   written from its callers in LinxDVI (name prompts limited to 23 characters). */
package com.renberen.gmodules;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** A text field that takes at most a given number of characters; longer input is cut. */
public class TextLimitField extends JTextField {
	static final long serialVersionUID = 1L;

	public TextLimitField(int maxChars) {
		super(new PlainDocument() {
			static final long serialVersionUID = 1L;

			@Override
			public void insertString(int offs, String s, AttributeSet a) throws BadLocationException {
				int room = Math.max(0, maxChars - getLength());
				super.insertString(offs, s != null && s.length() > room ? s.substring(0, room) : s, a);
			}
		}, null, 0);
	}
}
