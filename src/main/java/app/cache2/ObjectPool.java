/*
 * Recycles Poolable objects in a queue holding at most 20. take reuses a queued object if there is
 * one and otherwise calls create. put drops items once 20 are queued.
 */
package app.cache2;

import com.bumptech.glide.util.Util;

import java.util.Queue;

public abstract class ObjectPool<T extends Poolable> {

    public final Queue<T> queue = Util.createQueue(20);

    public void put(T item) {
        if (queue.size() < 20) {
            queue.offer(item);
        }
    }

    public T take() {
        T result = queue.poll();
        if (result == null) {
            result = create();
        }
        return result;
    }

    public abstract T create();
}
