/*
 * Lets one thread wait for another to finish a pending step. A PENDING waiter puts a token in a
 * one-slot queue for pollSignal to take, then blocks on a one-shot latch until release or timeout.
 * The result is whether state has become READY, so setState must run before release.
 */
package app.info;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import status.Status;

public class StateWaiter {

  public volatile Status state = null;

  public CountDownLatch readyLatch = new CountDownLatch(1);
  public LinkedBlockingQueue queue = new LinkedBlockingQueue<>(1);
  public Object lock = new Object();

  public StateWaiter() {
  }

  public void setState(Status state) {
    this.state = state;
  }

  public boolean await() {
    return awaitState(10);
  }

  /**
   * await passes 10, so it waits at most 11 seconds. offer fails silently when the slot is already
   * full. Once released, the latch stays open and later waits return at once, while an
   * interruption just ends the wait early.
   */
  public boolean awaitState(long timeSecond) {
    if (state == Status.PENDING) {
      // Signal through the queue that a response is wanted
      queue.offer(lock);
      try {
        readyLatch.await(timeSecond + 1, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        // ignore
      }
    }
    return state == Status.READY;
  }

  public Object pollSignal(long timeSecond) throws InterruptedException {
    // Returns null if no token arrives within the timeout.
    return queue.poll(timeSecond, TimeUnit.SECONDS);
  }

  public Status getState() {
    return state;
  }

  public void release() {
    readyLatch.countDown();
  }
}
