/*
 * StatusNotification subclass that declares no members and inherits all behavior.
 */
package com.evvidor.chatmodule.kit.conversationlist.notification;

public class PCOnlineNotification extends StatusNotification {
}
