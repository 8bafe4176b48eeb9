package com.norvotro.xup.ui;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;

/**
 * Shared steps of the tests: a fresh home folder under target/ for each test, the window closed
 * after it, Swing calls on the event thread, waiting, and a folder of game files that the
 * launcher can fetch from by a file: URL.
 */
public abstract class TestSupport {

    protected File home;
    protected File gameDir;
    protected XupWindow window;

    @Before
    public void newHome() throws IOException {
        File base = new File("target/homes");
        base.mkdirs();
        // The name holds a space, as a Windows user name may, so each path must stay one argument.
        home = Files.createTempDirectory(base.toPath(), "home ").toFile().getAbsoluteFile();
        System.setProperty("user.home", home.getPath());
        gameDir = new File(home, ".minecraft");
    }

    @After
    public void closeWindow() throws Exception {
        System.setOut(ORIGINAL_OUT);
        if (window != null) {
            window.launcher.opt.getOption("widgets")[2] = false;
            onEdt(window::dispose);
        }
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void waitFor(BooleanSupplier condition, String what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    /** The panel's own drawing with its widgets, without child controls such as a blinking caret. */
    static BufferedImage snapshot(ResizablePanel panel) throws Exception {
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        onEdt(() -> panel.paintComponent(image.getGraphics()));
        return image;
    }

    static boolean samePixels(BufferedImage a, BufferedImage b) {
        return Arrays.equals(a.getRGB(0, 0, a.getWidth(), a.getHeight(), null, 0, a.getWidth()),
                b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()));
    }

    /** Clicks on the event thread without waiting, waits for the error dialog, closes it and returns its message. */
    static String clickAndCloseDialog(javax.swing.AbstractButton button) throws Exception {
        SwingUtilities.invokeLater(button::doClick);
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        }, "the error dialog");
        String message = (String) ((JOptionPane) found[0].getContentPane().getComponent(0)).getMessage();
        SwingUtilities.invokeLater(found[0]::dispose);
        return message;
    }

    /** Sends System.out to both the console and the returned buffer until the test ends. */
    static ByteArrayOutputStream captureOut() {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        PrintStream console = ORIGINAL_OUT;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public synchronized void write(int b) {
                console.write(b);
                buffer.write(b);
            }
        }, true));
        return buffer;
    }

    static final PrintStream ORIGINAL_OUT = System.out;

    /**
     * Makes the game's files under home/repo, the stand-in game of stubs/ as minecraft.jar, and
     * points xup.repo at it.
     */
    File makeRepo() throws IOException {
        File repo = new File(home, "repo");
        File classes = new File(home, "game");
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
                "stubs/net/minecraft/client/Minecraft.java");
        if (rc != 0) {
            throw new IOException("the stand-in game did not compile");
        }
        writeZip(new File(repo, "minecraft.jar"), "net/minecraft/client/Minecraft.class",
                Files.readAllBytes(Paths.get(classes.getPath(), "net/minecraft/client/Minecraft.class")));
        for (String lib : new String[] {"lwjgl", "lwjgl_util", "jinput"}) {
            writeZip(new File(repo, "lib/" + lib + ".jar"), lib + ".txt", lib.getBytes());
        }
        writeZip(new File(repo, "natives/linux_natives.jar"), "liblwjgl.so", new byte[] {1, 2, 3});
        System.setProperty("xup.repo", repo.toURI().toString());
        return repo;
    }

    public static void writeZip(File file, String entry, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(content);
        }
    }
}
