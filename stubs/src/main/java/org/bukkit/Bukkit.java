// Stand-in for the Paper server: one object holds the players, plug-ins, listeners and ticking tasks, and runs typed commands.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import net.luckperms.api.LuckPermsPlugin;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Bukkit {
    private record Task(JavaPlugin plugin, Runnable run, long at, long period) {
    }

    private static Bukkit server;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private final File folder;
    private long tick;

    // Enables the plug-in that plugin.yml names.
    public Bukkit(File folder) throws Exception {
        server = this;
        this.folder = folder;
        Map<String, String> yml = new Yaml().load(Bukkit.class.getResourceAsStream("/plugin.yml"));
        enable((JavaPlugin) Class.forName(yml.get("main")).getConstructor().newInstance(), yml.get("name"));
    }

    public static void main(String[] args) throws Exception {
        Bukkit server = new Bukkit(new File("plugins"));
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) System.out.print(server.command(in.nextLine()));
        for (JavaPlugin plugin : server.plugins.values()) server.disable(plugin);
    }

    public static Collection<Player> getOnlinePlayers() { return server.players.values(); }
    public static Bukkit getPluginManager() { return server; }
    public static Bukkit getScheduler() { return server; }
    /**
     * Fixed at 20 for every average here, while Paper reports measured values.
     */
    public static double[] getTPS() { return new double[] {20, 20, 20}; }
    /**
     * Always 20 here, while Bukkit returns the configured slot count.
     */
    public static int getMaxPlayers() { return 20; }
    public JavaPlugin getPlugin(String name) { return plugins.get(name); }
    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.put(listener, plugin); }
    public void runTaskTimer(JavaPlugin plugin, Runnable run, long delay, long period) { tasks.add(new Task(plugin, run, tick + delay, period)); }
    public void runTaskLater(JavaPlugin plugin, Runnable run, long delay) { runTaskTimer(plugin, run, delay, 0); }

    private void enable(JavaPlugin plugin, String name) {
        plugin.name = name;
        plugin.dataFolder = new File(folder, name);
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    // It stays listed, as on a real server.
    private void disable(JavaPlugin plugin) {
        plugin.onDisable();
        tasks.removeIf(task -> task.plugin == plugin);
        listeners.values().removeIf(plugin::equals);
    }

    public String command(String line) throws Exception {
        String[] words = line.trim().split(" +", 5);
        switch (words[0]) {
            case "join" -> {
                // Every listener method with @EventHandler gets a new PlayerJoinEvent without a
                // player, whatever its parameter type, unlike Bukkit, which picks handlers by
                // their event type.
                players.put(words[1], new Player(words[1], words.length > 2 ? UUID.fromString(words[2]) : UUID.randomUUID()));
                // The stand-in's only event.
                for (Listener listener : List.copyOf(listeners.keySet())) for (Method method : listener.getClass().getMethods())
                    if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, new PlayerJoinEvent());
            }
            case "afk" -> { Set<String> metadata = players.get(words[1]).metadata; if (!metadata.remove("awd.afk")) metadata.add("awd.afk"); }
            case "hide" -> players.get(words[1]).hidden.add(players.get(words[2]));
            case "rank" -> {
                if (!plugins.containsKey("LuckPerms")) enable(new LuckPermsPlugin(), "LuckPerms");
                Map<Object, Object[]> ranks = ((LuckPermsPlugin) plugins.get("LuckPerms")).ranks;
                ranks.put(players.get(words[1]).getUniqueId(), new Object[] {words[2], words[4]});
                ranks.put(words[2], new Object[] {Integer.valueOf(words[3])});
            }
            case "tick" -> { for (int i = Integer.parseInt(words[1]); i > 0; i--) tick(); }
            case "list" -> { return players.values().stream().map(player -> player + "\n").reduce("", String::concat); }
            case "disable" -> disable(plugins.get(words[1]));
            default -> { return "join NAME [UUID] | afk NAME | hide VIEWER NAME | rank NAME GROUP WEIGHT PREFIX | tick N | list | disable NAME\n"; }
        }
        return "";
    }

    private void tick() {
        tick++;
        for (Player player : players.values()) player.ticksOnline++;
        for (Task task : List.copyOf(tasks)) if (task.at <= tick && tasks.remove(task)) {
            if (task.period > 0) runTaskTimer(task.plugin, task.run, task.period, task.period);
            task.run.run();
        }
    }
}
