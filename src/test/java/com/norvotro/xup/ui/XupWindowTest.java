/*
 * Starts the window with a username file already written, then checks the login screen and the
 * game folders it creates. It also covers the options round trip to optx.txt and back through a
 * new Launcher, the dialog shown when saving fails, turning the widget animation off and on, and
 * the layout after a resize.
 */
package com.norvotro.xup.ui;

import static org.junit.Assert.*;

import com.norvotro.xup.launcher.Launcher;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

public class XupWindowTest extends TestSupport {

    private void startWithLastUsername(String username) throws Exception {
        gameDir.mkdirs();
        try (FileWriter w = new FileWriter(new File(gameDir, "xup_prop.txt"))) {
            // Same "username:<name>" line that a Play writes, so the window's launcher loads it as
            // the last username.
            w.write("username:" + username + "\n");
        }
        window = new XupWindow();
    }

    private boolean showing(ResizablePanel panel) {
        // Attached as the content pane's child is not enough; the panel must also be showing on
        // screen.
        return panel.getParent() == window.getContentPane() && panel.isShowing();
    }

    private boolean animating() throws Exception {
        java.awt.image.BufferedImage before = snapshot(window.p_login);
        Thread.sleep(300);
        // Two snapshots 300 ms apart differ only while widgets move; any changed pixel counts as
        // animation.
        return !samePixels(before, snapshot(window.p_login));
    }

    @Test
    public void startOpensLoginScreenWithLastUsernameAndMakesGameDirectory() throws Exception {
        startWithLastUsername("steve");

        assertEquals("xup", window.getTitle());
        assertTrue(showing(window.p_login));
        assertEquals("steve", window.p_login.tf_username.getText());
        for (String dir : new String[] {"lib", "bin", "natives"}) {
            assertTrue(dir, new File(gameDir, dir).isDirectory());
        }
        assertTrue("splash and items move", animating());
    }

    @Test
    public void optionsDoneWritesEveryRowAndALaterStartLoadsThem() throws Exception {
        startWithLastUsername("steve");
        onEdt(window.p_login.b_options::doClick);
        assertTrue(showing(window.p_options));

        // Rows match opt.options one to one, with the control in column 1. From the saved lines:
        // row 1 is the xmxMb slider, row 4 the jvm field and row 5 close_after_start, so a slider
        // at 1500 saves "xmxMb:1500".
        Object[][] rows = window.p_options.optcontrols;
        assertEquals(window.launcher.opt.options.length, rows.length);
        onEdt(() -> {
            ((JCheckBox) rows[5][1]).setSelected(true);
            ((JSlider) rows[1][1]).setValue(1500);
            ((JTextField) rows[4][1]).setText("/opt/java/bin/java");
            window.p_options.b_back.doClick();
        });

        assertTrue(showing(window.p_login));
        List<String> saved = Files.readAllLines(new File(gameDir, "optx.txt").toPath());
        assertTrue(saved.toString(), saved.containsAll(List.of("xmxMb:1500", "jvm:/opt/java/bin/java", "close_after_start:true")));
        // optx.txt now exists, so the new Launcher's constructor loads it.
        Launcher later = new Launcher();
        assertEquals(1500, later.opt.getValue("xmxMb"));
        assertEquals("/opt/java/bin/java", later.opt.getValue("jvm"));
        assertEquals(true, later.opt.getValue("close_after_start"));
    }

    @Test
    public void optionsDoneReportsWhenTheFileCannotBeWritten() throws Exception {
        startWithLastUsername("steve");
        onEdt(window.p_login.b_options::doClick);
        // A directory cannot be written as a file, so saving throws IOException and force_save_opt
        // returns false.
        window.launcher.data.optPath = new File(home, "a folder");
        window.launcher.data.optPath.mkdirs();

        assertEquals("Could not save the options!", clickAndCloseDialog(window.p_options.b_back));
        // The window still returns to the login screen after the error.
        waitFor(() -> showing(window.p_login), "the login screen");
    }

    @Test
    public void clearingAnimatedWidgetsStopsTheAnimationAndSettingItRestartsIt() throws Exception {
        startWithLastUsername("steve");
        // Row 8 is the widgets option, the same one closeWindow clears after each test.
        JCheckBox widgets = (JCheckBox) window.p_options.optcontrols[8][1];

        onEdt(() -> {
            window.p_login.b_options.doClick();
            widgets.setSelected(false);
            window.p_options.b_back.doClick();
        });
        // A relayout still queued by the panel switch may move the items once more.
        long end = System.currentTimeMillis() + 5000;
        // Snapshots are retaken until two in a row match, for at most 5 s.
        while (animating()) {
            assertTrue("the animation stops", System.currentTimeMillis() < end);
        }

        onEdt(() -> {
            window.p_login.b_options.doClick();
            widgets.setSelected(true);
            window.p_options.b_back.doClick();
        });
        assertTrue(animating());
    }

    @Test
    public void resizingLaysTheScreenOutAroundTheNewCentre() throws Exception {
        startWithLastUsername("steve");
        onEdt(() -> window.setSize(1000, 700));

        XupLoginPanel login = window.p_login;
        // Layout runs after setSize returns, so the test waits. With panel width w and height h it
        // expects the field at (w/2−60, h/2−80) and the button at x = w/2−70; for w = 984 that
        // puts the field at 432.
        waitFor(() -> login.getWidth() > 900 && login.tf_username.getX() == login.getWidth() / 2 - 60
                && login.tf_username.getY() == login.getHeight() / 2 - 80
                && login.b_login.getX() == login.getWidth() / 2 - 70, "the layout around the new centre");
    }
}
