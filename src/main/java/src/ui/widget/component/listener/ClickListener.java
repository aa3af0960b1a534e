package src.ui.widget.component.listener;

/**
 * A listener a widget holds (Widget.setClickListener); the client reads it back only.
 */
public interface ClickListener {
}
