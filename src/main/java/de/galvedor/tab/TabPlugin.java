/*
 * The plug-in that plugin.yml names: writes the default config and carries TabAddon.
 */
package de.galvedor.tab;

import de.galvedor.api.AddonContext;

import org.bukkit.plugin.java.JavaPlugin;

// Startet das Tab-Addon.
public final class TabPlugin extends JavaPlugin {
    private TabAddon addon;

    @Override public void onEnable() {
        saveDefaultConfig();
        addon = new TabAddon();
        addon.enable(new AddonContext(this));
    }

    @Override public void onDisable() { addon.onDisable(); }
}
