package src.scene;

import src.data.ItemDef;
import src.data.Model;

public final class StaticObject extends Entity {

    public int ID;
    public int count;

    @Override
    public final Model getModel()
    {
        // Looks up the item on every call and passes count straight to its getModel.
        return ItemDef.getItem(ID).getModel(count);
    }
}
