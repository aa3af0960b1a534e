/*
 * Builds the combat options panel: a header and combat-level label, an auto-retaliate toggle, a
 * special-attack bar that starts hidden, and eighteen alternative pages of attack style buttons
 * held in one WidgetGroup. The panel registers itself as its own PanelListener, so setPage
 * switches which style page is shown and onLayoutRefresh toggles the special bar. Most pages are
 * laid out by addCombatButtons from the three static offset tables, while the staff page is laid
 * out by hand. build must run before either callback, because both use fields that build assigns.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.WidgetGroup;
import src.game.ui.widget.listener.PanelListener;

public final class CombatOptionsInterface extends Widget implements PanelListener {
   /**
    * Row i of each offset table is the position for the i-th style, so all three tables are read
    * with the same index. With only four rows, a page can hold at most four styles, and a fifth
    * would throw ArrayIndexOutOfBoundsException.
    */
   private static final int[][] boxOffsets = new int[][] {{21, 0}, {105, 0}, {21, 53}, {104, 53}};
   private static final int[][] iconOffsets = new int[][] {{40, 4}, {122, 4}, {40, 57}, {122, 57}};
   private static final int[][] labelOffsets = new int[][] {{54, 29}, {139, 29}, {54, 82}, {138, 82}};

   public CombatOptionsInterface(int id) {
      super(44, 190, 261);
   }

   @Override
   public final Widget build() {
      this.clearChildren();
      // Registering this object as the listener routes setPage and onLayoutRefresh calls to the
      // methods below.
      this.panelListener = this;
      this.addLabel(94, 4, "Unarmed", 3, 16750623, true, true, false);
      this.addConfigLabel(97, 25, "Combat Level: %1", 0, 16750623, true, true, false, 8, 0);
      this.addConfigButton(21, 153, 150, 44, "AttackInterface", "Auto Retaliate", 0, 1, 172, 1);
      // The bar is created hidden, and only onLayoutRefresh with state 1 shows it.
      specialBar = this.addChild(0, 205, 190, 26).setVisible(false);
      specialBar.addButton(21, 0, 150, 26, "Use @gre@Special Attack", "AttackInterface", 6);
      Widget specialIcon = specialBar.addSprite(23, 7, "AttackInterface", 7);
      specialIcon.hash = 1561;
      specialIcon.actionType = 3;
      specialBar.addConfigLabel(96, 8, "Special Attack (%1%)", 0, 0, true, false, false, 23, 0);
      // Each style set below is a page of this group; only one is shown at a time
      styleGroup = new WidgetGroup();
      Widget styles;
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons", new Object[][] {{"Punch", 14}, {"Kick", 15}, {"Block", 16}});
      Widget staffStyles;
      // The staff page is built by hand: it is 107 px tall instead of 97, uses three 72-by-36
      // select boxes stacked 35 px apart, and adds a separate Spell button.
      styleGroup.addWidgets(staffStyles = this.addChild(0, 46, 190, 107));
      staffStyles.addConfigSprite(20, 0, 72, 36, "combatboxes", "Select", 0, 1, 43, 0);
      staffStyles.addConfigSprite(20, 35, 72, 36, "combatboxes", "Select", 0, 1, 43, 1);
      staffStyles.addConfigSprite(20, 70, 72, 36, "combatboxes", "Select", 0, 1, 43, 2);
      staffStyles.addConfigButton(104, 60, 68, 44, "AttackInterface", "Select", 4, 5, 108, 1);
      staffStyles.addSprite(40, 5, "combaticons2", 13);
      staffStyles.addSprite(40, 40, "combaticons2", 14);
      staffStyles.addSprite(40, 75, "combaticons", 19);
      staffStyles.addLabel(54, 21, "Bash", 0, 16750623, true, true, false);
      staffStyles.addLabel(54, 56, "Pound", 0, 16750623, true, true, false);
      staffStyles.addLabel(55, 91, "Focus", 0, 16750623, true, true, false);
      staffStyles.addLabel(137, 88, "Spell", 0, 16750623, true, true, false);
      // Pages continue in build order, so this is page 2, and setPage numbers follow this sequence
      // up to page 17.
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons2", new Object[][] {{"Pound", 2}, {"Pummel", 3}, {"Block", 0}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons2", new Object[][] {{"Reap", 19}, {"Chop", 9}, {"Jab", 18}, {"Block", 8}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons2", new Object[][] {{"Chop", 1}, {"Hack", 2}, {"Smash", 3}, {"Block", 0}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons2", new Object[][] {{"Accurate", 5}, {"Rapid", 6}, {"Longrange", 7}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons2", new Object[][] {{"Accurate", 15}, {"Rapid", 16}, {"Longrange", 17}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons", new Object[][] {{"Stab", 7}, {"Lunge", 6}, {"Slash", 5}, {"Block", 4}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons", new Object[][] {{"Chop", 6}, {"Slash", 5}, {"Smash", 5}, {"Block", 4}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons", new Object[][] {{"Chop", 6}, {"Slash", 5}, {"Lungue", 7}, {"Block", 4}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons", new Object[][] {{"Pound", 13}, {"Pummel", 11}, {"Spike", 12}, {"Block", 10}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons2", new Object[][] {{"Pound", 2}, {"Pummel", 3}, {"Block", 0}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons2", new Object[][] {{"Accurate", 10}, {"Rapid", 11}, {"Longrange", 12}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons", new Object[][] {{"Lunge", 8}, {"Swipe", 18}, {"Pound", 9}, {"Block", 17}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons3", new Object[][] {{"Spike", 1}, {"Impale", 3}, {"Smash", 2}, {"Block", 0}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons3", new Object[][] {{"Chop", 6}, {"Slash", 5}, {"Lunge", 4}, {"Block", 7}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons3", new Object[][] {{"Jab", 12}, {"Swipe", 10}, {"Fend", 11}});
      styleGroup.addWidgets(styles = this.addChild(0, 46, 190, 97));
      addCombatButtons(styles, "combaticons3", new Object[][] {{"Flick", 13}, {"Lash", 14}, {"Deflect", 13}});
      // The staff page, page 1, is the one selected right after a build.
      styleGroup.select(staffStyles);
      return this;
   }

   // Adds one selectable box per style, then its icon and label; each style is {label, sprite id}
   private static void addCombatButtons(Widget container, String spriteGroup, Object[][] styles) {
      // Two passes over the same styles: the first adds every select box, then index is reset and
      // the second adds each icon and label, so all boxes precede all icons and labels among the
      // container's children. With three styles, as on the unarmed page, rows 0 to 2 of each table
      // are used and the fourth box slot at (104, 53) stays empty.
      int index = 0;

      while (true) {
         if (index >= styles.length) {
            index = 0;

            while (true) {
               if (index >= styles.length) {
                  return;
               }

               String label = (String)styles[index][0];
               int spriteId = ((Integer)styles[index][1]).intValue();
               Widget icon = container.addSprite(iconOffsets[index][0], iconOffsets[index][1], spriteGroup, spriteId);
               icon.resize(30, 20);
               container.addLabel(labelOffsets[index][0], labelOffsets[index][1], label, 0, 16750623, true, true, false);
               ++index;
            }
         }

         // The final argument is the style's position, so box 0 is tied to the first style, box 1
         // to the second, and so on.
         container.addConfigSprite(boxOffsets[index][0], boxOffsets[index][1], 68, 48, "AttackInterface", "Select", 18, 19, 43, index);
         ++index;
      }
   }

   /** The style pages (one per kind of weapon) and the special attack bar. */
   private WidgetGroup styleGroup;
   private Widget specialBar;

   /**
    * Shows style page n, in the order they are built (0 unarmed, 1 staff, ...).
    */
   @Override
   public final void setPage(int page) {
      // Indices run from 0 to 17, one for each page added in build; what happens outside that
      // range is up to WidgetGroup.select.
      styleGroup.select(page);
   }

   /**
    * State 1 shows the special attack bar, any other hides it.
    */
   @Override
   public final void onLayoutRefresh(int state) {
      specialBar.setVisible(state == 1);
   }

   /**
    * These PanelListener callbacks have nothing to do for this panel.
    */
   @Override
   public final void onHide() {
   }

   @Override
   public final void onShow() {
   }
}
