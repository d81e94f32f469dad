package com.evvidor.chatmodule.kit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A context menu entry of a message view holder: the annotated method (taking the view and the
 * UiMessage) runs when the entry is chosen. Entries are ordered by priority.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MessageContextMenuItem {
    String tag();

    String title();

    boolean confirm() default false;

    String confirmPrompt() default "";

    int priority() default 0;
}
