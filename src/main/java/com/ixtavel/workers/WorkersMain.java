/*
 * The mod's entry point: Forge constructs it, and it registers itself on the event bus so that the
 * server start builds the template index and the villager price table, and the server stop drops
 * the index.
 */
package com.ixtavel.workers;

import com.ixtavel.workers.world.VillagerPriceTable;
import com.ixtavel.workers.world.template.TemplateIndex;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod("workers")
public class WorkersMain {

    public static final Logger LOGGER = LogManager.getLogger();

    public WorkersMain() {
        MinecraftForge.EVENT_BUS.register(this);
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        MinecraftServer server = event.getServer();
        TemplateIndex.onServerStarting(server);
        VillagerPriceTable.build(server.m_129783_());
    }

    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        TemplateIndex.onServerStopped();
    }
}
