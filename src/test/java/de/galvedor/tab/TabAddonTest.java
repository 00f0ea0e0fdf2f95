/*
 * Drives the tab addon through the stub server's text commands and checks the list output: per
 * player, name, list order, list name, then header and footer. run starts the server on its first
 * call; clearing server makes the next call enable a fresh plug-in that rereads config.yml.
 */
package de.galvedor.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TabAddonTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private Bukkit server;

    // Startet das Plugin wie der Server beim ersten Befehl.
    private String run(String... lines) throws Exception {
        if (server == null) server = new Bukkit(folder.getRoot());
        String out = "";
        for (String line : lines) out += server.command(line);
        return out;
    }

    @Test public void startUpdatesFromTick20AsConfigured() throws Exception {
        // At tick 19 Alex still shows the defaults; the twentieth tick writes the first header.
        assertEquals("Alex 0 Alex |  | \n", run("tick 15", "join Alex", "tick 4", "list"));
        assertTrue(run("tick 1", "list").contains("1/20"));
        // Ungültige Zeitzone: Europe/Berlin.
        Path config = folder.getRoot().toPath().resolve("Tab/config.yml");
        // The edit also raises the value before timezone from 2 to 5; the AFK tag set after tick
        // 20 is then absent at tick 119 and shown at tick 120.
        Files.writeString(config, Files.readString(config).replace("2\ntimezone: Europe/Berlin", "5\ntimezone: Mars"));
        server = null;
        String hour = String.format(", %02d:", LocalTime.now(ZoneId.of("Europe/Berlin")).getHour());
        String list = run("join Alex", "tick 20", "afk Alex", "tick 99", "list");
        assertTrue(list.contains(hour) && !list.contains("AFK") && run("tick 1", "list").contains("AFK"));
    }

    @Test public void listNameAndOrder() throws Exception {
        // Weight 100 becomes Bo's list order and the prefix goes before his name; unranked Cy
        // keeps order 0.
        String list = run("join Bo 00000000-0000-0000-0009-01f2d3c4b5a6", "join Cy", "afk Bo", "rank Bo admin 100 &c[Admin]", "tick 20", "list");
        assertTrue(list.startsWith("Bo 100 &c[Admin]&7Bo &8[BE] &7[AFK] |") && list.contains("Cy 0 Cy |"));
        assertTrue(run("rank Bo guest -5 &7", "tick 40", "list").startsWith("Bo 0 &7Bo"));
    }

    @Test public void headerCountsVisiblePlayers() throws Exception {
        // Alex hides Bo, so Alex's header counts one visible player and Bo's counts two.
        String list = run("join Alex", "join Bo", "hide Alex Bo", "tick 20", "list");
        assertTrue(list.contains("Alex, online: 1/20") && list.contains("Bo, online: 2/20") && !list.contains("{"));
    }

    @Test public void joinRefreshes10TicksLater() throws Exception {
        // Bo joins after tick 40; his entry is unchanged at tick 49 and refreshed at tick 50.
        assertTrue(run("join Alex", "tick 40", "join Bo", "tick 9", "list").endsWith("Bo 0 Bo |  | \n") && run("tick 1", "list").contains("Alex, online: 2"));
    }

    @Test public void disableResetsAndFailingPassWarnsOnce() throws Exception {
        int[] warnings = {0};
        // The filter counts each record of the Tab logger and, always returning false, keeps it
        // from printing.
        Logger.getLogger("Tab").setFilter(record -> ++warnings[0] < 0);
        run("join Alex", "rank Alex admin 100 &c", "tick 20", "disable LuckPerms", "tick 200");
        assertEquals(1, warnings[0]);
        assertEquals("Alex 0 Alex |  | \n", run("disable Tab", "tick 40", "list"));
    }

    @Test public void rules() {
        // Read as ticks at 20 per second: 6000 is 5 min, 108000 is 90 min, 1800000 is 25 h.
        assertEquals("1 T 1 Std|1 Std 30 Min|5 Min", TabLogic.playtime(1_800_000) + "|" + TabLogic.playtime(108_000) + "|" + TabLogic.playtime(6000));
        // A TPS of 25 shows as 20,0; fill takes key and value pairs and leaves {b} because b gets
        // no value.
        assertEquals("20,0 1{b}", TabLogic.tps(25) + " " + TabLogic.fill("{a}{b}", "a", "1", "b"));
    }
}
