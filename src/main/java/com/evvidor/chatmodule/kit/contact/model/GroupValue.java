package com.evvidor.chatmodule.kit.contact.model;

/**
 * The group chats header of a contact list.
 */
public class GroupValue extends HeaderValue {
}
