// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus.
package net.minecraftforge.eventbus.api;

public interface IEventBus {

    /** Registers the object's @SubscribeEvent methods, each for the event type it takes. */
    void register(Object target);

    /** Hands the event to every registered handler of its type; false, as nothing is cancelled. */
    boolean post(Event event);
}
