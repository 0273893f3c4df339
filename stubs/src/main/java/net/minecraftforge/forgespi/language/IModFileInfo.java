// Stand-in for Forge's net.minecraftforge.forgespi.language.IModFileInfo: what is known of a mod's file.
package net.minecraftforge.forgespi.language;

import net.minecraftforge.forgespi.locating.IModFile;

public interface IModFileInfo {

    IModFile getFile();
}
