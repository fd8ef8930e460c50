package gui;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes at most max characters; longer input is cut.
 */
public class LimitedTextField extends JTextField {

	public LimitedTextField(final int max) {
		setDocument(new PlainDocument() {
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
				// With max 5, length 3 and "abcd" pasted, "ab" is inserted. If the text is already
				// over the limit, nothing is inserted.
				if (str != null && getLength() + str.length() > max)
					str = str.substring(0, Math.max(0, max - getLength()));
				super.insertString(offs, str, a);
			}
		});
	}
}
