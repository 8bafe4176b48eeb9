package com.norvotro.xup.launcher;

import com.norvotro.xup.launcher.event.LauncherEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Runs the game as a child process on its own thread. Type 1 events fire before the process starts
 * and type 0 events fire after its output ends.
 */
@SuppressWarnings("all")
public class GameInstance implements Runnable {

    @SuppressWarnings("unused")
    private Launcher launcher;
    public String mainClass;
    public String classpath;
    public String javaPath;
    public String javaArgs;
    public String gameArgs;
    public String ERROR_TEXT;
    public ArrayList<LauncherEvent> events;

    public GameInstance(Launcher launcher) {
        this.launcher = launcher;
        mainClass = "";
        classpath = "";
        javaPath = "";
        javaArgs = "";
        gameArgs = "";
        ERROR_TEXT = "";
        events = new ArrayList<>();
    }

    /**
     * This only checks that javaPath exists. On failure, ERROR_TEXT holds the reason.
     */
    public boolean check() {
        File javaPathFile = new File(javaPath);
        if (!javaPathFile.exists()) {
            ERROR_TEXT = "Java path does not exist";
            return false;
        }
        return true;
    }

    /**
     * Runtime.exec splits this string on whitespace, so no single part may contain a space. Empty
     * javaArgs or gameArgs leave only extra spaces, which exec ignores.
     */
    public String makeCommand() {
        String raw = "";
        raw += javaPath + " ";
        raw += javaArgs;
        raw += " -cp ";
        raw += classpath + " ";
        raw += mainClass + " ";
        raw += gameArgs;
        return raw;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).type == 1) {
                    if ((boolean) launcher.opt.getValue("debug")) {
                        System.out.println("Running pre-run event: " + events.get(i).name);
                    }
                    events.get(i).run();
                }
            }
            Process process = Runtime.getRuntime().exec(makeCommand());
            InputStreamReader streamReader = new InputStreamReader(process.getInputStream());
            BufferedReader reader = new BufferedReader(streamReader);

            String line = null;
            // This blocks until the game closes its stdout, so the exit events below run only
            // after that.
            while ((line = reader.readLine()) != null) {
                System.out.println(line);
            }

            InputStreamReader streamReader2 = new InputStreamReader(process.getErrorStream());
            BufferedReader reader2 = new BufferedReader(streamReader2);

            String line2 = null;
            while ((line2 = reader2.readLine()) != null) {
                System.out.println(line2);
            }

            reader.close();
            reader2.close();

            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).type == 0) {
                    if ((boolean) launcher.opt.getValue("debug")) {
                        System.out.println("Running game-exit event: " + events.get(i).name);
                    }
                    events.get(i).run();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void launch() {
        // Returns at once, so the caller does not wait for the game.
        new Thread(this).start();
    }
}
