/* Stand-in for the IM client SDK's MessageDirection (cn.wildfirechat.message.core). */
package cn.wildfirechat.message.core;

public enum MessageDirection {
    Send(0), Receive(1);

    private final int value;

    MessageDirection(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Any value other than 1 gives Send here, whereas the SDK throws for a value that is neither 0
     * nor 1.
     */
    public static MessageDirection direction(int value) {
        return value == 1 ? Receive : Send;
    }
}
