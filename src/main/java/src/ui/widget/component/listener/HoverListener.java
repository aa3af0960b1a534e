package src.ui.widget.component.listener;

/**
 * A listener a widget holds (Widget.setHoverListener); the client reads it back only.
 */
public interface HoverListener {
}
