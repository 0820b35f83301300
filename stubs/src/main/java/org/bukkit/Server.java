// Stand-in for a Minecraft server hosting one plugin: loads it by its plugin.yml, keeps the players,
// runs the scheduler by ticks, and prints each thing a player would see or hear as one line.
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class Server {
    /** Every line shown so far, for the tests. */
    public final List<String> log = new ArrayList<>();
    private final File root;
    private final ClassLoader loader;
    private final YamlConfiguration description;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final World world = new World(this);
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            show("console", message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public Server getServer() {
            return Server.this;
        }
    };
    private PluginManager pluginManager = new PluginManager();
    private JavaPlugin plugin;
    private long currentTick;

    /** Reads plugin.yml from the loader, a plugin's jar or the class path; plugins/ is made under root. */
    public Server(File root, ClassLoader loader) {
        this.root = root;
        this.loader = loader;
        description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml")));
        for (String name : description.getConfigurationSection("commands").getValues(false).keySet()) {
            commands.put(name, new PluginCommand(name));
        }
    }

    /** Makes a new instance of the plugin's main class and enables it. */
    public void enable() throws ReflectiveOperationException {
        plugin = (JavaPlugin) loader.loadClass(description.getString("main")).getConstructor().newInstance();
        String name = description.getString("name");
        plugin.init(this, name, new File(root, "plugins/" + name));
        plugin.onEnable();
    }

    /** Disables the plugin; its tasks and listeners go with it. */
    public void disable() {
        plugin.onDisable();
        tasks.clear();
        pluginManager = new PluginManager();
    }

    public void show(String who, String what) {
        String line = who + ": " + what;
        log.add(line);
        System.out.println(line);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (BukkitTask task : List.copyOf(tasks)) {
                if (task.tick(currentTick)) {
                    tasks.remove(task);
                }
            }
        }
    }

    public BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    /**
     * Runs one console line: join, quit, op, kill VICTIM [KILLER], as NAME COMMAND..., tab COMMAND...,
     * reload, or a command from the console. Returns false for stop.
     */
    public boolean run(String line) throws ReflectiveOperationException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join" -> {
                player(words[1]).online = true;
                pluginManager.callEvent(new PlayerJoinEvent(player(words[1])));
            }
            case "quit" -> {
                Player player = player(words[1]);
                pluginManager.callEvent(new PlayerQuitEvent(player));
                player.online = false;
                // As on a server, the next login is a new Player object; it keeps op status only.
                players.remove(words[1]);
                player(words[1]).op = player.op;
            }
            case "op" -> player(words[1]).op = true;
            case "kill" -> {
                player(words[1]).killer = words.length > 2 ? player(words[2]) : null;
                pluginManager.callEvent(new PlayerDeathEvent(player(words[1])));
            }
            case "as" -> command(player(words[1]), line.trim().split("\\s+", 3)[2], false);
            case "tab" -> command(console, line.stripLeading().substring(3).stripLeading(), true);
            case "reload" -> {
                disable();
                enable();
            }
            case "stop" -> {
                return false;
            }
            default -> command(console, line.trim(), false);
        }
        return true;
    }

    private void command(CommandSender sender, String line, boolean tab) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else if (tab) {
            sender.sendMessage("tab " + command.tabComplete(sender, words[0], args));
        } else {
            command.execute(sender, words[0], args);
        }
    }

    public Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(this, key));
    }

    public World getWorld() {
        return world;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BossBar createBossBar(String title, BarColor color, BarStyle style) {
        return new BossBar(this, title, color, style);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values().stream().filter(Player::isOnline).toList();
    }

    public Player getPlayer(String name) {
        // Only an exact name matches, in any case; Bukkit also falls back to the closest online
        // name that starts with it.
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public Player getPlayer(UUID id) {
        return getOnlinePlayers().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null);
    }
}
