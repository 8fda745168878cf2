// Stand-in for AndroidEventBus (org.simple.eventbus): EventBus, written from the project's callers.
// register(obj) collects the @Subscriber methods of obj's class and its superclasses (any access);
// post(event, tag) calls, in registration order, each registered method whose tag equals the tag and
// whose single parameter accepts the event (primitive parameters take their boxed values). A method
// with no parameter receives every event posted with its tag, the value being dropped (MyCouponActivity
// posts "" to such a method). ThreadMode.MAIN runs the method at once when posted on the main thread,
// otherwise on the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads only the annotation's tag, so its mode has no effect. Unlike AndroidEventBus, it has no
 * POST or ASYNC modes, no sticky posting or registration, and no untagged post. Its Subscriber
 * needs both tag and mode spelled out, where the library gives them defaults.
 */
public final class EventBus {

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<>();
    private Handler mainHandler;

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.target == subscriber) {
                    return;
                }
            }
            Set<String> seen = new HashSet<>();
            for (Class<?> c = subscriber.getClass(); c != null && !isPlatformClass(c); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscriber annotation = method.getAnnotation(Subscriber.class);
                    if (annotation == null || method.getParameterTypes().length > 1) {
                        continue;
                    }
                    // A method overridden in a subclass is taken once, from the subclass.
                    String signature = method.getName() + Arrays.toString(method.getParameterTypes());
                    if (!seen.add(signature)) {
                        continue;
                    }
                    method.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, method, annotation.tag()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (int i = subscriptions.size() - 1; i >= 0; i--) {
                if (subscriptions.get(i).target == subscriber) {
                    subscriptions.remove(i);
                }
            }
        }
    }

    public void post(Object event, String tag) {
        List<Subscription> matching = new ArrayList<>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.tag.equals(tag) && s.accepts(event)) {
                    matching.add(s);
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Subscription s : matching) {
            // ThreadMode.MAIN is the only mode.
            if (onMain) {
                s.invoke(event);
            } else {
                final Object posted = event;
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean stillRegistered;
                        synchronized (subscriptions) {
                            stillRegistered = subscriptions.contains(s);
                        }
                        if (stillRegistered) {
                            s.invoke(posted);
                        }
                    }
                });
            }
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static boolean isPlatformClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("kotlin.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.tag = tag;
        }

        boolean accepts(Object event) {
            Class<?>[] params = method.getParameterTypes();
            return params.length == 0 || (event != null && boxed(params[0]).isInstance(event));
        }

        void invoke(Object event) {
            try {
                if (method.getParameterTypes().length == 0) {
                    method.invoke(target);
                } else {
                    method.invoke(target, event);
                }
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
