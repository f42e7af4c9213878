// Stand-in for Fabric Loader's FabricLoader: only the config dir, the game dir's config folder.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import net.fabricmc.loader.Knot;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return Knot.loader;
    }

    Path getConfigDir();
}
