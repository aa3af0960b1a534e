package src.ui.widget.render.source;

/**
 * Something a RenderedWidget was drawn from.
 */
public interface Renderable {
}
