package src.g.layout;

import java.util.HashMap;
import java.util.Iterator;

import src.g.render.Widget;
import src.game.ui.widget.listener.ItemListener;

/**
 * Tab strip whose first label is the selected one. Most sizes and colours are fixed defaults, and
 * setPrimary, setContent and setPanels must be called before the tabs are used.
 */
public final class TabbedPanel {

	private ItemListener listener;

	private int tabWidth;

	private int panelWidth;
	private String[] labels;

	private HashMap componentsById = new HashMap();

	private Widget primary, content;
	private Widget header, background, container, border, toggle;

	private int[] toggleIndexes, openToggleIndexes;

	private String[] displayNames;

	private int height, width;

	private int optionTransparency, borderTransparency, backgroundTransparency;

	private int fontIndex;

	private int borderColor;
	private int hoverColor;
	private int textColor;
	private int highlightColor;
	private int backgroundColor;

	/**
	 * Creates a new tabbed panel. Only the width and the labels are taken from
	 * the arguments; all other properties use fixed defaults.
	 * 
	 * @param width
	 *            The width of the panel.
	 * @param labels
	 *            The initial text labels for the tabs.
	 */
	public TabbedPanel(int width, int fontIndex, int panelWidth, int optionTransparency, int tabWidth, int borderColor, int hoverColor, int textColor, int highlightColor, int backgroundColor, int backgroundTransparency, int borderTransparency, int height, String... labels) {

		this.width = width;
		this.height = 18;

		this.borderTransparency = 0;

		this.backgroundColor = 3750201;
		this.backgroundTransparency = 60;

		this.optionTransparency = 0;

		this.borderColor = 44799;
		this.tabWidth = 50;
		this.panelWidth = 150;

		this.fontIndex = 1;

		this.hoverColor = 44799;
		this.textColor = 2524070;
		this.highlightColor = 16777215;

		/**
		 * Label initialization.
		 */
		this.labels = labels;

		// Copy of the labels in their first order. selectTab reorders labels, while this array
		// keeps each label's original position.
		this.displayNames = new String[labels.length];
		for (int i = 0; i < labels.length; i++) {
			this.displayNames[i] = labels[i];
		}
	}

	public final String[] getDisplayNames() {
		return displayNames;
	}

	/**
	 * Sets the main component that represents the current sorting style.
	 * 
	 * @param primary
	 *            The primary component.
	 * @return The tabbed panel.
	 */
	public final TabbedPanel setPrimary(Widget primary) {
		this.primary = primary;
		return this;
	}

	/**
	 * Sets the content of the panel.
	 * 
	 * @param content
	 *            The content in the panel.
	 * @return The tabbed panel.
	 */
	public final TabbedPanel setContent(Widget content) {
		this.content = content;
		return this;
	}

	/**
	 * The index is shifted by one because labels[0] holds the selected label. That label swaps
	 * places with the clicked one, and the clicked widget shows the old selection.
	 */
	public final void selectTab(int index) {
		index++;
		primary.setText(labels[index]);
		String label = labels[0];
		labels[0] = labels[index];
		((Widget) componentsById.get(index)).setText(label);
		labels[index] = label;
		relayout(true);
		if (listener != null)
			listener.onItemSelectedAt(this, findSelectedIndex());
	}

	/**
	 * Returns the original position of the selected label, or -1 if none matches. With duplicate
	 * labels, the first match wins.
	 */
	public final int findSelectedIndex() {
		for (int index = 0; index < displayNames.length; index++) {
			if (displayNames[index].equals(labels[0]))
				return index;
		}
		return -1;
	}

	public final void setListener(ItemListener listener) {
		this.listener = listener;
	}

	public final int getOptionTransparency() {
		return optionTransparency;
	}

	public final int getTabWidth() {
		return tabWidth;
	}

	public final int getBorderColor() {
		return borderColor;
	}

	public final int getPanelWidth() {
		return panelWidth;
	}

	/**
	 * Registers a tabbed panel component.
	 * 
	 * @param id
	 *            The id of the component.
	 * @param component
	 *            The component.
	 */
	public final void registerComponent(int id, Widget component) {
		// Keys are Integer objects, so lookups with an int key find them through autoboxing.
		componentsById.put(new Integer(id), component);
	}

	/**
	 * Sets the panels that combine to make the entirety of the tabbed panel.
	 * 
	 * @param container
	 *            The container of the whole panel.
	 * @param header
	 *            The header row.
	 * @param background
	 *            The header's filled background.
	 * @param border
	 *            The header's border.
	 * @param toggle
	 *            The button that opens and closes the list.
	 */
	public final void setPanels(Widget container, Widget header, Widget background, Widget border, Widget toggle) {
		this.container = container;
		this.header = header;
		this.background = background;
		this.border = border;
		this.toggle = toggle;
	}

	/**
	 * Each call flips the content between shown and hidden.
	 */
	public final void updateLayout() {
		content.setVisible(!content.isVisible());
		if (content.isVisible()) {
			// make content component visible.
			content.setVisible(true);

			// The panels grow by the content height. With height 18 and content 100, the container
			// and header become 118 and the background 218.
			container.setHeight(height + content.getHeight());

			header.setHeight(container.getHeight());
			background.setHeight(container.getHeight() + content.getHeight());
			// Adds the content height to the border's current height.
			border.setHeight(header.getHeight() + border.getHeight() - height);

			// While open, the toggle shows its open frames. relayout puts back the closed ones.
			toggle.indexValue = openToggleIndexes;

			if (listener != null)
				listener.onItemSelected(this);
		} else
			relayout(true);
	}

	/**
	 * Collapses every panel to the base height and hides the content.
	 */
	public final void relayout(boolean primaryTab) {
		content.setVisible(false);

		container.setHeight(height);

		header.setHeight(height);
		background.setHeight(height);
		border.setHeight(height);

		toggle.indexValue = toggleIndexes;

		/*
		 * make all registered components visible once more.
		 */
		Iterator iterator = this.componentsById.values().iterator();
		while (iterator.hasNext()) {
			Widget component = (Widget) iterator.next();
			component.setHidden(false);
		}
	}

	public final void setIndexValues(int[] toggleIndexes, int[] openToggleIndexes) {
		this.toggleIndexes = toggleIndexes;
		this.openToggleIndexes = openToggleIndexes;
	}

	public final int getHighlightColor() {
		return highlightColor;
	}

	public final int getTextColor() {
		return textColor;
	}

	public final int getHoverColor() {
		return hoverColor;
	}

	public final int getFontIndex() {
		return fontIndex;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getBorderTransparency() {
		return borderTransparency;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final int getBackgroundTransparency() {
		return backgroundTransparency;
	}
}
