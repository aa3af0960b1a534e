package src.g.render;

public final class Defaults {
	/**
	 * The default interface visible.
	 */
	public static int defaultInterfaceId = 25330;

}
