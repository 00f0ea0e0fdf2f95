// Stand-in for the LuckPerms plug-in: its API answered by proxies.
package net.luckperms.api;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;

import org.bukkit.plugin.java.JavaPlugin;

public final class LuckPermsPlugin extends JavaPlugin {
    // UUID -> {group, prefix}, group -> {weight}.
    public final Map<Object, Object[]> ranks = new HashMap<>();

    @Override public void onEnable() { LuckPermsProvider.register((LuckPerms) proxy(LuckPerms.class, null)); }
    @Override public void onDisable() { LuckPermsProvider.unregister(); }

    // Anything else: a proxy of the returned type.
    private Object proxy(Class<?> type, Object key) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> switch (method.getName()) {
            case "getUser", "getGroup" -> ranks.containsKey(args[0]) ? proxy(method.getReturnType(), args[0]) : null;
            case "getPrimaryGroup" -> ranks.get(key)[0];
            case "getPrefix" -> ranks.get(key)[1];
            case "getWeight" -> OptionalInt.of((Integer) ranks.get(key)[0]);
            default -> proxy(method.getReturnType(), key);
        });
    }
}
