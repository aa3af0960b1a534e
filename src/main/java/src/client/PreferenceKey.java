package src.client;

public enum PreferenceKey {
	MAXIMIZED("screen.maximized", "B"),
	SCREEN_WIDTH("screen.width", "I"),
	SCREEN_HEIGHT("screen.height", "I"),
	RESIZABLE_MODE("screen.isresizable", "B"),
	MENU_TOGGLE("game.contextmenu", "B"),
	NEW_HITMARKS("game.hitmark", "B"),
	NEW_HITBAR("game.hitpointbar", "B"),
	SCREEN_SNOW("game.snow", "B"),
	NAMES_TOGGLE("game.namesonhead", "B"),
	NEW_DAMAGE("game.10XHITS", "B"),
	NEW_ITEM_GRAPHICS("game.itemGraphics", "B"),
	ALWAYS_LEFT_ATTACK("game.leftAttack", "B"),
	ALWAYS_LEFT_ATTACK_NPCS("game.leftAttackNpcs", "B"),
	GAME_FRAME("game.frameversion", "I"),
	MUSIC_ENABLED("game.musicenabled", "B"),
	EFFECT_ENABLED("game.effectenabled", "B"),
	MUSIC_VOLUME("game.musicvolume", "I"),
	EFFECT_VOLUME("game.effectvolume", "I"),
	CLIENT_ZOOM("graphics.zoom", "I"),
	INTERPOLATE("graphics.interpolate", "B"),
	FOG_EFFECT("graphics.fog", "B"),
	HD_MINIMAP("graphics.hdminimap", "B"),
	REMEMBER_ACC("account.remember", "B"),
	OLD_CHAR("game.oldchar", "B"),
	AUTO_LOGIN("login.autologin", "B"),
	NEW_HOTKEYS("game.hotkeys", "B"),
	USERNAME("acc.name", "S"),
	PASSWORD("acc.pass", "S"),
	LEFT_AUTOCAST("config.leftautocast", "B"),
	CUSTOM_CURSOR("config.customcursor", "B"),
	SHOW_TEXTURES("config.groundtextures", "B"),
	CUSTOM_ZOOM("config.customZoom", "B"),
	HIDE_ROOFS("config.hideroofs", "B"),
	IDLE_ANIMS("config.idleanims", "B"),
	IDLE_AMOUNT("config.idleamount", "I"),
	REGISTRY_ID("config.version", "S"),
	WORLD_TYPE("config.worldtype", "I"),
	PVP_WORLD("config.pvpworld", "B"),
	WORLD_ID("config.worldid", "I"),
	CHAT_SIZE("chat.size", "I"),
	LAST_COMMAND("chat.lastcommand", "S"),
	LAST_COMMENT("chat.lastcomment", "S"),
	AUTOMATIC_SMILEY("smiley.auto", "B"),
	LAST_BUG_REPORT("last.rpt", "L"),
	SUMMONERS_CLICK("config.summonersClick", "B"),
	DISPLAY_TIMERS("config.displayTimers", "B");

	PreferenceKey(String key, String type) {
		this.key = key.toLowerCase();
		this.type = type;
	}

	private final String key;
	private final String type;

	public final String getKeyName() {
		return key;
	}

	public final String getType() {
		return type;
	}

	@Override
	public final String toString() {
		return key;
	}
}
