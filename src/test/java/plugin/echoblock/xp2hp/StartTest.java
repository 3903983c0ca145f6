package plugin.echoblock.xp2hp;

import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The plugin starts as the server loads it: bundled config written, xp2hp command registered.
 */
class StartTest extends ServerTest {
    @Test
    void enableWritesConfigAndRegistersCommand() throws Exception {
        assertEquals(bundledConfig(), Files.readString(new File(pluginsFolder, "XP2HP/config.yml").toPath()));

        assertEquals(List.of("Plugin: XP2HP", "Version: 1.0.0", "Authors: [EchoBlock]"), run(server.getConsole(), "xp2hp info"));
    }
}
