/*
 * Looks up a player's LuckPerms prefix and the weight of their primary group, returning an empty
 * prefix and weight 0 when the user is not loaded, has no prefix, or the group is missing.
 */
package de.galvedor.tab;

import java.util.UUID;

import net.luckperms.api.LuckPerms;
import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.group.Group;
import net.luckperms.api.model.user.User;

// LuckPerms-Prefix des Spielers und Gewicht seiner Hauptgruppe.
final class Ranks {
    private Ranks() {
    }

    record Rank(String prefix, int weight) {
    }

    static Rank of(UUID uuid) {
        // LuckPermsProvider.get() needs LuckPerms to be loaded, which TabAddon checks before
        // calling.
        LuckPerms perms = LuckPermsProvider.get();
        User user = perms.getUserManager().getUser(uuid);
        if (user == null) return new Rank("", 0);
        String prefix = user.getCachedData().getMetaData().getPrefix();
        Group group = perms.getGroupManager().getGroup(user.getPrimaryGroup());
        return new Rank(prefix == null ? "" : prefix, group == null ? 0 : group.getWeight().orElse(0));
    }
}
