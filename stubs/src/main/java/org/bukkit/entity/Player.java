// Stand-in for Paper's Player: the tab list state of a player.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Statistic;

public class Player {
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.legacyAmpersand();
    public final Set<String> metadata = new HashSet<>();
    public final Set<Player> hidden = new HashSet<>();
    public int ticksOnline;
    private final String name;
    private final UUID uuid;
    private Component listName;
    private String headerAndFooter = " | ";
    private int order;

    public Player(String name, UUID uuid) { this.name = name; this.uuid = uuid; }
    public String getName() { return name; }
    public UUID getUniqueId() { return uuid; }
    public boolean hasMetadata(String key) { return metadata.contains(key); }
    public boolean canSee(Player other) { return !hidden.contains(other); }
    /**
     * Always 0 here; Paper reports the measured ping.
     */
    public int getPing() { return 0; }
    /**
     * Ignores which statistic is asked and gives ticks since join, whereas Bukkit keeps each
     * statistic across sessions.
     */
    public int getStatistic(Statistic statistic) { return ticksOnline; }
    public Component playerListName() { return listName == null ? Component.text(name) : listName; }
    public void playerListName(Component name) { listName = name; }
    public int getPlayerListOrder() { return order; }
    public void setPlayerListOrder(int order) { this.order = order; }
    public void sendPlayerListHeaderAndFooter(Component header, Component footer) { headerAndFooter = LEGACY.serialize(header) + " | " + LEGACY.serialize(footer); }

    @Override public String toString() { return name + " " + order + " " + LEGACY.serialize(playerListName()) + " | " + headerAndFooter; }
}
