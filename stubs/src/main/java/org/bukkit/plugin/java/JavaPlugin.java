// Stand-in for the Bukkit API: the base class of a plugin, set up by the stand-in Server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;

public class JavaPlugin implements CommandExecutor {
    private final Logger logger = Logger.getAnonymousLogger();
    private Server server;
    private File dataFolder;
    private YamlConfiguration config;

    /** Called by the server before onEnable. */
    public void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
        logger.setUseParentHandlers(false);
        // Routes records to server.show, whereas Bukkit's plugin logger goes through the server
        // logger with a plugin-name prefix.
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                server.show(name, record.getLevel() + " " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginCommand getCommand(String name) {
        return server.getCommand(name);
    }

    /** Copies the jar's config.yml into the data folder unless one is there. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (!file.exists()) {
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
                dataFolder.mkdirs();
                Files.copy(in, file.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public YamlConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Unlike Bukkit, this sets no defaults from the jar's config.yml.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }
}
