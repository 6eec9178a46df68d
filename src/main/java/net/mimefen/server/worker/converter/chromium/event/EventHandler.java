package net.mimefen.server.worker.converter.chromium.event;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.mimefen.server.worker.converter.chromium.domain.Domain;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Matches event notifications of one event type and reads their params. The domain class is
 * enabled when the handler is registered (SocketService.registerEvents).
 *
 * @param <E> event payload
 * @param <D> domain that emits the event
 */
public class EventHandler<E extends Event, D extends Domain> {

    private static final Gson GSON = new Gson();

    private final Class<E> eventClass;
    private final Class<D> domainClass;
    /**
     * CDP event name, e.g. "Network.loadingFailed".
     */
    private final String eventName;
    @Nullable
    private E eventData;

    public EventHandler(@NotNull Class<E> eventClass, @NotNull Class<D> domainClass) {
        this.eventClass = eventClass;
        this.domainClass = domainClass;
        // Example: domain class Network and event class LoadingFailed give
        // "Network.loadingFailed". The name is fixed when the handler is built, so renaming either
        // class changes which notifications match.
        this.eventName = domainClass.getSimpleName() + "." + StringUtils.uncapitalize(eventClass.getSimpleName());
    }

    @NotNull
    public Class<D> getDomainClass() {
        return domainClass;
    }

    /**
     * Reads the params into a new event payload if the method is this handler's event.
     *
     * @return HANDLED if the event matched, NOT_HANDLED otherwise
     */
    @NotNull
    public State handle(@NotNull String method, @Nullable JsonObject params) {
        if (!eventName.equals(method)) {
            return State.NOT_HANDLED;
        }
        // Missing params are read as an empty object, so a match always creates a payload, with
        // absent fields at their defaults. Each match replaces the previous payload.
        eventData = GSON.fromJson(params == null ? new JsonObject() : params, eventClass);
        return State.HANDLED;
    }

    /**
     * @return payload of the last handled event
     */
    @Nullable
    public E getEventData() {
        return eventData;
    }

    public enum State {
        HANDLED,
        NOT_HANDLED
    }
}
