/*
 * Drives Play end to end, either through the window's login button or by calling Launcher.launch
 * directly. The launcher fetches from a local repo that TestSupport builds under a temporary home,
 * and the game it starts prints what it was handed. Captured System.out is how the tests check
 * that printout, the error text and the debug lines. A final test runs a GameInstance on its own
 * with a game that floods stderr, and waits for its exit event.
 */
package com.norvotro.xup.ui;

import static org.junit.Assert.*;

import com.norvotro.xup.launcher.GameInstance;
import com.norvotro.xup.launcher.Launcher;
import com.norvotro.xup.launcher.event.LauncherEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import util.ClasspathUtil;

public class PlayTest extends TestSupport {

    private File repo;
    private ByteArrayOutputStream out;

    @Before
    public void setUp() throws Exception {
        // makeRepo also sets xup.repo, so every Launcher made later in the test fetches from this
        // folder by a file: URL.
        repo = makeRepo();
        // Installed before any window or launcher exists, so their first prints are caught;
        // closeWindow puts the console back.
        out = captureOut();
    }

    private void set(Launcher launcher, String option, Object value) {
        // Index 2 of an option's row holds its current value; launch reads that slot through
        // getValue, as the force_update test shows.
        launcher.opt.getOption(option)[2] = value;
    }

    private boolean onLoginScreen() {
        // The login screen counts as shown only when the window is visible and p_login sits
        // directly in the content pane.
        return window.isVisible() && window.p_login.getParent() == window.getContentPane();
    }

    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (LauncherEvent event : window.launcher.events) {
            // Joined as "name/type", for example "Close window/1", where type 1 runs before the
            // game and 0 after its output ends.
            names.add(event.name + "/" + event.type);
        }
        return names;
    }

    private void play(String username) throws Exception {
        onEdt(() -> window.p_login.tf_username.setText(username));
        // onEdt waits for each step, so the assertions right after play rely on the click's work
        // being done by the time it returns.
        onEdt(window.p_login.b_login::doClick);
    }

    @Test
    public void playFetchesUnpacksAndStartsTheGameThenComesBackToLogin() throws Exception {
        // Heap sizes of 200/50/100 MB let the printed maximum heap show that -Xmx took effect
        // rather than -Xms.
        window = new XupWindow();
        set(window.launcher, "xmxMb", 200);
        set(window.launcher, "xmnMb", 50);
        set(window.launcher, "xmsMb", 100);
        play("alice");

        assertTrue(window.launcher.retval);
        assertEquals("username:alice", Files.readAllLines(new File(gameDir, "xup_prop.txt").toPath()).get(0));
        List<String> profile = Files.readAllLines(new File(gameDir, "saves/indevx_profile.dat").toPath());
        assertEquals("alice", profile.get(0));
        // The second profile line must be a whole number; parseInt throws and fails the test
        // otherwise.
        Integer.parseInt(profile.get(1));
        // jinput.jar is the last of the three library URLs that launch adds.
        assertEquals("Downloading jinput.jar", window.p_download.displayString);
        assertEquals(List.of("Close window/1", "Reactivate window/0"), eventNames());

        // The game runs in its own process, and "Maximum heap" is its last line, so waiting for it
        // means the whole printout has arrived.
        waitFor(() -> out.toString().contains("Maximum heap"), "the game's output");
        File nat = new File(gameDir, "_nat");
        assertTrue(new File(nat, "liblwjgl.so").isFile());
        String lib = gameDir + "/lib/";
        // One argument, the last username; _nat holds only the unpacked library; the class path
        // lists the three libraries in the order launch added them, with bin/minecraft.jar last,
        // joined by ':'.
        assertTrue(out.toString(), out.toString().contains("Arguments: [alice]\nLibrary path: " + nat
                + "\nFiles in " + nat + ": liblwjgl.so\nClass path: " + lib + "lwjgl.jar:" + lib + "lwjgl_util.jar:"
                + lib + "jinput.jar:" + gameDir + "/bin/minecraft.jar\nMaximum heap: "));
        // (?s) lets '.' cross newlines, so the whole buffer reduces to the digits, for example
        // "...Maximum heap: 178 MB..." gives 178.
        int heap = Integer.parseInt(out.toString().replaceAll("(?s).*Maximum heap: (\\d+) MB.*", "$1"));
        // maxMemory can report less than -Xmx, so the test checks only the range between -Xms
        // (100) and -Xmx (200).
        assertTrue("heap " + heap, heap > 100 && heap <= 200);
        waitFor(this::onLoginScreen, "the window to come back on the login screen");
    }

    @Test
    public void withNeitherHideNorCloseTheWindowStaysAndReturnsToLogin() throws Exception {
        window = new XupWindow();
        set(window.launcher, "dispose_after_start", false);
        play("alice");

        assertEquals(List.of("Revert panel/0"), eventNames());
        waitFor(() -> out.toString().contains("Maximum heap"), "the game's output");
        waitFor(this::onLoginScreen, "the login screen");
    }

    @Test
    public void closeAfterStartQueuesClosingAndABadJavaPathShowsTheErrorDialog() throws Exception {
        window = new XupWindow();
        set(window.launcher, "dispose_after_start", false);
        set(window.launcher, "close_after_start", true);
        set(window.launcher, "jvm", new File(home, "no-java").getPath());
        onEdt(() -> window.p_login.tf_username.setText("alice"));

        // invokeLater is used because the modal dialog would block an invokeAndWait click until
        // the dialog closed.
        assertEquals("An error occured. Look into the terminal for details.", clickAndCloseDialog(window.p_login.b_login));
        assertFalse(window.launcher.retval);
        assertTrue(out.toString().contains("Java path does not exist"));
        // The events are queued before launch runs, so they are still listed even though the
        // launch stopped at check.
        assertEquals(List.of("Close window/1", "Close launcher/0"), eventNames());
    }

    @Test
    public void playWithAnEmptyUsernameDoesNothing() throws Exception {
        window = new XupWindow();
        play("");

        assertTrue(onLoginScreen());
        // With an empty name neither the username file nor any game jar appears, so nothing was
        // saved or fetched.
        assertFalse(new File(gameDir, "xup_prop.txt").exists());
        assertFalse(new File(gameDir, "bin/minecraft.jar").exists());
    }

    @Test
    public void aFileMissingOnTheServerFailsTheLaunch() throws Exception {
        // The natives archive is gone from the repo, so fetching it fails.
        new File(repo, "natives/linux_natives.jar").delete();
        Launcher launcher = new Launcher();
        launcher.launch();

        assertFalse(launcher.retval);
        // The main jar is on disk anyway: a file fetched before the failing one is kept.
        assertTrue(new File(gameDir, "bin/minecraft.jar").isFile());
    }

    @Test
    public void forceUpdateFetchesAFileAgainOnlyWhenSet() throws Exception {
        Launcher launcher = new Launcher();
        set(launcher, "jvm", new File(home, "no-java").getPath());
        File lwjgl = new File(gameDir, "lib/lwjgl.jar");
        // A file already in place is kept unless force_update is set.
        Files.write(lwjgl.toPath(), "old".getBytes());

        launcher.launch();
        assertEquals("old", new String(Files.readAllBytes(lwjgl.toPath())));

        set(launcher, "force_update", true);
        // launch copies force_update into the static FetchUtil.OVERRIDE_IF_EXISTS at its start, so
        // the new value counts from this call on.
        launcher.launch();
        assertArrayEquals(Files.readAllBytes(new File(repo, "lib/lwjgl.jar").toPath()), Files.readAllBytes(lwjgl.toPath()));
    }

    @Test
    public void debugFeaturesPrintEachOptionRowFetchAndEvent() throws Exception {
        gameDir.mkdirs();
        // Options are "name:value" lines in optx.txt; the file is written before the window
        // exists, so its constructor loads debug:true.
        Files.write(new File(gameDir, "optx.txt").toPath(), "debug:true\n".getBytes());
        window = new XupWindow();
        assertTrue(out.toString().contains("add dispose_after_start\n") && out.toString().contains("add widgets\n"));

        play("alice");
        // A directory's toURI ends in '/', so the repo URI plus "lib/jinput.jar" is the fetched
        // URL.
        assertTrue(out.toString().contains("Fetch " + repo.toURI() + "lib/jinput.jar to " + gameDir + "/lib/jinput.jar"));
        waitFor(this::onLoginScreen, "the login screen");
        assertTrue(out.toString().contains("Running pre-run event: Close window"));
        assertTrue(out.toString().contains("Running game-exit event: Reactivate window"));
    }

    /** A game that writes more to stderr than a pipe holds while its stdout is still open. */
    public static class NoisyGame {
        public static void main(String[] args) {
            // Written before stdout's line, so the child blocks on a full stderr pipe unless that
            // pipe is drained while stdout is read.
            System.err.print("x".repeat(200000));
            System.out.println("started");
        }
    }

    @Test
    public void aGameWritingMuchToStderrStillEndsAndRunsTheExitEvents() throws Exception {
        // Nothing printed to System.out during this test reaches the console; closeWindow restores
        // it afterwards.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        GameInstance game = new GameInstance(new Launcher());
        game.javaPath = ClasspathUtil.getRunningJvm();
        // NoisyGame's class file lies under target/test-classes, so that folder alone is enough as
        // the class path.
        game.classpath = new File("target/test-classes").getAbsolutePath();
        game.mainClass = NoisyGame.class.getName();
        // A one-element array lets the event body set a flag, since a captured local must stay
        // effectively final.
        boolean[] exited = new boolean[1];
        game.events.add(new LauncherEvent("Exit", (byte) 0) {
            @Override
            public void run() {
                exited[0] = true;
            }
        });
        game.launch();
        waitFor(() -> exited[0], "the game-exit event");
    }
}
