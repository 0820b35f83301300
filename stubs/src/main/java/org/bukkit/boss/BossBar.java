// Stand-in for the Bukkit API: a boss bar that prints itself whenever it changes.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Server;
import org.bukkit.entity.Player;

public class BossBar {
    private final Server server;
    private final BarColor color;
    private final BarStyle style;
    private final List<Player> players = new ArrayList<>();
    private String title;
    private double progress = 1.0;

    public BossBar(Server server, String title, BarColor color, BarStyle style) {
        this.server = server;
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
        show();
    }

    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) {
            throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        }
        this.progress = progress;
        show();
    }

    public void addPlayer(Player player) {
        // A player added twice is listed twice here; Bukkit keeps each player once.
        players.add(player);
        show();
    }

    public void removeAll() {
        players.clear();
        show();
    }

    private void show() {
        server.show("bossbar", String.format(Locale.ROOT, "%s %.2f %s %s %s", title, progress, color, style,
                players.stream().map(Player::getName).toList()));
    }
}
