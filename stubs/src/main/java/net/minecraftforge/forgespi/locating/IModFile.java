// Stand-in for Forge's net.minecraftforge.forgespi.locating.IModFile: a mod's folder or jar.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public interface IModFile {

    /** The path of a resource inside the mod's folder or jar, which need not exist. */
    Path findResource(String... path);
}
