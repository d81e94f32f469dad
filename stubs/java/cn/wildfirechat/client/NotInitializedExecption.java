/* Stand-in for the IM client SDK's NotInitializedExecption (cn.wildfirechat.client). */
package cn.wildfirechat.client;

public class NotInitializedExecption extends RuntimeException {
    public NotInitializedExecption() {
        super("IM client not initialized");
    }
}
