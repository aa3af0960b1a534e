/*
 * Predicate over InterfaceData; subclasses such as VisibilityFilter decide which components pass.
 */
package src.g.render;

public abstract class Filter {
	public abstract boolean accepts(InterfaceData component);
}
