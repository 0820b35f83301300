// Stand-in for a Minecraft world: prints what its players hear and see.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;

    public World(Server server) {
        this.server = server;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.show("world", "sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY,
            double offsetZ, double speed) {
        // Offsets and speed are ignored; Bukkit spreads and moves the particles by them.
        server.show("world", "particle " + particle + " x" + count + " at " + location);
    }

    public void dropItemNaturally(Location location, ItemStack item) {
        server.show("world", "dropped " + item + " at " + location);
    }
}
