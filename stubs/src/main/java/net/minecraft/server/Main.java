// Stand-in for the dedicated server's launch: builds the stand-in server on a folder (default
// "run"), constructs the mod as Forge does for its @Mod class, then starts and stops the server.
package net.minecraft.server;

import com.ixtavel.workers.WorkersMain;

import java.io.File;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(new File(args.length > 0 ? args[0] : "run"));
        new WorkersMain();
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
