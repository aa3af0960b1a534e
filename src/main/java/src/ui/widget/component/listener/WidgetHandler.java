package src.ui.widget.component.listener;

/**
 * A listener a widget holds (Widget.withHandler); the client reads it back only.
 */
public interface WidgetHandler {
}
