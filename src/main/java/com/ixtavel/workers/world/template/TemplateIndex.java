/*
 * Keeps a server-wide index of .nbt scan templates under the server's workers/scan folder, keyed
 * by slash-separated relative path. onServerStarting copies bundled defaults when the recorded mod
 * version differs, then builds the singleton with a forced refresh; onServerStopped drops it, so
 * get returns null outside that window. refresh walks the folder, re-parses only files whose
 * timestamp changed and drops files that vanished. parse derives style and faction from folder
 * names and hands the tag to TemplateValidator for type and validity.
 */
package com.ixtavel.workers.world.template;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All scan templates of the server.
 * Rescans the folder on demand, at most every 30s unless forced, so that
 * newly scanned templates are available without a reload.
 */
public final class TemplateIndex {

    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * File inside the scan folder holding the mod version whose defaults were last copied.
     */
    private static final String DEFAULTS_MARKER = ".defaults_version";
    private static final long REFRESH_INTERVAL_MS = 30_000L;

    @Nullable
    private static TemplateIndex instance;

    private final Path scanRoot;
    /**
     * Insertion-ordered, so queries list templates in discovery order; a re-parsed file keeps its
     * position because put replaces only the value.
     */
    private final Map<String, TemplateInfo> templates = new LinkedHashMap<>();
    /**
     * Starts at 0, so the first unforced refresh is not throttled.
     */
    private long lastRefresh;

    private TemplateIndex(Path scanRoot) {
        this.scanRoot = scanRoot;
    }

    @Nullable
    public static TemplateIndex get() {
        return instance;
    }

    /** The server directory plus workers/scan. */
    public static Path getScanRoot(MinecraftServer server) {
        return server.m_6237_().toPath().toAbsolutePath().resolve("workers").resolve("scan");
    }

    // region lifecycle

    public static void onServerStarting(MinecraftServer server) {
        Path root = getScanRoot(server);
        // Defaults are copied before the index exists, so the first scan already sees them.
        copyDefaultsIfNewVersion(root);
        instance = new TemplateIndex(root);
        instance.refresh(true);
        LOGGER.info("Workers: {} building templates found, {} valid", instance.templates.size(),
                instance.templates.values().stream().filter(TemplateInfo::isValid).count());
    }

    public static void onServerStopped() {
        instance = null;
    }

    // endregion

    // region query

    public Collection<TemplateInfo> getAll() {
        // Read-only view of the live values, so it reflects later refreshes.
        return Collections.unmodifiableCollection(templates.values());
    }

    @Nullable
    public TemplateInfo get(String path) {
        return templates.get(path);
    }

    /**
     * A null faction matches only templates without a faction, since equals(null) is false.
     */
    public List<TemplateInfo> getByType(BuildingType type, @Nullable String faction) {
        List<TemplateInfo> list = new ArrayList<>();
        for (TemplateInfo info : templates.values()) {
            if (info.type() != type) continue;
            // faction-specific templates only for their faction
            if (info.faction() == null || info.faction().equals(faction)) list.add(info);
        }
        return list;
    }

    /**
     * The valid templates of this type to prefer:
     * first matching biome style, then untagged, then plains as a fallback.
     */
    public List<TemplateInfo> getDefaults(BuildingType type, BiomeStyle style, @Nullable String faction) {
        List<TemplateInfo> own = new ArrayList<>();
        List<TemplateInfo> any = new ArrayList<>();
        List<TemplateInfo> plains = new ArrayList<>();
        for (TemplateInfo info : getByType(type, faction)) {
            if (!info.isValid()) continue;
            if (info.style() == style) own.add(info);
            else if (info.style() == null) any.add(info);
            else if (info.style() == BiomeStyle.PLAINS) plains.add(info);
        }
        // Whole buckets fall through in order. Styles other than plains are never used as a
        // fallback, and an empty list results when nothing matches.
        if (!own.isEmpty()) return own;
        if (!any.isEmpty()) return any;
        return plains;
    }

    @Nullable
    public CompoundTag load(TemplateInfo info) {
        // The relative path is re-checked against the root; a path outside it yields null instead
        // of a read.
        Path file = resolve(info.path());
        if (file == null || !Files.isRegularFile(file)) return null;
        try (InputStream in = Files.newInputStream(file)) {
            return NbtIo.m_128939_(in);
        } catch (IOException e) {
            LOGGER.warn("Workers: could not read template {}: {}", info.path(), e.getMessage());
            return null;
        }
    }

    // endregion

    // region scan

    public void refresh(boolean force) {
        long now = System.currentTimeMillis();
        // With force false, a call 10s after the last refresh returns at once, while one after 30s
        // or more rescans. The time is stamped before the walk, so a failed walk also counts as a
        // refresh.
        if (!force && now - lastRefresh < REFRESH_INTERVAL_MS) return;
        lastRefresh = now;

        // A missing folder empties the index.
        if (!Files.isDirectory(scanRoot)) {
            templates.clear();
            return;
        }

        Set<String> seen = new HashSet<>();
        try (Stream<Path> files = Files.walk(scanRoot)) {
            files.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().endsWith(".nbt"))
                    .forEach(file -> {
                        // Backslashes become slashes so keys look alike on every platform, e.g.
                        // sub\house.nbt becomes sub/house.nbt.
                        String rel = scanRoot.relativize(file).toString().replace('\\', '/');
                        // Recorded before the unchanged check, so unchanged files survive the
                        // retainAll below.
                        seen.add(rel);
                        long modified = lastModified(file);
                        TemplateInfo known = templates.get(rel);
                        // An equal timestamp skips parsing. lastModified returns 0 on failure, so
                        // two failed time reads in a row count as unchanged.
                        if (known != null && known.lastModified() == modified) return;
                        TemplateInfo info = parse(file, rel, modified);
                        if (info != null) templates.put(rel, info);
                        else templates.remove(rel); // unreadable or not a template
                    });
        } catch (IOException | UncheckedIOException e) {
            LOGGER.warn("Workers: could not list templates: {}", e.getMessage());
        }
        // Drops keys not seen in this walk; if the walk threw midway, files it had not reached yet
        // are dropped too.
        templates.keySet().retainAll(seen); // deleted
    }

    @Nullable
    private TemplateInfo parse(Path file, String rel, long modified) {
        CompoundTag root;
        try (InputStream in = Files.newInputStream(file)) {
            root = NbtIo.m_128939_(in);
        } catch (IOException e) {
            LOGGER.warn("Workers: broken template {}: {}", rel, e.getMessage());
            return null;
        }
        // A tag that fails the "blocks" check returns null, which refresh turns into a removal.
        if (!root.m_128441_("blocks")) return null; // not a template

        // Style and faction from the path, the own style prefix comes off the file name
        String[] parts = rel.split("/");
        // File name without its extension, e.g. plains_house.nbt gives plains_house.
        String fileName = parts[parts.length - 1].replace(".nbt", "");
        BiomeStyle style = null;
        String faction = null;
        for (int i = 0; i < parts.length - 1; i++) {
            // The folder right after "factions" is the faction, but only when it is itself a
            // folder and not the file. A later matching folder overrides an earlier one, for
            // faction and style alike.
            if (parts[i].equals("factions") && i + 1 < parts.length - 1) faction = parts[i + 1];
            BiomeStyle s = BiomeStyle.fromKey(parts[i]);
            if (s != null) style = s;
        }
        // Example: under a folder matching a style whose key is "plains", plains_house becomes
        // house before type detection.
        if (style != null && fileName.startsWith(style.getKey() + "_"))
            fileName = fileName.substring(style.getKey().length() + 1);

        TemplateValidator.Content content = TemplateValidator.read(root);
        BuildingType type = TemplateValidator.detectType(fileName, content);
        // Validation runs only when a type was detected. With no type the reason stays null, yet
        // isValid still reports false because the type is null.
        String reason = type == null ? null : TemplateValidator.validate(type, content);
        return new TemplateInfo(rel, style, faction, type, reason, content.width, content.height,
                content.depth, content.beds, modified);
    }

    /** Only files INSIDE the root, nothing else. */
    @Nullable
    private Path resolve(String rel) {
        Path file = scanRoot.resolve(rel).normalize();
        // normalize removes ".." segments before the prefix test, so "a/../../x.nbt" resolves
        // outside the root and yields null.
        return file.startsWith(scanRoot.normalize()) ? file : null;
    }

    private static long lastModified(Path file) {
        try {
            return Files.getLastModifiedTime(file).toMillis();
        } catch (IOException e) {
            // 0 stands for an unreadable timestamp.
            return 0;
        }
    }

    // endregion

    // region defaults

    /**
     * Copies the default templates from the mod's assets into the scan folder: the
     * folder structure is mirrored, existing files are left alone.
     * Re-executed when the mod version differs from the one in the marker file in the scan folder,
     * so new templates arrive without overwriting customizations.
     */
    private static void copyDefaultsIfNewVersion(Path scanRoot) {
        // Without a mod container the version is "dev", which is compared and written like any
        // other version.
        String version = ModList.get().getModContainerById("workers")
                .map(c -> c.getModInfo().getVersion().toString()).orElse("dev");
        Path marker = scanRoot.resolve(DEFAULTS_MARKER);
        try {
            // Only a marker equal to the current version skips the copy; a read error falls
            // through and copies again.
            if (Files.isRegularFile(marker) && Files.readString(marker).trim().equals(version)) return;
        } catch (IOException ignored) {
        }

        IModFileInfo modFile = ModList.get().getModFileById("workers");
        if (modFile == null) return;
        Path source = modFile.getFile().findResource("assets", "workers", "structures");
        // With no bundled structures folder nothing is copied and no marker is written.
        if (!Files.isDirectory(source)) return;

        int copied = 0;
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".nbt"))::iterator) {
                // copied paths are lowercased
                String rel = source.relativize(file).toString().replace('\\', '/').toLowerCase(Locale.ROOT);
                Path dest = scanRoot.resolve(rel);
                if (Files.exists(dest)) continue;
                Files.createDirectories(dest.getParent());
                try (InputStream in = Files.newInputStream(file)) {
                    Files.copy(in, dest);
                }
                copied++;
            }
            // The marker is written only after every copy succeeds; an IOException skips it, so
            // the next start retries the copy.
            Files.createDirectories(scanRoot);
            Files.writeString(marker, version);
        } catch (IOException e) {
            LOGGER.warn("Workers: could not copy the default templates: {}", e.getMessage());
            return;
        }
        if (copied > 0) LOGGER.info("Workers: copied {} default building templates to {}", copied, scanRoot);
    }

    // endregion
}
