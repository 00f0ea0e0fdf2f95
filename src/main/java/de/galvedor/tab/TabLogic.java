/*
 * Pure string helpers for TabAddon: placeholder substitution, playtime and TPS formatting, Bedrock
 * detection and building the list name.
 */
package de.galvedor.tab;

import java.util.Locale;
import java.util.UUID;

// Reine Darstellungsregeln für Platzhalter, AFK und Zeitanzeige ohne Bukkit-Abhängigkeit.
final class TabLogic {
    private TabLogic() {
    }

    static String fill(String text, String... pairs) {
        // Pairs are read as key then value, and a trailing key without a value is ignored.
        for (int i = 0; i + 1 < pairs.length; i += 2) text = text.replace("{" + pairs[i] + "}", pairs[i + 1]);
        return text;
    }

    static String playtime(long ticks) {
        // Ticks become whole minutes. For example, 1,800,000 ticks is 1500 minutes, which gives 1
        // T 1 Std.
        long minutes = ticks / 20 / 60;
        long days = minutes / 1440;
        long hours = minutes % 1440 / 60;
        if (days > 0) return days + " T " + hours + " Std";
        if (hours > 0) return hours + " Std " + (minutes % 60) + " Min";
        return minutes + " Min";
    }

    /**
     * The value is capped at 20.0 and printed with a German decimal comma, so 19.96 gives 20,0.
     */
    static String tps(double value) { return String.format(Locale.GERMANY, "%.1f", Math.min(20.0, value)); }
    // Bedrock-Spieler erkennt man an höherwertigen UUID-Bits gleich 0.
    static boolean bedrock(UUID uuid) { return uuid.getMostSignificantBits() == 0L; }

    static String listName(String format, String prefix, String name, String bedrock, boolean afk, String afkTag, String afkColor) {
        // The AFK colour goes only in front of the name and the AFK tag fills {afk}. When the
        // player is not AFK, both are empty.
        return fill(format, "prefix", prefix, "name", (afk ? afkColor : "") + name, "bedrock", bedrock, "afk", afk ? afkTag : "");
    }
}
