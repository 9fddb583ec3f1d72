// Stand-in for the game client's task framework: how a task is named, ordered and registered.
package gg.squire.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc {
    String name();

    /** Higher runs first. */
    int priority();

    /** A blocking task that acted ends the tick's loop. */
    boolean blocking() default false;

    /** The task is put on the event bus. */
    boolean register() default false;
}
