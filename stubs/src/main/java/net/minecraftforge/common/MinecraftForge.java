// Stand-in for Forge's net.minecraftforge.common.MinecraftForge: the game's event bus.
package net.minecraftforge.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MinecraftForge {

    public static final IEventBus EVENT_BUS = new IEventBus() {

        private record Handler(Object target, Method method) {
        }

        private final List<Handler> handlers = new ArrayList<>();

        @Override
        public void register(Object target) {
            // Forge also accepts a Class to register its static handlers, and orders handlers by
            // priority.
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class) && method.getParameterCount() == 1
                        && Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                    handlers.add(new Handler(target, method));
            }
        }

        @Override
        public boolean post(Event event) {
            for (Handler handler : List.copyOf(handlers)) {
                if (!handler.method().getParameterTypes()[0].isInstance(event)) continue;
                try {
                    handler.method().invoke(handler.target(), event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            // Always false here; Forge returns whether a cancelable event was cancelled.
            return false;
        }
    };

    private MinecraftForge() {
    }
}
