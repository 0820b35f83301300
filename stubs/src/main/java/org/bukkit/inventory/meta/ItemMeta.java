// Stand-in for the Bukkit API: only what this plugin calls.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private String displayName;
    private List<String> lore;
    private boolean unbreakable;

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore;
    }

    /** This stand-in knows no maximum level, so ignoreLevelRestriction changes nothing. */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Returns false when replacing a level, whereas Bukkit returns true if the level changed.
        return enchants.put(enchantment, level) == null;
    }

    public void setUnbreakable(boolean unbreakable) {
        this.unbreakable = unbreakable;
    }

    @Override
    public String toString() {
        return " name=" + displayName + " lore=" + lore + " enchantments=" + enchants + " unbreakable=" + unbreakable;
    }
}
