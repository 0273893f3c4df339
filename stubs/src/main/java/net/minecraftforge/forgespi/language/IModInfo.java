// Stand-in for Forge's net.minecraftforge.forgespi.language.IModInfo: a mod's entry in its mods.toml.
package net.minecraftforge.forgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {

    ArtifactVersion getVersion();
}
