// Stand-in of Fabric API's event, for running the mod here: it keeps its handlers in order.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public class Event<T> {
    private final List<T> handlers = new ArrayList<>();

    public void register(T listener) {
        handlers.add(listener);
    }

    /** Stand-in only: the registered handlers, for the runner. */
    public List<T> handlers() {
        return handlers;
    }
}
