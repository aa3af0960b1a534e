/*
 * Keeps only the last constructor argument, the code, which getCode returns; the other three are
 * not stored.
 */
package src.game.ui.widget.listener.event;

public final class ResultEvent {
	private final int code;

	public ResultEvent(int value2, int value, int value3, int code) {
		this.code = code;
	}

	public final int getCode() {
		return this.code;
	}
}
