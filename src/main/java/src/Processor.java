/*
 * Declares a single callback, process, that takes no arguments and returns nothing.
 */
package src;

interface Processor {
    void process();
}
