package src.scene;

import src.data.Model;
import src.netutil.Cacheable;

/**
 * STAND-IN for the 3D scene's drawable thing (NPCs, players, objects), which belongs to the
 * renderer outside this project: it has a model to draw, none unless a subclass gives one.
 */
public class Entity extends Cacheable {

    public Model getModel() {
        return null;
    }
}
