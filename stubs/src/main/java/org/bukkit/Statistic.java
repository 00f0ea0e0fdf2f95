// Stand-in for Bukkit's Statistic.
package org.bukkit;

public enum Statistic { PLAY_ONE_MINUTE }
