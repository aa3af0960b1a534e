/*
 * Lists four entity kinds, each paired with a fixed numeric id from 0 to 3.
 */
package src;

public enum EntityType {
    NPC(0),
    PLAYER(1),
    OBJECT(2),
    ITEM(3);

    private final int typeId;

    EntityType(int typeId) {
        this.typeId = typeId;
    }

    public final int getTypeId() {
        return typeId;
    }
}
