// Stand-in for a Minecraft server's console: java -jar <this jar> <plugin jar>. Loads and enables the plugin,
// ticks 20 times a second, and runs each line typed between two ticks (see Server.run).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Console {
    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader());
        Server server = new Server(new File("."), loader);
        server.enable();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            Thread.sleep(50);
            // As on a server, an error in the plugin is printed and the server goes on.
            try {
                server.tick(1);
                for (String line = lines.poll(); line != null; line = lines.poll()) {
                    if (!line.isBlank() && !server.run(line)) {
                        server.disable();
                        return;
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
