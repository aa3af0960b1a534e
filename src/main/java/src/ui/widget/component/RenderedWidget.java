package src.ui.widget.component;

import src.g.render.Widget;
import src.ui.widget.render.source.Renderable;

/**
 * A sprite widget that keeps the source it was rendered from.
 */
public class RenderedWidget extends Widget {
	public final Renderable source;

	public RenderedWidget(Renderable source, int id, Widget parent) {
		super(id, parent);
		this.source = source;
	}
}
