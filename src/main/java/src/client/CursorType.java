package src.client;

public enum CursorType {

    //Base managed cursors
    SYSTEM(-1, "System"),
    INVITE(0x122, "§Invite"),
    ARROW(0x121, "Walk Cancel"),
    USE(0x52, "Use"),
    SEARCH(0x6b, "Search"),

    //Item Actions
    ATTACK(0, "Attack"),
    TAKE(10, "Take"),
    PRAY(9, "Pray", "Pray-at"),
    EQUIP(0x11d, "Wear", "Wield"),
    TALK(5, "Talk-to"),
    CLIMPDOWN(0x103, "Climb-Down"),
    CLIMPUP(0x104, "Climb-up"),
    ENTER(0xf8, "Enter", "Logout"),
    PICKUP(0xf7, "Enter"),
    CHOP(6, "Chop down"),
    LALCH(0x5a, "Low level alchemy"),
    HALCH(0x5b, "High level alchemy"),
    OPEN(0xFE, "Open"),
    EAT(4, "Eat"),
    THIEV(0x9f, "Pickpocket", "Steal-from"),
    DEPOSIT(1, "Deposit", "Close"),
    READ(0x63, "Read"),
    DRINK(3, "Drink"),
    MINE(7, "Mine"),
    FISH(8, "Lure", "Net", "Bait", "Cage", "Harpon"),

    //Spells
    WIND_STRIKE(23, "Cast&Wind Strike"),
    CONFUSE(33, "Cast&Confuse"),
    WATER_STRIKE(26, "Cast&Water Strike"),
    EARTH_STRIKE(24, "Cast&Earth Strike"),
    FIRE_STRIKE(25, "Cast&Fire Strike"),
    WEAKEN(33, "Cast&Weaken"),
    ENCHANTLVL1(0x53, "Cast&Enchant Lvl-1 Jewelry"),
    WIND_BOLT(28, "Cast&Wind Bolt"),
    CURSE(32, "Cast&Curse"),
    BIND(19, "Cast&Bind"),
    LOW_ALCHEMY(0x5a, "Cast&Low level alchemy"),
    WATER_BOLT(29, "Cast&Water Bolt"),
    ENCHANTLVL2(0x56, "Cast&Enchant Lvl-2 Jewelry"),
    EARTH_BOLT(27, "Cast&Earth Bolt"),
    TELE_GRAB(0x31, "Cast&Telekinetic grab"),
    FIRE_BOLT(30, "Cast&Fire Bolt"),
    CRUMBLE_UNDEAD(0x32, "Cast&Crumble undead"),
    WIND_BLAST(38, "Cast&Wind Blast"),
    SUPERHEAT(0xa2, "Cast&Superheat Item"),
    WATER_BLAST(39, "Cast&Water Blast"),
    ENCHANTLVL3(0x59, "Cast&Enchant Lvl-3 Jewelry"),
    IBAN_STAFF(37, "Cast&Iban blast"),
    SNARE(20, "Cast&Snare"),
    MAGIC_DART(22, "Cast&Magic Dart"),
    EARTH_BLAST(40, "Cast&Earth Blast"),
    HIGH_ALCH(0x5b, "Cast&High level alchemy"),
    WATER_ORGB(12, "Cast&Charge water orb"),
    ENCHANTLVL4(0x54, "Cast&Enchant Lvl-4 Jewelry"),
    Fire_BLAST(41, "Cast&Fire Blast"),
    Earth_ORGB(13, "Cast&Charge earth orb"),
    SARADOMIN_STRIKE(0x30, "Cast&Saradomin strike"),
    CLAWS_GUTHIX(0x2f, "Cast&Claws of Guthix"),
    FLAMES_ZAMORAK(0x2e, "Cast&Flames of Zamorak"),
    WIND_WAVE(38, "Cast&Wind Wave"),
    FIRE_ORGB(14, "Cast&Charge fire orb"),
    WATER_WAVE(39, "Cast&Water Wave"),
    AIR_ORB(18, "Cast&Charge air orb"),
    VULNERABILITY(32, "Cast&Vulnerability"),
    ENCHANTLVL5(0x55, "Cast&Enchant Lvl-5 Jewelry"),
    EARTH_WAVE(40, "Cast&Earth Wave"),
    ENFEEBLE(35, "Cast&Enfeeble"),
    FIRE_WAVE(41, "Cast&Fire Wave"),
    ENTANGLE(21, "Cast&Entangle"),
    STUN(34, "Cast&Stun"),
    TELE_BLOCK(0x5e, "Cast&Tele Block"),
    ENCHANTLVL6(0x58, "Cast&Enchant Lvl-6 Jewelry"),
    OTHER_FALADOR(0x66, "Cast&Teleother Falador"),
    OTHER_LUMBRIDGE(0x65, "Cast&Teleother Lumbridge"),
    OTHER_CAMELOT(0x67, "Cast&Teleother Camelot"),
    SMOKE_RUSH(0x41, "Cast&Smoke Rush"),
    SHADOW_RUSH(0x49, "Cast&Shadow Rush"),
    BLOOD_RUSH(0x45, "Cast&Blood Rush"),
    ICE_RUSH(0x3d, "Cast&Ice Rush"),
    SMOKE_BURST(0x42, "Cast&Smoke Burst"),
    SHADOW_BURST(0x4a, "Cast&Shadow Burst"),
    BLOOD_BURST(0x46, "Cast&Blood Burst"),
    ICE_BURST(0x3e, "Cast&Ice Burst"),
    SMOKE_BLITZ(0x43, "Cast&Smoke Blitz"),
    SHADOW_BLITZ(0x4b, "Cast&Shadow Blitz"),
    BLOOD_BLITZ(0x47, "Cast&Blood Blitz"),
    ICE_BLITZ(0x3f, "Cast&Ice Blitz"),
    SMOKE_BARRAGE(0x44, "Cast&Smoke Barrage"),
    SHADOW_BARRAGE(0x4c, "Cast&Shadow Barrage"),
    BLOOD_BARRAGE(72, "Cast&Blood Barrage"),
    ICE_BARRAGE(0x40, "Cast&Ice Barrage"),
    CURE_PLANT(0x39, "Cast&Cure Plant"),
    MONSTER_EXAMINE(0x76, "Cast&Monster Examine"),
    NPC_CONTACT(0x4f, "Cast&NPC Contact"),
    CURE_OTHER(0x3b, "Cast&Cure Other"),
    HUMIDIFY(0x38, "Cast&Humidify"),
    ENERGY_TRANSFER(0x3a, "Cast&Energy Transfer"),
    HEAL_OTHER(0x3c, "Cast&Heal Other"),
    VENG_OTHER(0x51, "Cast&Vengeance Other"),
    STAT_SPY(0x4d, "Cast&Stat Spy");

    private final String[] actions;
    private final int imageId;

    public final String[] getActions() {
        return actions;
    }

    public final int getImageId() {
        return imageId;
    }

    private CursorType(int imageId, String... actions) {
        this.imageId = imageId;
        this.actions = actions;
    }
}
