/*
 * Models a light on one tile whose level rises and falls between set bounds and fades with
 * distance. process steps currentLight by one every lightCycle ticks, turning at maxLight and
 * minLight, and computeLight scales that level for a queried tile.
 */
package src.scene;

public final class LightSource {

	public void setSize(int width, int height) {

		this.width = width;
		this.height = height;
	}

	public int computeLight(int x, int y) {

		int light = currentLight;

		if (x == tileX && y == tileY) {
			// On the source tile the level is scaled by brightness percent: 80 at 50 gives 40.
			return (int) (light * (brightness / 100f));
		}

		// This is the floored Euclidean distance minus one, so direct neighbours give 0 and keep
		// the unscaled level.
		int distance = distance(x, y, tileX, tileY) - 1;

		if (distance > 0) {
			light = computeLight(tileX, tileY);
		}

		// Tiles below tileX or tileY lose two more steps, so they always end with a factor of 0 or
		// less.
		if (x < tileX || y < tileY) {
			distance += 2;
		}

		// Compound assignment truncates back to int. At x = tileX + 2, y = tileY with level 80 and
		// brightness 50: base 40, factor 0.5, result 20.
		light *= 1 - distance * 0.5f;
		return light;
	}

	public static int distance(int x1, int y1, int x2, int y2) {
		return (int) Math.floor(Math.sqrt((int) Math.pow(x1 - x2, 2)
				+ (int) Math.pow(y1 - y2, 2)));
	}

	public void setMinLight(int light) {
		currentLight = minLight = light;
	}

	public int getCurrentLight() {
		return currentLight;
	}

	public void setMaxLight(int light) {
		// Also sets lightCycle to the same value.
		lightCycle = maxLight = light;
	}

	public int getTileX() {
		return tileX;
	}

	public void setTileX(int tileX) {
		this.tileX = tileX;
	}

	public int getTileY() {
		return tileY;
	}

	public void setTileY(int tileY) {
		this.tileY = tileY;
	}

	public void setPlane(int plane) {
		this.plane = plane;
	}

	public void process() {

		tick++;
		// lightCycle must be nonzero before this runs or the modulo throws ArithmeticException;
		// increasing starts false, so the first step dims.
		if (tick % lightCycle == 0) {

			if (increasing) {
				currentLight++;
				if (currentLight >= maxLight) {
					increasing = false;
				}
				return;
			}

			currentLight--;

			if (currentLight <= minLight) {
				increasing = true;
			}
		}
	}

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public void setLightCycle(int lightCycle) {
		this.lightCycle = lightCycle;
	}

	private int minLight;
	private int currentLight;
	private int maxLight;
	private int brightness;
	private int tileX;
	private int tileY;
	private int plane;
	private int width;
	private int height;
	private int lightCycle;
	private int tick;
	private boolean increasing;

	@Override
	public String toString() {
		return "LightSource [minLight=" + minLight + ", currentLight="
				+ currentLight + ", maxLight=" + maxLight + ", tileX=" + tileX
				+ ", tileY=" + tileY + ", plane=" + plane + ", width=" + width
				+ ", height=" + height + ", lightCycle=" + lightCycle + "]";
	}
}
