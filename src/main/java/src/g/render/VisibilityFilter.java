/*
 * Filter that passes only components whose hidden flag is false.
 */
package src.g.render;

final class VisibilityFilter extends Filter {
	@Override
	public final boolean accepts(InterfaceData data) {
		return !data.hidden;
	}
}
