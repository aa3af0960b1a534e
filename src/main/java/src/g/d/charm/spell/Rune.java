/*
 * Lists the kinds of requirement a spell can name, each with a model id, a model zoom and one or
 * more ItemRef entries. The constructor without a zoom fills in a default. Each constant keeps its
 * varargs array as given, so getItems and getItemCount read the same array. Some item ids occur
 * under more than one constant: 4694 under FIRE and WATER, 3053 and 3054 under FIRE and EARTH, and
 * 6562 and 6563 under WATER and EARTH.
 */
package src.g.d.charm.spell;

public enum Rune {
	/**
	 * In FIRE, WATER, AIR and EARTH the unworn refs come first and the worn ones follow; ItemRef
	 * keeps that distinction per entry.
	 */
	FIRE(2399, new ItemRef(554), new ItemRef(4694), new ItemRef(4697), new ItemRef(4699),
			new ItemRef(1387, true), new ItemRef(1393, true), new ItemRef(1401, true),
			new ItemRef(3053, true), new ItemRef(3054, true)),
	WATER(2652, new ItemRef(555), new ItemRef(4694), new ItemRef(4695), new ItemRef(4698),
			new ItemRef(1383, true), new ItemRef(1395, true), new ItemRef(1403, true),
			new ItemRef(6562, true), new ItemRef(6563, true)),
	AIR(2405, new ItemRef(556), new ItemRef(4697), new ItemRef(4695), new ItemRef(4696),
			new ItemRef(1381, true), new ItemRef(1397, true), new ItemRef(1405, true)),
	EARTH(2737, new ItemRef(557), new ItemRef(4696), new ItemRef(4699), new ItemRef(4698),
			new ItemRef(1385, true), new ItemRef(1399, true), new ItemRef(1407, true),
			new ItemRef(3053, true), new ItemRef(3054, true), new ItemRef(6562, true),
			new ItemRef(6563, true)),
	MIND(2481, new ItemRef(558)),
	BODY(2340, new ItemRef(559)),
	DEATH(2645, new ItemRef(560)),
	NATURE(2734, new ItemRef(561)),
	CHAOS(2707, new ItemRef(562)),
	LAW(2382, new ItemRef(563)),
	COSMIC(2735, new ItemRef(564)),
	BLOOD(2665, new ItemRef(565)),
	SOUL(2434, new ItemRef(566)),
	BANANA(2387, 900, new ItemRef(1963)),
	SARADOMIN_STAFF(2790, 1700, new ItemRef(2415, true)),
	GUTHIX_STAFF(2634, 1700, new ItemRef(2416, true)),
	ZAMORAK_STAFF(2749, 1700, new ItemRef(2417, true)),
	UNPOWERED_ORB(2428, new ItemRef(567)),
	IBAN(2569, 1900, new ItemRef(1409, true)),
	SLAYER_STAFF(5060, 1700, new ItemRef(4170, true)),
	ASTRAL(16742, new ItemRef(9075)),
	ARMADYL(54787, new ItemRef(21773)),
	ZURIEL_STAFF(42595, 1900, new ItemRef(13867, true), new ItemRef(13869, true),
			new ItemRef(13941, true), new ItemRef(13943, true)),
	ARCANE_CAPACITATOR(60696, new ItemRef(21514, true));

	private final int modelId, modelZoom;
	private final ItemRef[] items;

	/**
	 * A constant given no ItemRef would get a zero-length array and an item count of 0, but every
	 * constant here passes at least one.
	 */
	Rune(int modelId, int modelZoom, ItemRef... items) {
		this.modelId = modelId;
		this.items = items;
		this.modelZoom = modelZoom;
	}

	/**
	 * Constants that give no zoom get 700. BANANA, the staves and IBAN pass their own.
	 */
	Rune(int modelId, ItemRef... items) {
		this.modelId = modelId;
		this.items = items;
		this.modelZoom = 700;
	}

	public final int getItemCount() {
		return items.length;
	}

	public final ItemRef[] getItems() {
		return items;
	}
	
	public final int getModelId() {
		return modelId;
	}

	public final int getModelZoom() {
		return modelZoom;
	}

}
