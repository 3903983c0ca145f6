package plugin.echoblock.xp2hp;

import host.Main;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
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

    /**
     * Runs a command line as the sender and returns the messages it got from it.
     */
    List<String> run(CommandSender sender, String line) {
        sender.getMessages().clear();
        server.dispatch(sender, line);
        return List.copyOf(sender.getMessages());
    }
}
