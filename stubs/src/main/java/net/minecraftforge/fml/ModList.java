// Stand-in for Forge's net.minecraftforge.fml.ModList: the mods found from each META-INF/mods.toml
// on the context class loader, in a folder or a jar.
package net.minecraftforge.fml;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraftforge.forgespi.language.IModFileInfo;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public final class ModList {

    private static final String MODS_TOML = "META-INF/mods.toml";
    @Nullable
    private static ModList instance;

    private final Map<String, ModContainer> containers = new HashMap<>();
    private final Map<String, IModFileInfo> files = new HashMap<>();

    /**
     * Scans every mods.toml on the context class loader; Forge's loader builds its ModList from
     * the mod files it discovers instead.
     */
    private ModList() {
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(MODS_TOML))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try {
                        FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException ignored) {
                    }
                }
                Path root = Path.of(uri).getParent().getParent();
                IModFileInfo file = () -> path -> {
                    Path resource = root;
                    for (String part : path) resource = resource.resolve(part);
                    return resource;
                };
                List<Config> mods = new TomlParser().parse(url).get("mods");
                for (Config mod : mods) {
                    String id = mod.get("modId");
                    // The version string is used as written, where Forge replaces
                    // ${file.jarVersion} with the jar's manifest version.
                    DefaultArtifactVersion version = new DefaultArtifactVersion(mod.get("version"));
                    containers.put(id, new ModContainer(() -> version));
                    files.put(id, file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    public static ModList get() {
        if (instance == null) instance = new ModList();
        return instance;
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(containers.get(modId));
    }

    @Nullable
    public IModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }
}
