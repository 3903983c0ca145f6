package plugin.echoblock.xp2hp;

import host.Main;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;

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
}
