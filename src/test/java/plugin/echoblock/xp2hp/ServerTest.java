package plugin.echoblock.xp2hp;

import host.Main;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * Loads and enables the plugin as the start does, in a temporary plugins folder.
 */
abstract class ServerTest {
    @TempDir
    File pluginsFolder;
    XP2HPPlugin plugin;
    Server server;

    @BeforeEach
    void start() throws Exception {
        plugin = (XP2HPPlugin) Main.start(pluginsFolder);
        server = plugin.getServer();
    }

    String bundledConfig() throws IOException {
        return new String(getClass().getResourceAsStream("/config.yml").readAllBytes());
    }

    /**
     * Writes the data folder's config.yml; the plugin reads it at its next reload.
     */
    void writeConfig(String yaml) throws IOException {
        Files.writeString(new File(pluginsFolder, "XP2HP/config.yml").toPath(), yaml);
    }

    /**
     * Runs a command line as the sender and returns the messages it got from it.
     */
    List<String> run(CommandSender sender, String line) {
        sender.getMessages().clear();
        server.dispatch(sender, line);
        return List.copyOf(sender.getMessages());
    }

    /**
     * Puts the player at a level, fires an experience change there and lets its updates run.
     */
    void reachLevel(Player player, int level) {
        player.setLevel(level);
        server.giveExp(player, 0);
        server.tick(2);
    }
}
