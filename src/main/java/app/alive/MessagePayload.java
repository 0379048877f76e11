/*
 * Holder passed as Message.obj: target carries the uri or event text, time a delay, callback the
 * listener; slots a sender does not use are null.
 */
package app.alive;

public class MessagePayload {
    public Object target;
    public Long time;
    public Object callback;

    public MessagePayload(Object target, Long time, Object callback) {
        this.target = target;
        this.time = time;
        this.callback = callback;
    }

    public Object getTarget() {
        return target;
    }

    public Long getTime() {
        return time;
    }

    public Object getCallback() {
        return callback;
    }
}
