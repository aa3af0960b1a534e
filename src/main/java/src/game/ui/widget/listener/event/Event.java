/*
 * Empty base type; ToggleEvent and FocusEvent2 extend it, so listeners tell events apart with
 * instanceof.
 */
package src.game.ui.widget.listener.event;

public class Event {
}
