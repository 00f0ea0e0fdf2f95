// Stand-in for Bukkit's JavaPlugin: name, data folder, logger and config.yml of a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    public String name;
    public File dataFolder;
    private FileConfiguration config;

    public void onEnable() {}
    public void onDisable() {}
    public Logger getLogger() { return Logger.getLogger(name); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        dataFolder.mkdirs();
        try { if (!file.exists()) Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath()); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * Unlike Bukkit, which attaches the bundled config.yml as defaults, a missing key yields only
     * the caller's default.
     */
    public FileConfiguration getConfig() {
        try { return config != null ? config : (config = new FileConfiguration(new Yaml().load(Files.readString(dataFolder.toPath().resolve("config.yml"))))); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
}
