/*
 * Widget subclass that keeps a SpellData reference, fixed at construction and handed back
 * unchanged by getModel.
 */
package src.game.ui.widget;

import src.g.render.Widget;
import src.g.d.charm.spell.SpellData;

public final class ChildWidget extends Widget {
	private final SpellData model;

	public ChildWidget(SpellData data, int id, Widget parent) {
		super(id, parent);
		this.model = data;
	}

	public final SpellData getModel() {
		return model;
	}
}
