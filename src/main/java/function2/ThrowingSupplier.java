/*
 * A supplier whose call may throw any checked exception.
 */
package function2;

@FunctionalInterface
public interface ThrowingSupplier<R> {
    R call() throws Exception;
}
