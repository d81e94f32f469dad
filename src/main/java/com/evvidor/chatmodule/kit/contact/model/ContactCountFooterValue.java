package com.evvidor.chatmodule.kit.contact.model;

/**
 * The footer with the number of contacts.
 */
public class ContactCountFooterValue extends FooterValue {
}
