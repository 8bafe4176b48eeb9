/*
 * Builds and runs the game's Java process on its own thread. The caller fills javaPath, javaArgs,
 * classpath, mainClass and gameArgs, may call check, and then calls launch. run executes the
 * events of type 1, starts the command from makeCommand, and copies its combined output line by
 * line to standard output until the stream ends. It then executes the events of type 0.
 */
package com.norvotro.xup.launcher;

import com.norvotro.xup.launcher.event.LauncherEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressWarnings("all")
public class GameInstance implements Runnable {

    private Launcher launcher;
    public String mainClass;
    public String classpath;
    public String javaPath;
    public String javaArgs;
    public String gameArgs;
    /**
     * Set by check to explain a false result; otherwise it stays empty.
     */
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
     * Only tests that javaPath exists on disk; nothing else about the command is checked.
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
     * Each part is one argument, so a path may contain spaces. javaArgs is split only before each
     * option that starts with '-', gameArgs on whitespace, and empty parts are dropped.
     */
    public ArrayList<String> makeCommand() {
        ArrayList<String> raw = new ArrayList<>();
        raw.add(javaPath);
        // Example: javaArgs "-Xmx1024M -Dx=a b" yields "-Xmx1024M" and "-Dx=a b"; gameArgs " u p"
        // splits to "", "u", "p", and removeIf then drops the leading empty part.
        raw.addAll(Arrays.asList(javaArgs.split(" +(?=-)")));
        raw.add("-cp");
        raw.add(classpath);
        raw.add(mainClass);
        raw.addAll(Arrays.asList(gameArgs.split("\\s+")));
        raw.removeIf(String::isEmpty);
        return raw;
    }

    @Override
    public void run() {
        try {
            // An exception from any pre-run event lands in the catch below, so the game does not
            // start and no exit events run.
            for (int i = 0; i < events.size(); i++) {
                if (events.get(i).type == 1) {
                    if ((boolean) launcher.opt.getValue("debug")) {
                        System.out.println("Running pre-run event: " + events.get(i).name);
                    }
                    events.get(i).run();
                }
            }
            // stderr is merged into stdout, so a game that writes much to stderr cannot block.
            Process process = new ProcessBuilder(makeCommand()).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line = null;
            // Ends when the process closes its output, which is when the exit events become due;
            // the process exit status is never read.
            while ((line = reader.readLine()) != null) {
                System.out.println(line);
            }

            reader.close();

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

    /**
     * Returns at once; run and all events execute on the new thread, not on the caller's.
     */
    public void launch() {
        new Thread(this).start();
    }
}
