/*
 * What an addon gets from its plug-in: config and logger, listeners and ticks through Bukkit.
 */
package de.galvedor.api;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

// Verbindung eines Addons zu seinem Plugin.
public final class AddonContext {
    private final JavaPlugin plugin;

    public AddonContext(JavaPlugin plugin) { this.plugin = plugin; }
    public FileConfiguration config() { return plugin.getConfig(); }
    public Logger logger() { return plugin.getLogger(); }
    public void registerListener(Listener listener) { Bukkit.getPluginManager().registerEvents(listener, plugin); }
    public void runTimer(long delay, long period, Runnable task) { Bukkit.getScheduler().runTaskTimer(plugin, task, delay, period); }
    public void runLater(long delay, Runnable task) { Bukkit.getScheduler().runTaskLater(plugin, task, delay); }
}
