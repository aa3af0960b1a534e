package src.ui.panel;

import src.g.layout.Observers;

/**
 * Each prayer's index is taken from PrayerSelectPanel.nextPrayerId in declaration order.
 * Reordering or inserting constants renumbers every prayer after that point.
 */
enum Prayer {
   /**
    * The sprite arrays are read while Prayer initialises, so PrayerSelectPanel's fields must be
    * set by then. Otherwise the constants hold null.
    */
   THICK_SKIN(28, 30, PrayerSelectPanel.prayerSpritesA),
   BURST_OF_STRENGTH(25, 27, PrayerSelectPanel.prayerSpritesB),
   CLARITY_OF_THOUGHT(28, 22, PrayerSelectPanel.prayerSpritesC),
   SHARP_EYE(28, 24, PrayerSelectPanel.prayerSpritesC),
   MYSTIC_WILL(28, 26, PrayerSelectPanel.prayerSpritesC),
   ROCK_SKIN(28, 30, PrayerSelectPanel.prayerSpritesA),
   SUPERHUMAN_STRENGTH(25, 27, PrayerSelectPanel.prayerSpritesB),
   IMPROVED_REFLEXES(28, 22, PrayerSelectPanel.prayerSpritesC),
   /**
    * Constants with no arguments get an empty effects array, not null.
    */
   RAPID_RESTORE(28, 25),
   RAPID_HEAL(28, 25),
   PROTECT_ITEM(30, 29),
   HAWK_EYE(28, 24, PrayerSelectPanel.prayerSpritesC),
   MYSTIC_LORE(28, 26, PrayerSelectPanel.prayerSpritesC),
   STEEL_SKIN(28, 30, PrayerSelectPanel.prayerSpritesA),
   ULTIMATE_STRENGTH(25, 27, PrayerSelectPanel.prayerSpritesB),
   INCREDIBLE_REFLEXES(28, 22, PrayerSelectPanel.prayerSpritesC),
   PROTECT_FROM_MAGIC(27, 27, PrayerSelectPanel.prayerSpritesD),
   PROTECT_FROM_MISSLES(24, 24, PrayerSelectPanel.prayerSpritesD),
   PROTECT_FROM_MELEE(30, 30, PrayerSelectPanel.prayerSpritesD),
   EAGLE_EYE(28, 24, PrayerSelectPanel.prayerSpritesC),
   MYSTIC_MIGHT(28, 26, PrayerSelectPanel.prayerSpritesC),
   RETRIBUTION(30, 30, PrayerSelectPanel.prayerSpritesD),
   REDEMPTION(28, 25, PrayerSelectPanel.prayerSpritesD),
   SMITE(30, 30, PrayerSelectPanel.prayerSpritesD),
   /**
    * The last two constants each carry three effect sets.
    */
   CHIVALRY(19, 30, PrayerSelectPanel.prayerSpritesC, PrayerSelectPanel.prayerSpritesB, PrayerSelectPanel.prayerSpritesA),
   PIETY(30, 14, PrayerSelectPanel.prayerSpritesC, PrayerSelectPanel.prayerSpritesB, PrayerSelectPanel.prayerSpritesA);

   private Observers[] effects;
   private int width;
   private int height;
   private int index;

   private Prayer(int width, int height, Observers... effects) {
      this.width = width;
      this.height = height;
      this.effects = effects;
      this.index = PrayerSelectPanel.nextPrayerId++;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   /**
    * Returns the stored array itself, so changing it changes the constant for every caller.
    */
   public final Observers[] getEffects() {
      return this.effects;
   }

   public final int getIndex() {
      return this.index;
   }
}
