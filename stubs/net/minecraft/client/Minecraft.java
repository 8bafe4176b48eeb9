package net.minecraft.client;

import java.io.File;
import java.util.Arrays;

/**
 * Stand-in for the game, which is not part of this project: it prints what the launcher handed
 * it (arguments, native library path and the files there, class path, maximum heap), then ends.
 */
public class Minecraft {

    public static void main(String[] args) {
        System.out.println("Arguments: " + Arrays.toString(args));
        String libraryPath = System.getProperty("java.library.path");
        System.out.println("Library path: " + libraryPath);
        for (String dir : libraryPath.split(File.pathSeparator)) {
            String[] names = new File(dir).list();
            if (names != null) {
                Arrays.sort(names);
                System.out.println("Files in " + dir + ": " + String.join(" ", names));
            }
        }
        System.out.println("Class path: " + System.getProperty("java.class.path"));
        System.out.println("Maximum heap: " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB");
    }
}
