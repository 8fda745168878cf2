// Stand-in for AndroidEventBus (org.simple.eventbus): Subscriber, written from the project's callers.
// Marks a method of a registered object that receives events posted with its tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    String tag();

    ThreadMode mode();
}
