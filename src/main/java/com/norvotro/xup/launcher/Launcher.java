package com.norvotro.xup.launcher;

import com.norvotro.xup.launcher.event.LauncherEvent;
import com.norvotro.xup.ui.XupDownloadPanel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import util.ClasspathUtil;
import util.FSUtil;
import util.FetchUtil;
import util.StringUtil;
import util.ZipUtil;

/**
 * Holds the launcher's data, options and last username, and starts the game on Play.
 */
@SuppressWarnings("all")
public class Launcher {

    public LauncherData data;
    public LauncherOptions opt;
    public ReadableData rdata;
    public ArrayList<LauncherEvent> events;
    /**
     * Result of the last launch: false when a fetch, the unpacking or the game's check failed.
     */
    public boolean retval;
    private XupDownloadPanel dp;

    /**
     * A first start has neither the options nor the username file, and keeps the defaults.
     */
    public Launcher() {
        data = new LauncherData();
        opt = new LauncherOptions();
        rdata = new ReadableData();
        events = new ArrayList<LauncherEvent>();
        try {
            if (data.optPath.exists()) {
                opt.load(data.optPath);
            }
            if (data.rdp.exists()) {
                rdata.load(data.rdp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        data.saveDir.mkdirs();
    }

    public boolean force_save_opt() {
        try {
            opt.save(data.optPath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void cleanEvents() {
        events.clear();
    }

    public void addEvent(LauncherEvent event) {
        events.add(event);
    }

    public void setDownloadPanel(XupDownloadPanel dp) {
        this.dp = dp;
    }

    public boolean hasDP() {
        return dp != null;
    }

    /**
     * Fetches the game's files from the base URL in the system property xup.repo, unpacks the
     * natives into _nat and starts the game. It returns once the game process is started.
     */
    public void launch() {
        retval = false;
        FetchUtil.OVERRIDE_IF_EXISTS = (boolean) opt.getValue("force_update");

        String repo = System.getProperty("xup.repo", "http://localhost:8000/");
        Assets assets = new Assets(this);
        assets.libjar.add(repo + "lib/lwjgl.jar");
        assets.libjar.add(repo + "lib/lwjgl_util.jar");
        assets.libjar.add(repo + "lib/jinput.jar");
        assets.mainJar = repo + "minecraft.jar";
        assets.natives.put((byte) 0, repo + "natives/windows_natives.jar");
        assets.natives.put((byte) 1, repo + "natives/linux_natives.jar");
        assets.natives.put((byte) 2, repo + "natives/macosx_natives.jar");
        assets._optional_dp = dp;
        if (!assets.fetch()) {
            return;
        }

        FSUtil.rmdir(data.tnatDir);
        try {
            ZipUtil.unzip(data.natDir + "/natives.jar", data.tnatDir.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File[] files = new File[assets.libjar.size() + 1];
        for (int i = 0; i < assets.libjar.size(); i++) {
            files[i] = new File(data.libDir + "/" + StringUtil.getUrlFilename(assets.libjar.get(i)));
        }
        files[files.length - 1] = new File(data.binDir + "/minecraft.jar");

        GameInstance game = new GameInstance(this);
        game.javaPath = (String) opt.getValue("jvm");
        game.javaArgs = "-Xmx" + opt.getValue("xmxMb") + "M -Xmn" + opt.getValue("xmnMb") + "M -Xms"
                + opt.getValue("xmsMb") + "M -Djava.library.path=" + data.tnatDir.getPath();
        game.classpath = ClasspathUtil.generateClasspath(files);
        game.mainClass = "net.minecraft.client.Minecraft";
        game.gameArgs = rdata.lastUsername;
        game.events = events;
        if (!game.check()) {
            System.out.println(game.ERROR_TEXT);
            return;
        }
        game.launch();
        retval = true;
    }
}
