/*
 * Builds and queries trees of interface components. Most builders make a child Widget with an id
 * from this widget's counter, fill the shape, sprite, text, model or config fields it inherits
 * from InterfaceData, and register it through the private addChild. That method stores a Child
 * record, keyed by the id, in childMap at baseX/baseY plus the given offset. The lookups getChild,
 * findByDepth, getWidget and getHashedChild read those maps back. The layout getters resolve
 * negative sizes and offsets up the parent chain to the client canvas. The root's hashedChildren
 * map and childCount are shared by every widget in a tree, and baseX/baseY must be set before
 * children are added, because each Child record captures them when it is made.
 */
package src.g.render;

import java.awt.Dimension;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import src.Client;
import src.g.d.charm.spell.SpellData;
import src.g.layout.TabbedPanel;
import src.game.ui.widget.ChildWidget;
import src.game.ui.widget.listener.ActionListener2;
import src.game.ui.widget.listener.ChangeHandler;
import src.game.ui.widget.listener.ClickFilter;
import src.game.ui.widget.listener.KeyFilter;
import src.game.ui.widget.listener.NodeListener;
import src.net2.Bounds;
import src.ui.widget.component.ColorEffect;
import src.ui.widget.component.HoverText;
import src.ui.widget.component.listener.ClickListener;
import src.ui.widget.component.listener.HoverListener;
import src.ui.widget.component.listener.WidgetCallback;
import src.ui.widget.component.listener.WidgetHandler;

public class Widget extends InterfaceData
{
	/**
	 * hashedChildren is filled only on the root, through root.hashedChildren in setHash.
	 * namedChildren is a TreeMap keyed by Integer, so its keys stay in ascending order.
	 */
	private Map hashedChildren = new HashMap(), namedChildren = new TreeMap();
	  public static final Dimension DEFAULT_FRAME_SIZE = new Dimension(512, 316), SIDEBAR_SIZE = new Dimension(190, 261);

	  /**
	   * Source of the ids handed to new children by nextId. It starts at 0 in every widget, so ids
	   * are unique only among one parent's children, and clearChildren sets it back to 0.
	   */
	  private int idCounter;
	  
	  /**
	   * Maps a child's id to its Child record. It is a HashMap, so the loops in findByDepth,
	   * clearText and resetHighlights visit children in no set order.
	   */
	  public HashMap childMap;
	  /**
	   * Only the scrolling variant of addChild appends to this list; no other builder here adds to
	   * it.
	   */
	  private List childList;
	  private Widget parent;
	  /**
	   * The top of this widget's tree: the widget itself for the public constructors, the parent's
	   * root for the child constructor. Its hashedChildren map and childCount are the copies the
	   * whole tree uses.
	   */
	  private Widget root;
	  private ColorEffect colorEffect;
	  private HoverListener hoverListener;
	  private ClickListener clickListener;
	  /**
	   * Set only by the container builder, from the root's count just after it is incremented, so
	   * containers get 1, 2, ... across the tree; findByDepth searches on it.
	   */
	  private int depthIndex;
	  private int childCount;
	  /**
	   * The Child record made when this widget was last registered. addCenteredLabel reads its
	   * posX/posY, so a widget must be added before it can anchor a label.
	   */
	  public Child layoutBounds;
	  private boolean selectedState;
	  private InterfaceData cachedChild;
	  /**
	   * isAnimating needs opacity to be non-zero and lifetimeFrames to be above 0.
	   */
	  public float opacity;
	  public int lifetimeFrames;
	  
  public Widget(int id, Dimension dimension) {
	this(id, dimension.width, dimension.height);
  }
	/**
	 * Top-level constructor: the widget is its own root, so hashes set anywhere below it land in
	 * its hashedChildren map.
	 */
	public Widget(int id, int width, int height) {
	    super(id, width, height);
	    this.depthIndex = 0;
	    this.childCount = 0;
	    this.parent = null;
	    this.root = this;
	    interfaceId = id;
	    this.childMap = new HashMap();
	    this.childList = new ArrayList();
	  }
	  
	  /**
	   * Child constructor: the root is inherited from the parent, and the new widget's id counter
	   * starts at 0. The builders set parent again after this call.
	   */
	  protected Widget(int i, Widget parent){
	    super(i);
	    childCount = 0;
	    this.parent = parent;
	    this.root = parent.root;
	    this.childMap = new HashMap();
	    interfaceId = i;
	    this.childList = new ArrayList();
	  }

	  /**
	   * Always uses the fixed id 5 and never registers the widget in childMap, so getChild cannot
	   * find it.
	   */
	  public final Widget createCheckbox(int unused) {
	    return new Widget(5, this);
	  }

	  /**
	   * Tiled sprite whose width and height are used as given; no action is attached (actionType
	   * -1).
	   */
	  public final Widget addTiledSprite(int x, int y, int width, int height, String sprite, int spriteId, int color) {
	    Widget widget = new Widget(nextId(), this);
		widget.interfaceId = interfaceId;
	    widget.parent = this;
	    widget.actionType = -1;
	    widget.actionParam = 0;
	    widget.setWidth(width);
	    widget.setHeight(height);
	    widget.type = 24;
	    widget.name = sprite;
	    widget.spriteId = spriteId;
	    widget.color = color;
	    addChild(x, y, widget);
	    return widget;
	  }

	  /**
	   * The x, y, width and height arguments are not read. The frame goes at (0,0) with size -1,
	   * so in relative mode its layout width fills the parent: for a 512-wide parent, 512 - 0 +
	   * (-1) + 1 = 512.
	   */
	  public final Widget addWindowFrame(int x, int y, int width, int height, String sprite, int... spriteIds) {
	    Widget widget = new Widget(nextId(), this);
		widget.interfaceId = interfaceId;
	    widget.parent = this;
	    widget.actionType = -1;
	    widget.actionParam = 0;
	    widget.setWidth(-1);
	    widget.setHeight(-1);
	    widget.type = 22;
	    widget.name = sprite;
	    widget.spriteIds = spriteIds;
	    this.addChild(0, 0, widget);
	    return widget;
	  }

	  /**
	   * Arguments other than the sprite name are ignored. With offset 5 and size -5, relative
	   * layout gives parent width - 5 - 5 + 1, so a 512-wide parent yields 503: an inset of 5 on
	   * the left and 4 on the right.
	   */
	  public final Widget addBackgroundSprite(int x, int y, int width, int height, String sprite, int style) {
	    Widget widget;
	    (widget = new Widget(nextId(), this)).interfaceId = this.interfaceId;
	    widget.parent = this;
	    widget.actionType = -1;
	    widget.actionParam = 0;
	    widget.setWidth(-5);
	    widget.setHeight(-5);
	    widget.type = 23;
	    widget.name = sprite;
	    widget.spriteId = 0;
	    this.addChild(5, 5, widget);
	    return widget;
	  }

  /**
   * Container builder. It bumps the root's childCount and takes the new value as the container's
   * depthIndex, then increments this widget's own childCount as well.
   */
  public final Widget addChild(int x, int y, int width, int height){
	Widget w = new Widget(nextId(), this);
	if(root != null){
		w.root = root;
		w.root.childCount++;
		w.depthIndex = w.root.childCount;
	}
	w.interfaceId = interfaceId;
    w.parent = this;
    w.type = 0; //Container
    w.scrollHeight = 0;
    w.setWidth(width);
    w.setHeight(height);
    // The container gets its own empty map, so its children are keyed by its own counter starting
    // at 0.
    w.childMap = new HashMap();
    addChild(x, y, w);
    childCount++;
    return w;
  }
  
  /**
   * scrollHeight is overwritten after the base builder sets it to 0. getLayoutWidth compares it
   * with the layout height as the scroll content height. Only this variant also appends the
   * container to childList.
   */
  public final Widget addChild(int x, int y, int width, int height, int scrollHeight, boolean flag){
	Widget w = addChild(x, y, width, height);
	w.scrollHeight = scrollHeight;
	w.scrollFlag = flag;
	childList.add(w);
	return w;
  }

   /**
    * Every registration goes through here. The Child position is baseX/baseY plus the offset at
    * the time of the call, so a later updateCenterOffset does not move children already added. A
    * second put with the same id replaces the earlier record.
    */
   private void addChild(int x, int y, Widget w){
	  w.cached = true;
	  w.offsetX = x;
	  w.offsetY = y;
	  childMap.put(w.id, w.layoutBounds = new Child(baseX + x, baseY + y, w));
	}

  /**
   * Centres this widget's size on the point (255,167). For example, a 200 by 100 widget gives
   * baseX = 255 - 100 = 155 and baseY = 167 - 50 = 117; this only affects children added
   * afterwards.
   */
  public final void updateCenterOffset(){
	baseX = 255 - (getWidth() / 2);
    baseY = 167 - (getHeight() / 2);
  }

  /**
   * Builds two children and returns only the first. The first is 128 by 128 at (8,8). The second
   * is the 25 by 128 hue bar at (143,8). The x, y and size arguments are not read.
   */
  public final Widget addColorPicker(int x, int y, int width, int height, int unused) {
    Widget widget = new Widget(nextId(), this);
	widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.setWidth(128);
    widget.setHeight(128);
    widget.actionType = 11;
    widget.type = 35;
    addChild(8, 8, widget);
    Widget hueBar = new Widget(nextId(), this);
    hueBar.interfaceId = interfaceId;
    hueBar.parent = this;
    hueBar.setWidth(25);
    hueBar.setHeight(128);
    hueBar.actionType = 10;
    hueBar.type = 36;
    this.addChild(143, 8, hueBar);
    return widget;
  }

  public final Widget addDropdown(int x, int y, int unusedWidth, TabbedPanel dropdown, String toggleSprite, int[] toggleIndexes, int[] openToggleIndexes) {
    // The outer dropdown widget is exactly the header's size; the option list is attached to it
    // below the header.
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 0;
    widget.setWidth(dropdown.getWidth());
    widget.setHeight(dropdown.getHeight());
    addChild(x, y, widget);
    Widget header = widget.addChild(0, 0, dropdown.getWidth(), dropdown.getHeight());

    // option list, placed right below the header
    int listY = dropdown.getHeight() - 1;
    int listWidth = dropdown.getWidth();
    // With scrollHeight at 0, the list takes the unscrolled size that fits every option, and both
    // scroll branches below are skipped.
    int scrollHeight = 0;
    // The id comes from the dropdown widget's own counter because the list is registered in that
    // widget's child map further down, after its options are built.
    Widget list = new Widget(widget.nextId(), widget);
    list.interfaceId = widget.interfaceId;
    list.parent = widget;
    list.setWidth(listWidth);
    // Entry 0 of the display names is the header label, so there is one row per remaining name.
    // For 5 names that is 4 * 15 + 2 = 62 pixels: 15 per row plus a 1-pixel margin at top and
    // bottom.
    list.setHeight((dropdown.getDisplayNames().length - 1) * 15 + 2);
    int contentHeight = 0;
    if (scrollHeight > 0) {
      list.setHeight(scrollHeight);
      contentHeight = (dropdown.getDisplayNames().length - 1) * 15 + 2;
    }
    Widget options;
    if (scrollHeight > 0) {
      options = list.addChild(1, 1, listWidth - 18, scrollHeight - 2, contentHeight, false);
    } else {
      options = list.addChild(0, 0, listWidth, list.getHeight());
    }
    // One listener instance is shared by all options; it gets the outer widget and the dropdown
    // model.
    SelectListener optionListener = new SelectListener(widget, dropdown);
    options.backgroundColor = dropdown.getBackgroundColor();
    // The unscrolled width is listWidth - 2, so options placed at x = 1 leave a 1-pixel border on
    // each side.
    int optionWidth = scrollHeight > 0 ? listWidth - 18 : listWidth - 2;
    int optionY = 1;
    // Starts at 1 because name 0 is shown in the header. Each option is registered with the
    // dropdown under its index, so option i maps back to display name i.
    for (int index = 1; index < dropdown.getDisplayNames().length; index++) {
      Widget option = options.addTextBox(1, optionY, dropdown.getDisplayNames()[index], optionWidth, 15, dropdown.getFontIndex(),
          dropdown.getTextColor(), dropdown.getTextColor(), dropdown.getHoverColor(), dropdown.getHighlightColor(),
          dropdown.getOptionTransparency(), 1, true, true, false);
      option.tooltip = "Select";
      option.actionListener = optionListener;
      dropdown.registerComponent(index, option);
      optionY += 15;
    }
    // The list is registered in the outer widget only after its options exist, which is why its id
    // came from that widget's counter.
    widget.addChild(0, listY, list);
    // setVisible returns the widget it was called on, so optionList is the options container
    // itself, hidden until the toggle opens it.
    Widget optionList = options.setVisible(false);

    // The filled background is added before the unfilled border, so the border's record comes
    // second in the header.
    Widget background = header.addRectangle(0, 0, dropdown.getWidth(), dropdown.getHeight(), dropdown.getBackgroundColor(),
        dropdown.getBackgroundColor(), dropdown.getBackgroundTransparency(), true);
    Widget border = header.addRectangle(0, 0, dropdown.getWidth(), dropdown.getHeight(), dropdown.getBorderColor(),
        dropdown.getBorderColor(), dropdown.getBorderTransparency(), false);
    // The label is centred in the width left of the 16-pixel toggle, and vertically by font line
    // height. For height 20 and line height 12: 10 - 6 - 1 = 3.
    dropdown.setPrimary(header.addLabel((dropdown.getWidth() - 16) / 2,
        dropdown.getHeight() / 2 - fonts[dropdown.getFontIndex()].lineHeight / 2 - 1, dropdown.getDisplayNames()[0],
        dropdown.getFontIndex(), dropdown.getHighlightColor(), true, true, false));
    dropdown.setContent(optionList);
    // A 16 by 16 toggle, 1 pixel in from the header's top and right edges.
    Widget toggle = header.addHoverButton(dropdown.getWidth() - 17, 1, 16, 16, "Toggle", toggleSprite, toggleIndexes);
    toggle.toggleable = true;
    dropdown.setPanels(widget, header, background, border, toggle);
    dropdown.setIndexValues(toggleIndexes, openToggleIndexes);
    // The refresh listener gets this builder's widget (the dropdown's parent), not the dropdown
    // widget itself.
    toggle.actionListener = new RefreshListener(this, dropdown);
    return widget;
  }

  /**
   * The disabled model id and type copy the enabled ones, so both states show the same model. Only
   * the two animation ids can differ.
   */
  public final Widget addModel(int x, int y, int width, int height, int modelType, int modelId, int zoom, int rotationX,
      int rotationY, int animationId, int disabledAnimationId, int actionParam, int actionType) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 6;
    widget.actionType = actionType;
    widget.actionParam = actionParam;
    widget.setWidth(width);
    widget.modelType = modelType;
    widget.disabledModelType = modelType;
    widget.modelId = modelId;
    widget.disabledModelId = modelId;
    widget.setHeight(height);
    widget.modelZoom = zoom;
    widget.modelRotationX = rotationX;
    widget.modelRotationY = rotationY;
    widget.animationId = animationId;
    widget.disabledAnimationId = disabledAnimationId;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Text starts empty, and defaultText is kept separately. The font comes from fonts[fontIndex],
   * so the index must be inside that array.
   */
  public final Widget addInputField(int x, int y, int width, int height, String name, int fontIndex, int color,
      boolean centered, boolean flag, int initialColor, int maxLength, int inputMode, String defaultText) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 13;
    widget.actionType = 26;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.setText("");
    widget.centered = centered;
    widget.primaryColor = initialColor;
    widget.tooltip = "Select";
    widget.inputFont = fonts[fontIndex];
    widget.primaryColor = color;
    widget.maxLength = maxLength;
    widget.name = name;
    widget.inputEnabled = true;
    widget.inputMode = inputMode;
    widget.defaultText = defaultText;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * One config condition is stored: valueIndexArray row {5, configId, 0} with requiredValues[0] =
   * value. isConfigActive therefore reports true when Client.instance.variables[configId] equals
   * value.
   */
  public final Widget addConfigButton(int x, int y, int width, int height, String sprite, String tooltip, int spriteId,
      int hoverSpriteId, int configId, int value) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 5;
    widget.actionType = 4;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.hoverName = sprite;
    widget.name = sprite;
    widget.spriteId = spriteId;
    widget.hoverSpriteId = hoverSpriteId;
    widget.valueCompareTypes = new int[1];
    widget.requiredValues = new int[1];
    widget.valueCompareTypes[0] = 1;
    widget.requiredValues[0] = value;
    widget.valueIndexArray = new int[1][3];
    widget.valueIndexArray[0][0] = 5;
    widget.valueIndexArray[0][1] = configId;
    widget.valueIndexArray[0][2] = 0;
    widget.tooltip = tooltip;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * The config id is fixed at 43 and the config argument is not read. The given sprites are also
   * kept as the default sprite ids.
   */
  public final Widget addConfigSprite(int x, int y, int width, int height, String sprite, String tooltip, int spriteId,
      int hoverSpriteId, int unusedConfig, int value) {
    int configId = 43;
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 5;
    widget.actionType = 5;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.hoverName = sprite;
    widget.name = sprite;
    widget.spriteId = spriteId;
    widget.defaultSpriteId = spriteId;
    widget.hoverSpriteId = hoverSpriteId;
    widget.defaultHoverSpriteId = hoverSpriteId;
    widget.valueCompareTypes = new int[1];
    widget.requiredValues = new int[1];
    widget.valueCompareTypes[0] = 1;
    widget.requiredValues[0] = value;
    widget.valueIndexArray = new int[1][3];
    widget.valueIndexArray[0][0] = 5;
    widget.valueIndexArray[0][1] = configId;
    widget.valueIndexArray[0][2] = 0;
    widget.tooltip = tooltip;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Same config condition as addConfigButton, but it is always placed at (0,0); the x and y
   * arguments are not read.
   */
  public final Widget addConfigToggle(int x, int y, int width, int height, String hoverSprite, String sprite,
      String tooltip, int spriteId, int hoverSpriteId, int defaultSpriteId, int defaultHoverSpriteId, int configId,
      int value) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 39;
    widget.actionType = 5;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.hoverName = hoverSprite;
    widget.name = sprite;
    widget.spriteId = spriteId;
    widget.defaultSpriteId = defaultSpriteId;
    widget.hoverSpriteId = hoverSpriteId;
    widget.defaultHoverSpriteId = defaultHoverSpriteId;
    widget.valueCompareTypes = new int[1];
    widget.requiredValues = new int[1];
    widget.valueCompareTypes[0] = 1;
    widget.requiredValues[0] = value;
    widget.valueIndexArray = new int[1][3];
    widget.valueIndexArray[0][0] = 5;
    widget.valueIndexArray[0][1] = configId;
    widget.valueIndexArray[0][2] = 0;
    widget.tooltip = tooltip;
    addChild(0, 0, widget);
    return widget;
  }

  /**
   * Uses a transparency of 256.
   */
  public final Widget addSprite(int x, int y, String sprite, int spriteId) {
    return addSprite(x, y, sprite, spriteId, 256);
  }

  /**
   * Copies this builder's own transparency field rather than taking one as an argument, and places
   * the sprite at (0,0) whatever x and y are. The cast is needed to reach the private parent
   * field.
   */
  public final ChildWidget addRenderedSprite(SpellData spell, int x, int y, String sprite, int spriteId) {
    ChildWidget widget = new ChildWidget(spell, nextId(), this);
    widget.interfaceId = interfaceId;
    ((Widget) widget).parent = this;
    widget.type = 5;
    widget.actionType = 0;
    widget.actionParam = 0;
    widget.transparency = (short) transparency;
    widget.name = sprite;
    widget.spriteId = spriteId;
    widget.hoverName = sprite;
    widget.hoverSpriteId = spriteId;
    widget.setWidth(1);
    widget.setHeight(1);
    addChild(0, 0, widget);
    return widget;
  }

  /**
   * The width and height are set to 1 rather than to the sprite's size.
   */
  public final Widget addSprite(int x, int y, String sprite, int spriteId, int spriteTransparency) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 5;
    widget.actionType = 0;
    widget.actionParam = 0;
    widget.transparency = (short) spriteTransparency;
    widget.name = sprite;
    widget.spriteId = spriteId;
    widget.hoverName = sprite;
    widget.hoverSpriteId = spriteId;
    widget.setWidth(1);
    widget.setHeight(1);
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Width and height are used as given, and hover and normal sprites can differ.
   */
  public final Widget addScaledSprite(int x, int y, String sprite, int width, int height, int spriteId,
      int hoverSpriteId, int spriteTransparency) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 19;
    widget.actionType = 0;
    widget.actionParam = 0;
    widget.transparency = (short) spriteTransparency;
    widget.name = sprite;
    widget.spriteId = spriteId;
    widget.hoverName = sprite;
    widget.hoverSpriteId = hoverSpriteId;
    widget.setWidth(width);
    widget.setHeight(height);
    addChild(x, y, widget);
    return widget;
  }

  /**
   * fillMode 1 draws a filled rectangle, 0 an outline.
   */
  public final Widget addRectangle(int x, int y, int width, int height, int primaryColor, int secondaryColor,
      int transparency, boolean filled) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.primaryColor = primaryColor;
    widget.secondaryColor = secondaryColor;
    widget.transparency = transparency;
    widget.type = 18;
    widget.fillMode = filled ? 1 : 0;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Size 28 by 28 and both rotations are fixed. Width, height, both rotation arguments and y are
   * ignored, and the model goes at (x,0).
   */
  public final Widget addItemModel(int x, int y, int modelId, int width, int height, int zoom, int rotationX,
      int rotationY) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.setWidth(28);
    widget.setHeight(28);
    widget.type = 6;
    widget.modelType = 1;
    widget.modelId = modelId;
    widget.modelZoom = zoom;
    widget.modelRotationY = 1024;
    widget.modelRotationX = 512;
    addChild(x, 0, widget);
    return widget;
  }

  /**
   * Fixed at 25 by 134 with both colours 0, placed at (x,0). Only x, transparency and rangeValue
   * are taken from the arguments.
   */
  public final Widget addSlider(int x, int y, int width, int height, int primaryColor, int secondaryColor,
      int transparency, int rangeValue) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.setWidth(25);
    widget.setHeight(134);
    widget.primaryColor = 0;
    widget.secondaryColor = 0;
    widget.transparency = transparency;
    widget.rangeValue = rangeValue;
    widget.type = 44;
    widget.actionParam = 1;
    addChild(x, 0, widget);
    return widget;
  }

  /**
   * Same config condition as addConfigButton, plus varargs indexValue for the sprite frames.
   */
  public final Widget addConfigAction(int x, int y, int width, int height, String tooltip, String sprite, int configId,
      int value, int... indexValue) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 14;
    widget.actionType = 4;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.tooltip = tooltip;
    widget.name = sprite;
    widget.indexValue = indexValue;
    widget.valueCompareTypes = new int[1];
    widget.requiredValues = new int[1];
    widget.valueCompareTypes[0] = 1;
    widget.requiredValues[0] = value;
    widget.valueIndexArray = new int[1][3];
    widget.valueIndexArray[0][0] = 5;
    widget.valueIndexArray[0][1] = configId;
    widget.valueIndexArray[0][2] = 0;
    addChild(x, y, widget);
    return widget;
  }

  public final Widget addButton(int x, int y, int width, int height, String tooltip, String sprite, int spriteId) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 5;
    widget.actionType = 1;
    widget.name = sprite;
    widget.spriteId = spriteId;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.tooltip = tooltip;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Hover and normal use the same sprite name; indexValue carries the frame indexes.
   */
  public final Widget addHoverButton(int x, int y, int width, int height, String tooltip, String sprite,
      int... indexValue) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 10;
    widget.actionType = 1;
    widget.name = sprite;
    widget.hoverName = sprite;
    widget.indexValue = indexValue;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.tooltip = tooltip;
    addChild(x, y, widget);
    return widget;
  }

  public final boolean isAnimating() {
    if (opacity != 0.0F && lifetimeFrames > 0) {
      return true;
    }
    return false;
  }

  /**
   * Wraps another InterfaceData. It is always placed at (332,94), and the given x and y are not
   * read.
   */
  public final Widget addCachedChild(int x, int y, InterfaceData child) {
    Widget widget = new Widget(nextId(), this);
    widget.cachedChild = child;
    widget.interfaceId = interfaceId;
    widget.parent = this;
    addChild(332, 94, widget);
    return widget;
  }

  /**
   * The x is derived from the anchor's recorded position, so the anchor must already be
   * registered. Subtracting baseX cancels the base that addChild adds back. For an anchor at posX
   * = baseX + 40, width 100, and text 30 wide: 40 + 50 - 15 = 75.
   */
  public final Widget addCenteredLabel(Widget anchor, int ignoredX, int yOffset, String text, int fontIndex, int color,
      boolean flag) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 4;
    widget.shadowed = true;
    widget.font = fonts[fontIndex];
    widget.setHeight(widget.font.lineHeight);
    widget.setText(text);
    widget.rawText = text;
    widget.primaryColor = color;
    int textWidth = widget.font.getTextWidth(text);
    // centre the label over the anchor widget
    addChild(anchor.layoutBounds.posX - baseX + anchor.getWidth() / 2 - textWidth / 2,
        anchor.layoutBounds.posY - baseY + anchor.getHeight() / 2 - widget.getHeight() / 2 + yOffset, widget);
    return widget;
  }

  /**
   * Width and height count slots, not pixels. A 4 by 7 inventory gets 28 entries in each per-slot
   * array.
   */
  public final Widget addInventory(int x, int y, int width, int height, int slotWidth, int slotHeight) {
    Widget widget = new Widget(nextId(), this);
    widget.type = 2;
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.slotWidth = slotWidth;
    widget.slotHeight = slotHeight;
    int slots = width * height;
    widget.inventoryItemIds = new int[slots];
    widget.inventoryAmounts = new int[slots];
    widget.indexValue = new int[slots];
    widget.slotOffsetX = new int[slots];
    widget.slotOffsetY = new int[slots];
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Always 500 slots, height 15 and slot size 15 by 5; the height, padding and count arguments are
   * not read.
   */
  public final Widget addItemList(int x, int y, int width, int height, int paddingX, int paddingY, int count) {
    Widget widget = new Widget(nextId(), this);
    widget.type = 37;
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.setWidth(width);
    widget.setHeight(15);
    widget.slotWidth = 15;
    widget.slotHeight = 5;
    widget.inventoryItemIds = new int[500];
    widget.inventoryAmounts = new int[500];
    widget.indexValue = new int[500];
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Always 9 columns of 46 by 50 slots, and the rows argument is stored as the height. The slot
   * offsets are computed before registration, from the new widget's own width and height.
   */
  public final Widget addItemGrid(int x, int y, int width, int rows, int paddingX, int paddingY, int spacingX,
      int spacingY, String[] actions) {
    Widget widget = new Widget(idCounter++, this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 33;
    widget.actionType = 33;
    widget.setWidth(9);
    widget.setHeight(rows);
    widget.slotWidth = 46;
    widget.slotHeight = 50;
    int slots = rows * 9;
    widget.inventoryItemIds = new int[slots];
    widget.inventoryAmounts = new int[slots];
    widget.indexValue = new int[slots];
    widget.slotOffsetX = new int[slots];
    widget.slotOffsetY = new int[slots];
    widget.name = "ItemBackground";
    widget.hoverName = "ItemBorder";
    widget.actions = actions;
    widget.layoutSlots(spacingX, spacingY, 46, 50);
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Fills the offsets row by row, with spacing before each slot. With spacingX 4 and slotWidth 46,
   * the columns sit at x = 4, 54, 104, ... The offset arrays must hold at least width * height
   * entries.
   */
  public final void layoutSlots(int spacingX, int spacingY, int slotWidth, int slotHeight) {
    int slotX = spacingX;
    int slotY = spacingY;
    int slot = 0;
    for (int row = 0; row < getHeight(); row++) {
      for (int column = 0; column < getWidth(); column++) {
        slotOffsetX[slot] = slotX;
        slotOffsetY[slot++] = slotY;
        slotX += slotWidth + spacingX;
      }
      slotX = spacingX;
      slotY += slotHeight + spacingY;
    }
  }

  /**
   * Always 24 by 22 at (149,239), whatever the position and size arguments are.
   */
  public final Widget addSmallButton(int x, int y, int width, int height, String tooltip, String sprite, int unused,
      int... indexValue) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 12;
    widget.actionType = 1;
    widget.actionParam = -1;
    widget.name = sprite;
    widget.hoverName = sprite;
    widget.indexValue = indexValue;
    widget.fillMode = 0;
    widget.setWidth(24);
    widget.setHeight(22);
    widget.tooltip = tooltip;
    addChild(149, 239, widget);
    return widget;
  }

  /**
   * The input font is looked up only when fonts is set, so a text box can be built before fonts
   * load.
   */
  public final Widget addTextBox(int x, int y, String text, int width, int height, int fontIndex, int primaryColor,
      int secondaryColor, int hoverColor, int selectedColor, int transparency, int actionType, boolean centered,
      boolean shadowed, boolean flag) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 11;
    widget.actionType = actionType;
    widget.rightAligned = false;
    widget.centered = centered;
    widget.shadowed = shadowed;
    if (fonts != null) {
      widget.inputFont = fonts[fontIndex];
    }
    widget.setText(text);
    widget.primaryColor = primaryColor;
    widget.secondaryColor = secondaryColor;
    widget.transparency = transparency;
    widget.hoverColor = hoverColor;
    widget.selectedColor = selectedColor;
    widget.setWidth(width);
    widget.setHeight(height);
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Always uses font 0, whatever fontIndex is, and takes its width from the text's measured width.
   */
  public final Widget addPlainLabel(int x, int y, String text, int fontIndex, int color, int width, int height,
      boolean flag, boolean secondFlag, boolean rightAligned) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 4;
    widget.actionType = 1;
    widget.rightAligned = rightAligned;
    widget.centered = false;
    widget.shadowed = true;
    widget.inputFont = fonts[0];
    widget.font = fonts[0];
    widget.setText(text);
    widget.primaryColor = color;
    widget.selectedColor = 16777215;
    widget.setHeight(widget.font.lineHeight);
    widget.setWidth(widget.font.getTextWidth(text));
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Type 20 wraps at maxWidth; fitToText leaves this type's size alone.
   */
  public final Widget addTextBlock(int x, int y, int maxWidth, String text, int fontIndex, int color, boolean centered,
      boolean flag, boolean secondFlag) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.hoverColor = -1;
    widget.parent = this;
    widget.type = 20;
    widget.maxWidth = maxWidth;
    widget.setWidth(maxWidth);
    widget.rightAligned = false;
    widget.centered = centered;
    widget.shadowed = true;
    widget.font = fonts[fontIndex];
    widget.setHeight(widget.font.lineHeight);
    widget.setText(text);
    widget.rawText = text;
    widget.primaryColor = color;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Only the height is set, to the font's line height; the width is not set here.
   */
  public final Widget addLabel(int x, int y, String text, int fontIndex, int color, boolean centered, boolean shadowed,
      boolean rightAligned) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 4;
    widget.rightAligned = rightAligned;
    widget.centered = centered;
    widget.shadowed = shadowed;
    widget.font = fonts[fontIndex];
    widget.setHeight(widget.font.lineHeight);
    widget.setText(text);
    widget.rawText = text;
    widget.primaryColor = color;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Both animation ids are -1, and the enabled and disabled model copies match.
   */
  public final Widget addModelPreview(int x, int y, int width, int height, int modelId, int modelType, int zoom,
      int unused, int rotationY, int rotationX) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 6;
    widget.setWidth(width);
    widget.setHeight(height);
    widget.modelRotationX = rotationX;
    widget.modelRotationY = rotationY;
    widget.modelId = modelId;
    widget.disabledModelId = modelId;
    widget.modelType = modelType;
    widget.disabledModelType = modelType;
    widget.animationId = -1;
    widget.disabledAnimationId = -1;
    widget.modelZoom = zoom;
    addChild(x, y, widget);
    return widget;
  }

  /**
   * Builds one value row of length values + 2: the value type, then the values, then an unset 0.
   * For values {7, 9} that is {valueType, 7, 9, 0}.
   */
  public final Widget addConfigLabel(int x, int y, String text, int fontIndex, int color, boolean centered,
      boolean shadowed, boolean rightAligned, int valueType, int... values) {
    Widget widget = new Widget(nextId(), this);
    widget.interfaceId = interfaceId;
    widget.parent = this;
    widget.type = 4;
    widget.rightAligned = rightAligned;
    widget.centered = centered;
    widget.shadowed = shadowed;
    widget.font = fonts[fontIndex];
    widget.setText(text);
    widget.rawText = "";
    widget.primaryColor = color;
    widget.valueIndexArray = new int[1][values.length + 2];
    widget.valueIndexArray[0][0] = valueType;
    for (int index = 0; index < values.length; index++) {
      widget.valueIndexArray[0][index + 1] = values[index];
    }
    addChild(x, y, widget);
    return widget;
  }

  public final Widget resize(int width, int height) {
    setWidth(width);
    setHeight(height);
    return this;
  }

  /**
   * Skipped when there is no font or no text, and for type 20 blocks, whose width stays at
   * maxWidth.
   */
  public final Widget fitToText() {
    if (font != null && getText() != null && type != 20) {
      setWidth(font.getTextWidth(getText()));
      setHeight(font.lineHeight);
    }
    return this;
  }

  public final Widget setHoverText(int x, int y, String text, int textColor, int borderColor, int unused, int lines) {
    // Forwards with background 0, width 160 and delay 0.
    setHoverText(x, y, text, textColor, borderColor, 0, lines, 160, 0);
    return this;
  }

  public final Widget setHoverText(int x, int y, String text, int textColor, int borderColor, int unused, int lines,
      int width, int delay, boolean flag) {
    // Passes 1 as the line count and 0 as the background, whatever the lines argument is.
    hoverText = new HoverText(text, x, y, textColor, 1, borderColor, 0, width, delay);
    return this;
  }

  public final Widget setHoverText(int x, int y, String text, int textColor, int borderColor, int background, int lines,
      int width, int delay) {
    hoverText = new HoverText(text, x, y, textColor, lines, borderColor, background, width, delay);
    return this;
  }

  public final Widget withText(String text) {
    super.setText(text);
    return this;
  }

  public final Widget setVisible(boolean visible) {
    invisible = !visible;
    return this;
  }

  public final HashMap getChildMap() {
    return childMap;
  }

  public final int getSize() {
    return childMap.size();
  }

  // out of range indexes fall back to the first child
  public final Child getChild(int index) {
    // The loop runs at most twice: once for the index, then once more with 0. A negative index, or
    // a key below size that was never stored, gives null from the map.
    while (childMap != null) {
      if (index < childMap.size()) {
        return (Child) childMap.get(index);
      }
      if (childMap.isEmpty()) {
        return null;
      }
      index = 0;
    }
    return null;
  }

  /**
   * Searches depth first. For each child, it first checks whether the child's subtree holds the
   * depth, then descends into that child and repeats. Only then does it compare the child itself,
   * so a match deeper in a subtree is reached before a shallower one. Each check walks the subtree
   * again.
   */
  public final Widget findByDepth(int depth) {
    Widget current = this;
    search: while (true) {
      for (Child child : (Collection<Child>) current.childMap.values()) {
        if (child != null) {
          if (child.child.findByDepth(depth) != null) {
            current = child.child;
            continue search;
          }
          if (child.child.depthIndex == depth) {
            return child.child;
          }
        }
      }
      return null;
    }
  }

  /**
   * Looks up the Child stored under that key. An index at or past the map size gives null.
   */
  public final Widget getChildWidget(int index) {
    if (index < childMap.size()) {
      return ((Child) childMap.get(index)).child;
    }
    return null;
  }

  /**
   * Resets the counters so new children get ids from 0 again. Only this widget's own
   * hashedChildren map is cleared, which is the tree's map when called on a root. The locks are
   * taken on childMap and childList themselves.
   */
  public final void clearChildren() {
    depthIndex = 0;
    childCount = 0;
    idCounter = 0;
    hashedChildren.clear();
    synchronized (childMap) {
      childMap.clear();
    }
    synchronized (childList) {
      childList.clear();
    }
  }

  @Override
  public final void clearInventory() {
    // Only the item ids and amounts are zeroed; the slot offsets and indexValue stay as they are.
    if (inventoryItemIds != null) {
      for (int slot = 0; slot < inventoryItemIds.length; slot++) {
        inventoryItemIds[slot] = 0;
        inventoryAmounts[slot] = 0;
      }
    }
  }

  public final void clearText() {
    // Covers direct children only and does not descend into containers.
    for (Child child : (Collection<Child>) childMap.values()) {
      if (child != null && child.child != null) {
        Widget widget = child.child;
        widget.setText("");
        widget.rawText = "";
      }
    }
  }

  public static Widget getWidget(int interfaceId, int childIndex) {
    Widget widget = getInterface(interfaceId);
    Child child = widget.getChild(childIndex);
    if (child == null) {
      // Prints the requested child index and the map size to standard output.
      System.out.println("Interface: " + interfaceId + " Child: " + childIndex + "/" + widget.childMap.size() + " is null!");
    }
    if (child != null) {
      return child.child;
    }
    return null;
  }

  public static Widget getInterface(int id) {
    // Gives null for an id outside the table or an entry that is not a Widget.
    if (id >= 0 && id < interfaces.length && interfaces[id] instanceof Widget) {
      return (Widget) interfaces[id];
    }
    return null;
  }

  public final List getChildList() {
    if (childList != null) {
      return childList;
    }
    return null;
  }

  public Widget asWidget() {
    return this;
  }

  public final Widget getParent() {
    return parent;
  }

  private int nextId() {
    return idCounter++;
  }

  @Override
  public String toString() {
    // Produces tab-separated fields. The debug, root, container and text parts appear only when
    // those values are set.
    StringBuffer buffer = new StringBuffer();
    if (debugName != null) {
      buffer.append("Debug[" + debugName + "]\t");
    }
    if (root != null) {
      buffer.append("Interface ID: " + root.id + "\t");
    }
    if (parent != null) {
      buffer.append("Container ID: " + parent.id + "\t");
      buffer.append("Container Depth: " + parent.depthIndex + "\t");
    }
    buffer.append("Component ID: " + id + "\t");
    buffer.append("Interface Type: " + type + "\t");
    buffer.append("Action Type: " + actionType + "\t");
    if (getText() != null) {
      buffer.append("Text: " + getText() + "\t");
    }
    return buffer.toString();
  }

  public static void fillInventory(InterfaceData data, int itemId) {
    if (data.inventoryItemIds != null) {
      // Each slot gets itemId + 1 and an amount equal to its position plus one. For itemId 10,
      // slot 0 holds 11 with amount 1, and slot 3 holds 11 with amount 4.
      for (int slot = 0; slot < data.inventoryItemIds.length; slot++) {
        data.inventoryItemIds[slot] = itemId + 1;
        data.inventoryAmounts[slot] = slot + 1;
      }
    }
  }

  public final void putNamedChild(int key, Widget widget) {
    namedChildren.put(new Integer(key), widget);
  }

  public final Widget getNamedChild(int key) {
    return (Widget) namedChildren.get(new Integer(key));
  }

  public final boolean isSelected() {
    return selectedState;
  }

  public final void setSelected(boolean selected) {
    this.selectedState = selected;
  }

  public final Widget setScale(boolean scaled, float scale) {
    this.scaled = scaled;
    this.scale = scale;
    return this;
  }

  public final int getDepthIndex() {
    return depthIndex;
  }

  public final void addFilledBackground(int color, int unused) {
    // A filled rectangle covering this widget's current size, at transparency 10.
    addRectangle(0, 0, getWidth(), getHeight(), color, color, 10, true);
  }

  public final Widget setParent(Widget parent) {
    this.parent = parent;
    return this;
  }

  public final ColorEffect getColorEffect() {
    return colorEffect;
  }

  public final void setColorEffect(ColorEffect colorEffect) {
    this.colorEffect = colorEffect;
  }

  public void onPrimaryAction(int value) {}

  public void onSecondaryAction(int value) {}

  public final void setFont(int fontIndex) {
    // Only indexes 0 to 3 are taken; any other index leaves the font and height unchanged.
    if (fontIndex >= 0 && fontIndex <= 3) {
      font = fonts[fontIndex];
      setHeight(font.lineHeight);
    }
  }

  public final ClickListener getClickListener() {
    return clickListener;
  }

  public final Widget setClickListener(ClickListener clickListener) {
    this.clickListener = clickListener;
    return this;
  }

  public final Widget setHoverListener(HoverListener hoverListener) {
    this.hoverListener = hoverListener;
    return this;
  }

  public final HoverListener getHoverListener() {
    return hoverListener;
  }

  public final Widget getHashedChild(int hash) {
    // Reads the root's map, so any widget in the tree finds hashes set by any other.
    if (root != null) {
      return (Widget) root.hashedChildren.get(hash);
    }
    return null;
  }

  /**
   * A collision, where overwriting is not allowed, reaches the caller and the earlier widget keeps
   * the hash. The map lives on the root, so getHashedChild on any widget in the same tree finds
   * this widget.
   */
  public final Widget setHash(int hash, boolean allowOverwrite) {
    if (!allowOverwrite && root.hashedChildren.containsKey(hash)) {
      throw new IllegalStateException("Hash collision (" + hash + ");");
    }
    root.hashedChildren.put(hash, this);
    this.hash = hash;
    return this;
  }

  public final Widget setAllColorsWhite(int unused) {
    // 16777215 is 0xFFFFFF, so all three colours become white.
    selectedColor = 16777215;
    disabledColor = 16777215;
    pressedColor = 16777215;
    return this;
  }

  public final boolean isHidden() {
    return hidden;
  }

  /**
   * The argument is ignored; setHidden(false) clears the flag.
   */
  public final Widget markHidden(boolean unused) {
    hidden = true;
    return this;
  }

  public final InterfaceData getCachedChild() {
    return cachedChild;
  }

  // compares the tracked client variable against the required value
  public final boolean isConfigActive() {
    // Only the first condition is checked: the variable at valueIndexArray[0][1] must equal
    // requiredValues[0].
    if (requiredValues != null && valueIndexArray != null) {
      int configId = valueIndexArray[0][1];
      int required = requiredValues[0];
      if (Client.instance.variables[configId] == required) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public final void resetHighlights() {
    // Recurses only into type 0 containers; every direct child, container or not, has its
    // highlight cleared.
    for (Child child : (Collection<Child>) childMap.values()) {
      if (child != null && child.child != null) {
        Widget widget = child.child;
        if (widget.type == 0) {
          widget.resetHighlights();
        }
        widget.setHighlighted(false);
      }
    }
  }

  public final Widget useSpecialDrawMode(int unused) {
    drawMode = 272;
    return this;
  }

  public final Widget withHandler(WidgetHandler handler) {
    super.setHandler(handler);
    return this;
  }

  public final Widget withCallback(WidgetCallback callback) {
    super.setCallback(callback);
    return this;
  }

  // negative sizes are relative to the parent's size
  public final int getLayoutHeight() {
    if (positionMode.isRelative()) {
      if (getHeight() >= 0) {
        return getHeight();
      }
      return getParentHeight() - offsetY + getHeight() + 1;
    }
    return getHeight();
  }

  /**
   * A negative width is resolved the same way as a negative height, then capped at maxWidth when
   * maxWidth is positive. When the scroll content height in scrollHeight exceeds the layout height,
   * 16 pixels are taken off for the scrollbar.
   */
  public final int getLayoutWidth() {
    if (positionMode.isRelative()) {
      if (getWidth() >= 0) {
        return getWidth();
      }
      int width = getParentWidth() - offsetX + getWidth() + 1;
      if (maxWidth > 0 && width > maxWidth) {
        width = maxWidth;
      }
      // scrollHeight holds the content height here, so a scrollbar takes 16 pixels only when the
      // content is taller than the box.
      if (hasScrollbar && scrollHeight > getLayoutHeight()) {
        width -= 16;
      }
      return width;
    }
    return getWidth();
  }

  /**
   * In relative mode this uses the parent's fully resolved x, which walks the whole chain.
   * Otherwise it uses only the parent's raw offset, one level up.
   */
  private int getParentX() {
    int x = 0;
    if (parent != null) {
      x = parent.offsetX;
      if (positionMode.isRelative() && parent != null) {
        return parent.getAbsoluteX();
      }
    }
    return x;
  }

  private int getParentY() {
    int y = 0;
    if (parent != null) {
      y = parent.offsetY;
      if (positionMode.isRelative() && parent != null) {
        return parent.getAbsoluteY();
      }
    }
    return y;
  }

  public final int getAbsoluteX() {
    // A negative offset counts from the parent's right edge: with parent width 512 and offsetX
    // -20, x = 492 plus the parent's x. Horizontal centring replaces a non-negative offset; for
    // width 100 in 512 that gives 206.
    if (this.offsetX >= 0) {
      int x = this.offsetX;
      if (positionMode.isCenteredHorizontally() && (getWidth() >= 0 || maxWidth > 0)) {
        x = getParentWidth() / 2 - getLayoutWidth() / 2;
      }
      return x + getParentX();
    }
    return getParentWidth() + this.offsetX + getParentX();
  }

  public final int getAbsoluteY() {
    // Mirrors getAbsoluteX, except that vertical centring needs only a non-negative height.
    if (this.offsetY >= 0) {
      int y = this.offsetY;
      if (positionMode.isCenteredVertically() && getHeight() >= 0) {
        y = getParentHeight() / 2 - getLayoutHeight() / 2;
      }
      return y + getParentY();
    }
    return getParentHeight() + this.offsetY + getParentY();
  }

  public final int getParentWidth() {
    // A widget with no parent measures against the client canvas.
    if (parent == null) {
      return Client.getCanvasWidth();
    }
    return parent.getLayoutWidth();
  }

  private int getParentHeight() {
    if (parent == null) {
      return Client.getCanvasHeight();
    }
    return parent.getLayoutHeight();
  }

  public final boolean isDescendantOf(Widget ancestor) {
    // Strict: the widget itself does not count as its own ancestor. A null ancestor gives false
    // once the walk runs out of parents.
    Widget current = this;
    do {
      if ((current = current.parent) == null) {
        return false;
      }
    } while (current != ancestor);
    return true;
  }

  @Override
  public final InterfaceData setText(String text) {
    super.setText(text);
    return this;
  }

  @Override
  public final InterfaceData setFillMode(int fillMode) {
    this.fillMode = fillMode;
    return this;
  }

  // Plain state: the builders' callers set it, the client's drawing and input read it.
  public boolean clickable, interactive, transparent, hasBorder, numeric, placeholder, disabled, bold, locked, filled,
      selectable, draggable, autoRotate, dropTarget, fullWidth, clipped, resizable, itemsDraggable;
  public int defaultOption, animFrame, animCycle, frameOffset, highlightColor,
      menuRows, menuOption, sliderMax, paddingX, paddingY, castMask, yOffset, scrollState;
  /** A bank part's kind (368 a tab's items, 389 a tab's header or view, ...); it is not its hash. */
  public int textureId;
  /** How far a row of children wider than this widget is scrolled sideways (the bank's tabs). */
  public int scrollX;
  /** Text drawn before and after the widget's text, and the format of a numeric text. */
  public String prefix, suffix;
  public DecimalFormat numberFormat;
  /** A spell button's sprite set when a requirement fails, its "Cast on" verb and spell name. */
  public String disabledKey, enabledText, spellName;
  /** Per-slot background sprites (name and index) of an item grid, and a model's recolours. */
  public String[] slotSprites;
  public int[] slotSpriteIds, colorIds;
  /** The field Enter or Tab moves to, the container an item grid scrolls in, a tab's content, the
   * clip of an item grid, the popup shown while a spell button is hovered. */
  public Widget nextFocus, parentWidget, tabContent, clipContainer, hoverPanel;
  /** The interface most recently built. */
  public static Widget activeInterface;
  public Bounds bounds;
  public RenderInfo renderInfo;
  public Filter filter;
  public NodeListener nodeListener;
  public ChangeHandler changeHandler;
  public src.game.ui.widget.listener.RefreshListener refreshListener;
  /** Told of actions on this widget (focus gained, toggles) with the event. */
  public ActionListener2 eventListener;
  /** Told of a chosen menu option (ClickFilter.onKey) and of a drop (KeyFilter.onDrop). */
  public ClickFilter clickFilter;
  public KeyFilter keyFilter;

  public final Widget setActionListener(ActionListener2 listener) {
    eventListener = listener;
    return this;
  }

  public final Widget setClickFilter(ClickFilter filter) {
    clickFilter = filter;
    return this;
  }

  public final Widget setKeyFilter(KeyFilter filter) {
    keyFilter = filter;
    return this;
  }

  public final void addRefreshListener(src.game.ui.widget.listener.RefreshListener listener) {
    refreshListener = listener;
  }

  public final Widget setInteractive(boolean interactive) {
    this.interactive = interactive;
    return this;
  }

  public final Widget setIndex(int index) {
    this.index = index;
    return this;
  }

  public final void setLocked() {
    locked = true;
  }

  public final void setScrollState(int state) {
    scrollState = state;
  }

  /**
   * Turns the model by the given yaw and pitch steps (a drag on a model view).
   */
  public final void rotate(int yaw, int pitch) {
    // The yaw wraps into 0..2047: 2000 + 100 = 2100 becomes 52. The pitch is added without
    // wrapping.
    modelRotationY = (modelRotationY + yaw) & 2047;
    modelRotationX += pitch;
  }

  /**
   * Puts the item in the first empty slot (id 0 or less) and gives that slot, or -1 when all are
   * taken.
   */
  public final int addItem(int itemId, int amount) {
    // A slot counts as empty when its id is 0 or below. The amounts array must be at least as long
    // as the id array.
    for (int slot = 0; inventoryItemIds != null && slot < inventoryItemIds.length; slot++) {
      if (inventoryItemIds[slot] <= 0) {
        inventoryItemIds[slot] = itemId;
        inventoryAmounts[slot] = amount;
        return slot;
      }
    }
    return -1;
  }

  /**
   * The number of slots holding an item.
   */
  public final int getItemCount() {
    int count = 0;
    for (int slot = 0; inventoryItemIds != null && slot < inventoryItemIds.length; slot++) {
      // Uses the same emptiness test as addItem, so slots with negative ids are not counted.
      if (inventoryItemIds[slot] > 0) {
        count++;
      }
    }
    return count;
  }
}
