/*
 * Objects an ObjectPool recycles; offer hands the object back to its pool.
 */
package app.cache2;

public interface Poolable {

    void offer();

}
