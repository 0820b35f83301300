// Stand-in for a player on the Minecraft server: prints what it is sent, and stands at a fixed spot.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final Server server;
    private final String name;
    private final PlayerInventory inventory;
    public boolean online;
    public boolean op;
    public Player killer;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
        this.inventory = new PlayerInventory(server, name);
    }

    public String getName() {
        return name;
    }

    /** The same for the same name, as on a server in offline mode. */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public Server getServer() {
        return server;
    }

    public World getWorld() {
        return server.getWorld();
    }

    public Location getLocation() {
        return new Location(getWorld(), 0, 64, 0);
    }

    public boolean isOnline() {
        return online;
    }

    public Player getKiller() {
        return killer;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public boolean hasPermission(String permission) {
        // The permission name is ignored and op decides; Bukkit also checks the permission's
        // default and attachments.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        server.show(name, message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Fade and stay times are ignored.
        server.show(name, "title " + title + " / " + subtitle);
    }
}
