/*
 * Lists prayers, each with a width, a height and zero or more Observers groups taken from
 * PrayerSelectPanel. Each constant takes its index from PrayerSelectPanel.nextPrayerId, which the
 * constructor increments. Java builds enum constants in declaration order, so the indices are
 * consecutive in that order. If the counter starts at 0, THICK_SKIN gets 0 and PIETY, the 26th
 * constant, gets 25. Reordering the constants changes every index after the move.
 */
package src.ui.panel;

import src.g.layout.Observers;

enum Prayer {
   THICK_SKIN(28, 30, PrayerSelectPanel.defenceGroup),
   BURST_OF_STRENGTH(25, 27, PrayerSelectPanel.strengthGroup),
   CLARITY_OF_THOUGHT(28, 22, PrayerSelectPanel.attackGroup),
   SHARP_EYE(28, 24, PrayerSelectPanel.attackGroup),
   MYSTIC_WILL(28, 26, PrayerSelectPanel.attackGroup),
   ROCK_SKIN(28, 30, PrayerSelectPanel.defenceGroup),
   SUPERHUMAN_STRENGTH(25, 27, PrayerSelectPanel.strengthGroup),
   IMPROVED_REFLEXES(28, 22, PrayerSelectPanel.attackGroup),
   /**
    * Constants with no group argument get an empty effects array, not null.
    */
   RAPID_RESTORE(28, 25),
   RAPID_HEAL(28, 25),
   PROTECT_ITEM(30, 29),
   HAWK_EYE(28, 24, PrayerSelectPanel.attackGroup),
   MYSTIC_LORE(28, 26, PrayerSelectPanel.attackGroup),
   STEEL_SKIN(28, 30, PrayerSelectPanel.defenceGroup),
   ULTIMATE_STRENGTH(25, 27, PrayerSelectPanel.strengthGroup),
   INCREDIBLE_REFLEXES(28, 22, PrayerSelectPanel.attackGroup),
   PROTECT_FROM_MAGIC(27, 27, PrayerSelectPanel.overheadGroup),
   PROTECT_FROM_MISSLES(24, 24, PrayerSelectPanel.overheadGroup),
   PROTECT_FROM_MELEE(30, 30, PrayerSelectPanel.overheadGroup),
   EAGLE_EYE(28, 24, PrayerSelectPanel.attackGroup),
   MYSTIC_MIGHT(28, 26, PrayerSelectPanel.attackGroup),
   RETRIBUTION(30, 30, PrayerSelectPanel.overheadGroup),
   REDEMPTION(28, 25, PrayerSelectPanel.overheadGroup),
   SMITE(30, 30, PrayerSelectPanel.overheadGroup),
   /**
    * CHIVALRY and PIETY are the only constants that belong to three groups at once.
    */
   CHIVALRY(19, 30, PrayerSelectPanel.attackGroup, PrayerSelectPanel.strengthGroup, PrayerSelectPanel.defenceGroup),
   PIETY(30, 14, PrayerSelectPanel.attackGroup, PrayerSelectPanel.strengthGroup, PrayerSelectPanel.defenceGroup);

   private Observers[] effects;
   private int width;
   private int height;
   private int index;

   private Prayer(int width, int height, Observers... effects) {
      this.width = width;
      this.height = height;
      this.effects = effects;
      // Post-increment, so each prayer keeps the counter value from before its own increment.
      this.index = PrayerSelectPanel.nextPrayerId++;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   /**
    * Returns the stored array itself, so changes a caller makes to it are seen by every other
    * caller.
    */
   public final Observers[] getEffects() {
      return this.effects;
   }

   public final int getIndex() {
      return this.index;
   }
}
