package src.ui.widget.component;

/**
 * A colour effect a widget holds (Widget.setColorEffect); the client reads it back only.
 */
public class ColorEffect {
}
