/*
 * Pairs an integer code with a message, turning a null message into an empty string so equals and
 * hashCode can use it directly.
 */
package app.analyze;

public class CodeMessage {
    public int code;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
        if (this.message == null) {
            this.message = "";
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CodeMessage.class != o.getClass()) return false;

        CodeMessage that = (CodeMessage) o;

        return (code == that.code && message.equals(that.message));
    }

    @Override
    public int hashCode() {
        return message.hashCode() * 31 + code;
    }

}
