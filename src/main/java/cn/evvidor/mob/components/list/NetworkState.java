/*
 * Load status for paged lists: a Status plus an optional message. SUCCESS_STATE and RUNNING_STATE
 * are shared instances without a message, and failed(msg) makes a new FAILED state that carries
 * the message.
 */
package cn.evvidor.mob.components.list;

public class NetworkState {

    public static final NetworkState SUCCESS_STATE = new NetworkState(Status.SUCCESS);
    public static final NetworkState RUNNING_STATE = new NetworkState(Status.RUNNING);

    public String message;
    public Status status;

    public NetworkState(Status status) {
        this.status = status;
        this.message = null;
    }

    public NetworkState(Status status, String msg) {
        this.status = status;
        this.message = msg;
    }

    public static final NetworkState failed(String msg) {
        return new NetworkState(Status.FAILED, msg);
    }

    public enum Status {
        RUNNING,
        SUCCESS,
        FAILED,
        ALLSUCCESS
    }
}
