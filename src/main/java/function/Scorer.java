/*
 * Reduces an item to an int score; usable as a lambda.
 */
package function;

@FunctionalInterface
public interface Scorer<T> {
    int score(T item);
}
