// Stand-in for AndroidEventBus's EventBus (not served by any registry): register/unregister
// objects, and post(event, tag) calls their @Subscriber methods whose tag matches and whose
// parameter accepts the event, on the main thread.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> mSubscriptions = new ArrayList<Subscription>();
    private final List<Object> mSubscribers = new ArrayList<Object>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (indexOf(subscriber) >= 0) {
            return;
        }
        mSubscribers.add(subscriber);
        for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            for (Method method : c.getDeclaredMethods()) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                method.setAccessible(true);
                mSubscriptions.add(new Subscription(subscriber, method, annotation.tag(),
                        boxed(method.getParameterTypes()[0])));
            }
        }
    }

    public synchronized void unregister(Object subscriber) {
        int index = indexOf(subscriber);
        if (index < 0) {
            return;
        }
        mSubscribers.remove(index);
        for (int i = mSubscriptions.size() - 1; i >= 0; i--) {
            if (mSubscriptions.get(i).subscriber == subscriber) {
                mSubscriptions.remove(i);
            }
        }
    }

    public void post(final Object event, String tag) {
        final List<Subscription> targets = new ArrayList<Subscription>();
        synchronized (this) {
            for (Subscription s : mSubscriptions) {
                if (s.tag.equals(tag) && s.type.isInstance(event)) {
                    targets.add(s);
                }
            }
        }
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (Subscription s : targets) {
                    synchronized (EventBus.this) {
                        if (!mSubscriptions.contains(s)) {
                            continue;
                        }
                    }
                    s.invoke(event);
                }
            }
        };
        // Each matching method runs on the main thread here: at once when the post comes from that
        // thread, and otherwise through a Handler on the main looper. AndroidEventBus instead runs
        // each subscriber on the thread that its ThreadMode names, which is the main thread by
        // default.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            new Handler(Looper.getMainLooper()).post(deliver);
        }
    }

    private int indexOf(Object subscriber) {
        for (int i = 0; i < mSubscribers.size(); i++) {
            if (mSubscribers.get(i) == subscriber) {
                return i;
            }
        }
        return -1;
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        return Character.class;
    }

    private static class Subscription {
        final Object subscriber;
        final Method method;
        final String tag;
        final Class<?> type;

        Subscription(Object subscriber, Method method, String tag, Class<?> type) {
            this.subscriber = subscriber;
            this.method = method;
            this.tag = tag;
            this.type = type;
        }

        void invoke(Object event) {
            try {
                method.invoke(subscriber, event);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
