// Stand-in for Fabric API's Event: listeners in order, called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.world.InteractionResult;

public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(listeners);
        ALL.add(this);
    }

    /**
     * Listeners run in plain registration order; Fabric's Event also takes phased registrations,
     * which this stub lacks.
     */
    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }

    public static void clearAll() {
        ALL.forEach(e -> e.listeners.clear());
    }

    public static <T> InteractionResult firstResult(List<T> listeners, Function<T, InteractionResult> ask) {
        for (T listener : listeners) {
            InteractionResult result = ask.apply(listener);
            if (result != InteractionResult.PASS) return result;
        }
        return InteractionResult.PASS;
    }
}
