/*
 * A plain text document that resizes its CommentArea after every insertion or removal, so the box
 * follows its text.
 */
package src.frame;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

final class CommentDocument extends PlainDocument {

	/**
	 * The comment area.
	 */
	private CommentArea comment;

	/**
	 * Constructs the document.
	 * @param comment The comment area.
	 */
	CommentDocument(CommentArea comment) {
		super();
		this.comment = comment;
	}

	@Override
	public final void remove(int offs, int len) throws BadLocationException {
		// The resize runs after the edit so that setSize measures the new text.
		super.remove(offs, len);
		comment.setSize();
	}

	@Override
	public final void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		super.insertString(offs, str, a);
		comment.setSize();
	}

}
