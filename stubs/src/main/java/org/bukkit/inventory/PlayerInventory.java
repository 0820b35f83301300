// Stand-in for the Bukkit API: 36 slots, one stack each, that print what they get.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Server;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private final Server server;
    private final String owner;

    public PlayerInventory(Server server, String owner) {
        this.server = server;
        this.owner = owner;
    }

    /** Returns the stacks that did not fit, by their index among the arguments. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = java.util.Arrays.asList(slots).indexOf(null);
            if (slot < 0) {
                leftovers.put(i, items[i]);
            } else {
                slots[slot] = items[i];
                server.show(owner, "item " + items[i]);
            }
        }
        return leftovers;
    }
}
