// Stand-in for the Bukkit API: only what this plugin calls.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    Server getServer();
}
