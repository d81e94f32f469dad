package com.evvidor.commonlib.event;

/**
 * Carries no data; the event's type alone is the signal.
 */
public class BottomMenuEvent {
}
