package src.scene;

import src.data.Model;

/**
 * STAND-IN for the 3D renderer's drawable (the base of everything the scene draws). The real
 * renderer draws the model getModel gives; the stand-in Scene draws a marker where the entity
 * stands instead.
 */
public class Entity {

    /**
     * The model to draw now, or null for none.
     */
    public Model getModel() {
        return null;
    }
}
