/*
 * Declares a stateless class with one package-private empty constructor.
 */
package src;

final class EmptyHolder {
    EmptyHolder() {
    }
}
