/*
 * Keeps the tab list current by rebuilding every online player's list name, sort order, header and
 * footer on a repeating timer and shortly after each join. updateAll snapshots the online players
 * and then runs updateName for each of them, which combines the rank from Ranks with the config
 * formats through TabLogic. It then runs header, which fills the MiniMessage templates for each
 * viewer. onDisable undoes all three changes. The warned flag is the only shared state and limits
 * failure logging to one message.
 */
package de.galvedor.tab;

import de.galvedor.api.AwdAddon;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Statistic;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

// Aktualisiert Kopf- und Fußzeile sowie Namen und Reihenfolge der Spielerliste.
public final class TabAddon extends AwdAddon implements Listener {
    private static final String AFK = "awd.afk";
    private static final LegacyComponentSerializer LEGACY = LegacyComponentSerializer.builder().character('&').hexColors().build();
    /**
     * Set on the first failed update and never cleared here, so only one warning is ever logged.
     */
    private boolean warned;

    @Override public void onEnable() {
        ctx().registerListener(this);
        // update-seconds is clamped to at least 1 and converted at 20 ticks per second. The
        // default of 2 gives a period of 40 ticks, and the first run comes after 20 ticks.
        long period = Math.max(1, ctx().config().getInt("update-seconds", 2)) * 20L;
        ctx().runTimer(20L, period, this::updateAll);
    }

    @Override public void onDisable() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.sendPlayerListHeaderAndFooter(Component.empty(), Component.empty());
            player.playerListName(null);
            player.setPlayerListOrder(0);
        }
    }

    /**
     * This refreshes all players, not just the one joining, because every viewer's online count
     * changes. The update runs 10 ticks later.
     */
    @EventHandler public void onJoin(PlayerJoinEvent event) { ctx().runLater(10L, this::updateAll); }

    private void updateAll() {
        // A single snapshot is used both for the names and for counting visible players.
        List<Player> players = new ArrayList<>(Bukkit.getOnlinePlayers());
        if (players.isEmpty()) return;
        try {
            if (ctx().config().getBoolean("names.enabled", true)) for (Player player : players) updateName(player);
            header(players);
        } catch (RuntimeException exception) {
            // Any runtime failure aborts the rest of that pass, for both names and header.
            if (!warned) ctx().logger().warning("Spielerliste konnte nicht aktualisiert werden: " + exception);
            warned = true;
        }
    }

    private void updateName(Player player) {
        // Without the LuckPerms plugin, Ranks is never called and the player gets an empty prefix
        // and weight 0.
        Ranks.Rank rank = Bukkit.getPluginManager().getPlugin("LuckPerms") != null ? Ranks.of(player.getUniqueId()) : new Ranks.Rank("", 0);
        FileConfiguration cfg = ctx().config();
        String raw = TabLogic.listName(cfg.getString("names.format", "{prefix}{name}{bedrock}{afk}"), rank.prefix(), player.getName(),
                TabLogic.bedrock(player.getUniqueId()) ? cfg.getString("names.bedrock", "") : "", player.hasMetadata(AFK),
                cfg.getString("names.afk", ""), cfg.getString("names.afk-name-color", "&7"));
        // Nur bei Änderung setzen, um unnötige Aktualisierungen zu vermeiden.
        Component component = LEGACY.deserialize(raw);
        if (!component.equals(player.playerListName())) player.playerListName(component);
        // Negative weights are clamped to 0, the same order that onDisable restores. A weight of
        // -5 gives 0, and a weight of 100 gives 100.
        if (player.getPlayerListOrder() != Math.max(0, rank.weight())) player.setPlayerListOrder(Math.max(0, rank.weight()));
    }

    private void header(List<Player> players) {
        ZonedDateTime now;
        // An invalid configured zone makes ZoneId.of throw, and the time then falls back to
        // Europe/Berlin.
        try { now = ZonedDateTime.now(ZoneId.of(ctx().config().getString("timezone", "Europe/Berlin"))); }
        catch (RuntimeException ignored) { now = ZonedDateTime.now(ZoneId.of("Europe/Berlin")); }
        String time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
        String date = now.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        String tps = TabLogic.tps(Bukkit.getTPS()[0]);
        String max = String.valueOf(Bukkit.getMaxPlayers());
        // Each config string list is joined into a multi-line template with newlines.
        String header = String.join("\n", ctx().config().getStringList("header"));
        String footer = String.join("\n", ctx().config().getStringList("footer"));
        for (Player player : players) {
            // Counts the viewer plus the players they can see. With 5 online and 2 hidden from
            // this viewer, the online placeholder shows 3.
            long visible = players.stream().filter(other -> other.equals(player) || player.canSee(other)).count();
            // Keys and values alternate, as TabLogic.fill expects. PLAY_ONE_MINUTE is counted in
            // ticks, which TabLogic.playtime turns into days, hours and minutes.
            String[] placeholders = {"name", player.getName(), "online", String.valueOf(visible), "max", max,
                    "ping", String.valueOf(player.getPing()), "tps", tps, "time", time, "date", date,
                    "playtime", TabLogic.playtime(player.getStatistic(Statistic.PLAY_ONE_MINUTE))};
            player.sendPlayerListHeaderAndFooter(MiniMessage.miniMessage().deserialize(TabLogic.fill(header, placeholders)),
                    MiniMessage.miniMessage().deserialize(TabLogic.fill(footer, placeholders)));
        }
    }
}
