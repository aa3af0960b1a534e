/*
 * Lists the bones in the selection sidebar in declaration order, each with a display name and the
 * id passed to fillInventory for its preview.
 */
package src.ui.panel;

enum BoneType {

    BIG_BONES("Big Bones", 532, 650),
    BABY_DRAGON_BONES("Babydragon bones", 534, 800),
    DRAGON_BONES("Dragon bones", 536, 800),
    ZOGRE_BONES("Zogre bones", 4812, 800),
    WYVERN("Wyvern bones", 6812, 800),
    FROST_DRAGON_BONES("Frost Dragon bones", 18830, 800);

    final String name;
    final int modelId;

    BoneType(String name, int modelId, int zoom) {
        this.name = name;
        this.modelId = modelId;
    }
}
