package src.ui.widget.component;

/**
 * The text box a widget shows once the mouse has rested on it for delay cycles: at (x, y) from the
 * widget, width wide, one line per "\n" (written as a backslash and an n in the interfaces).
 */
public class HoverText {
	public String text;
	public final int x, y, textColor, lines, borderColor, background, width, delay;

	/**
	 * The fourth value is the text colour: every caller passes one there.
	 */
	public HoverText(String text, int x, int y, int textColor, int lines, int borderColor, int background, int width,
			int delay) {
		this.text = text;
		this.x = x;
		this.y = y;
		this.textColor = textColor;
		this.lines = lines;
		this.borderColor = borderColor;
		this.background = background;
		this.width = width;
		this.delay = delay;
	}

	public void setTooltipText(String text) {
		this.text = text;
	}

	public String[] getLines() {
		return text.split("\\\\n|\n");
	}
}
