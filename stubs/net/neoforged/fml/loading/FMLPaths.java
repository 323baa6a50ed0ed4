// Stand-in for NeoForge 21.1's FMLPaths: the config folder (a temp folder unless set).
package net.neoforged.fml.loading;
import java.io.*;
import java.nio.file.*;
public enum FMLPaths {
    CONFIGDIR;
    private Path path;
    public synchronized Path get() {
        try { if (path == null) path = Files.createTempDirectory("config"); } catch (IOException e) { throw new UncheckedIOException(e); }
        return path;
    }
    public synchronized void set(Path p) { path = p; }
}
