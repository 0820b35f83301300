/*
 * Chooses the candidate list from how many words are typed and filters it with one shared prefix
 * test; a second word after status or reload, and any third word, get an empty list.
 */
package com.norveto.bounty;

import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Completes the subcommand first, then an online player's name after add or stop, by the typed
 * prefix.
 */
public class BountyTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (args.length == 1) {
            return byPrefix(Stream.of("add", "stop", "status", "reload"), args[0]);
        }
        if (args.length == 2 && (args[0].equalsIgnoreCase("add") || args[0].equalsIgnoreCase("stop"))) {
            return byPrefix(sender.getServer().getOnlinePlayers().stream().map(Player::getName), args[1]);
        }
        return List.of();
    }

    private List<String> byPrefix(Stream<String> options, String prefix) {
        // Both sides are lower-cased with Locale.ROOT, so "st" keeps "Steve"; options stay in
        // their listed order, so "s" gives [stop, status].
        return options.filter(option -> option.toLowerCase(Locale.ROOT).startsWith(prefix.toLowerCase(Locale.ROOT))).toList();
    }
}
