// Stands in for Fabric's Event.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {
    private final Class<? super T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> handlers = new ArrayList<>();
    private T invoker;

    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        rebuild();
    }

    /**
     * A null listener is accepted here and reaches the invoker, while Fabric rejects it.
     */
    public void register(T listener) { handlers.add(listener); rebuild(); }
    public final T invoker() { return invoker; }

    @SuppressWarnings("unchecked")
    private void rebuild() { invoker = invokerFactory.apply(handlers.toArray((T[]) Array.newInstance(type, 0))); }
}
