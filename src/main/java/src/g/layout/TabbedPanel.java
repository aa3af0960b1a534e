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
	private Widget leftPanel, rightPanel, titleBar, bottomPanel, scrollPane;

	private int[] indexValues, sortedIndexValues;

	private String[] displayNames;

	private int height, width;

	private int offsetX, marginX, padding;

	private int selectable;

	private int activeColor;
	private int hoverColor;
	private int textColor;
	private int highlightColor;
	private int borderColor;

	/**
	 * Creates a new tabbed panel. Only the width and the labels are taken from
	 * the arguments; all other properties use fixed defaults.
	 * 
	 * @param width
	 *            The width of the panel.
	 * @param labels
	 *            The initial text labels for the tabs.
	 */
	public TabbedPanel(int width, int selectable, int panelWidth, int offsetX, int tabWidth, int activeColor, int hoverColor, int textColor, int highlightColor, int borderColor, int padding, int marginX, int height, String... labels) {

		this.width = width;
		this.height = 18;

		this.marginX = 0;

		this.borderColor = 3750201;
		this.padding = 60;

		this.offsetX = 0;

		this.activeColor = 44799;
		this.tabWidth = 50;
		this.panelWidth = 150;

		this.selectable = 1;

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

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getTabWidth() {
		return tabWidth;
	}

	public final int getActiveColor() {
		return activeColor;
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
	 * @param titleBar
	 *            The title bar of the panel.
	 * @param leftPanel
	 *            The left panel.
	 * @param rightPanel
	 *            The right panel.
	 * @param bottomPanel
	 *            The bottom panel.
	 * @param scrollPane
	 *            The scroll pane.
	 */
	public final void setPanels(Widget titleBar, Widget leftPanel, Widget rightPanel, Widget bottomPanel, Widget scrollPane) {
		this.titleBar = titleBar;
		this.leftPanel = leftPanel;
		this.rightPanel = rightPanel;
		this.bottomPanel = bottomPanel;
		this.scrollPane = scrollPane;
	}

	/**
	 * Each call flips the content between shown and hidden.
	 */
	public final void updateLayout() {
		content.setVisible(!content.isVisible());
		if (content.isVisible()) {
			TabbedPanel panel = this;
			// make content component visible.
			content.setVisible(true);

			// The panels grow by the content height. With height 18 and content 100, the title bar
			// and left panel become 118 and the right panel 218.
			panel.titleBar.setHeight(panel.height + panel.content.getHeight());

			panel.leftPanel.setHeight(panel.titleBar.getHeight());
			panel.rightPanel.setHeight(panel.titleBar.getHeight() + panel.content.getHeight());
			// Adds the content height to the bottom panel's current height.
			panel.bottomPanel.setHeight(panel.leftPanel.getHeight() + panel.bottomPanel.getHeight() - panel.height);

			// While open, the scroll pane uses the sorted index values. relayout puts back the
			// unsorted ones.
			panel.scrollPane.indexValue = panel.sortedIndexValues;

			if (panel.listener != null)
				panel.listener.onItemSelected(panel);
		} else
			relayout(true);
	}

	/**
	 * Collapses every panel to the base height and hides the content.
	 */
	public final void relayout(boolean primaryTab) {
		content.setVisible(false);

		titleBar.setHeight(height);

		leftPanel.setHeight(height);
		rightPanel.setHeight(height);
		bottomPanel.setHeight(height);

		scrollPane.indexValue = indexValues;

		/*
		 * make all registered components visible once more.
		 */
		Iterator iterator = this.componentsById.values().iterator();
		while (iterator.hasNext()) {
			Widget component = (Widget) iterator.next();
			component.setHidden(false);
		}
	}

	public final void setIndexValues(int[] indexValues, int[] sortedIndexValues) {
		this.indexValues = indexValues;
		this.sortedIndexValues = sortedIndexValues;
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

	public final int getSelectable() {
		return selectable;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final int getMarginX() {
		return marginX;
	}

	public final int getBorderColor() {
		return borderColor;
	}

	public final int getPadding() {
		return padding;
	}
}
