// Stand-in for the Bukkit API: only the names that config.yml and the tests use.
package org.bukkit;

public enum Material {
    NETHERITE_INGOT, NETHERITE_SWORD
}
