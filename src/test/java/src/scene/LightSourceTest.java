package src.scene;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LightSourceTest {

    @Test
    void lightFallsOffOnEverySideOfTheSource() {
        LightSource light = new LightSource();
        light.setTileX(10);
        light.setTileY(10);
        light.setMinLight(80);
        light.setBrightness(50);
        assertEquals(40, light.computeLight(10, 10));
        // two tiles east or north of the light used to recurse away from it forever
        assertEquals(0, light.computeLight(13, 10));
        assertEquals(0, light.computeLight(10, 13));
        assertEquals(-40, light.computeLight(7, 10));
    }
}
