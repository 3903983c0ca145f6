// Stand-in for the Paper server's start, not the real one: loads XP2HP and reads console lines.
package host;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Starts a server with the plugin that plugin.yml names, then turns console lines into commands and actions.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        JavaPlugin plugin = start(new File("plugins"));
        Server server = plugin.getServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.strip().equals("stop"); line = in.readLine()) {
            try {
                handle(server, line);
            } catch (RuntimeException ex) {
                System.out.println("Error: " + ex.getMessage());
            }
        }
        plugin.onDisable();
    }

    /**
     * Makes a server, loads the plugin from the classpath with its data folder in pluginsFolder, and enables it.
     */
    public static JavaPlugin start(File pluginsFolder) throws Exception {
        Server server = new Server();
        pluginsFolder.mkdirs();
        PluginDescriptionFile description;
        try (InputStream yml = Main.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(new Yaml().load(yml));
        }
        server.register(description);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()));
        // Enables right after construction, with no onLoad call first; a Bukkit server calls
        // onLoad on a plugin before it enables it.
        plugin.onEnable();
        System.out.println("Enabled " + description.getName() + " " + description.getVersion());
        return plugin;
    }

    private static void handle(Server server, String line) {
        String[] w = line.split(" ");
        switch (w[0]) {
            case "" -> { }
            case "as" -> server.dispatch(player(server, w[1]), line.split(" ", 3)[2]);
            case "tab" -> System.out.println(server.tabComplete(server.getConsole(), line.substring(4)));
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "perm" -> player(server, w[1]).setPermission(w[2], Boolean.parseBoolean(w[3]));
            case "xp" -> server.giveExp(player(server, w[1]), Integer.parseInt(w[2]));
            case "damage" -> server.damage(player(server, w[1]), Double.parseDouble(w[2]));
            case "regen" -> server.regen(player(server, w[1]), Double.parseDouble(w[2]));
            case "kill" -> server.kill(player(server, w[1]));
            case "respawn" -> server.respawn(player(server, w[1]));
            case "gamerule" -> System.out.println(server.getWorld().setGameRule(w[1], Boolean.parseBoolean(w[2]))
                    ? w[1] + " = " + w[2] : "No game rule " + w[1]);
            case "tick" -> server.tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "status" -> {
                Player p = player(server, w[1]);
                System.out.println(p.getName() + ": level " + p.getLevel() + ", health " + p.getHealth()
                        + " of " + server.maxHealth(p));
            }
            default -> server.dispatch(server.getConsole(), line);
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("No player named " + name);
        return player;
    }
}
