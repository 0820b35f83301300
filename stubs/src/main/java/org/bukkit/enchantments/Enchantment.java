// Stand-in for the Bukkit API: only the names that config.yml uses.
package org.bukkit.enchantments;

import java.util.Arrays;

public enum Enchantment {
    SHARPNESS, UNBREAKING;

    /** Returns null for an unknown name. */
    public static Enchantment getByName(String name) {
        return Arrays.stream(values()).filter(enchantment -> enchantment.name().equals(name)).findFirst().orElse(null);
    }
}
