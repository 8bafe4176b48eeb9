/*
 * Resolves the game's data directory from the OS code and derives the files and subfolders beneath
 * it. Code 1 uses the user home, code 0 the appdata environment variable, and code 2 the user
 * home's Library/Application Support; any other code keeps ./minecraft. Construction creates the
 * base, lib, bin and natives directories when they are missing. rdp, optPath, tnatDir and saveDir
 * are only paths.
 */
package com.norvotro.xup.launcher;

import java.io.File;

import util.OSUtil;

@SuppressWarnings("all")
public class LauncherData {
    
    public File mcDir;
    public File libDir;
    public File binDir;
    public File natDir;
    public File rdp;
    public File optPath;
    public File tnatDir;
    public File saveDir;

    public LauncherData() {

        String mcDirPath = new File(".").getPath() + "/minecraft";

        byte os = OSUtil.getOS();
        if (os == 1) {
            mcDirPath = System.getProperty("user.home") + "/.minecraft";
        } else if (os == 0) {
            mcDirPath = System.getenv("appdata") + "/.minecraft";
        } else if (os == 2) {
            mcDirPath = System.getProperty("user.home", ".") + "/Library/Application Support/minecraft";
        }

        mcDir = new File(mcDirPath);
        if (!mcDir.exists()) {
            mcDir.mkdirs();
        }
        libDir = new File(mcDir.getPath() + "/lib");
        binDir = new File(mcDir.getPath() + "/bin");
        natDir = new File(mcDir.getPath() + "/natives");
        if (!libDir.exists()) {
            libDir.mkdirs();
        }
        if (!binDir.exists()) {
            binDir.mkdirs();
        }
        if (!natDir.exists()) {
            natDir.mkdirs();
        }
        // The login panel saves the launcher's rdata to this file.
        rdp = new File(mcDir.getPath() + "/xup_prop.txt");
        optPath = new File(mcDir.getPath() + "/optx.txt");
        tnatDir = new File(mcDir.getPath() + "/_nat");
        saveDir = new File(mcDir.getPath() + "/saves");
    }
}
