package src.ui.widget.component.listener;

/**
 * A listener a widget holds (Widget.withCallback); the client reads it back only.
 */
public interface WidgetCallback {
}
