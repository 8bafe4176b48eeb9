/*
 * Login screen of the launcher: a username field and Play and Options buttons over a tiled
 * background with a logo, a splash widget and a random number of jumping items. Pressing Play with
 * a non-empty name saves the name, writes a profile file, and queues window events according to
 * the dispose_after_start and close_after_start options. It then switches to the download panel
 * and starts the launcher. Images load before the components because painting needs them, and the
 * download panel reuses images[0] as its tile.
 */
package com.norvotro.xup.ui;

import com.norvotro.xup.launcher.event.LauncherEvent;
import com.norvotro.xup.ui.widget.WidgetJumpingItem;
import com.norvotro.xup.ui.widget.WidgetSplash;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

@SuppressWarnings("all")
public class XupLoginPanel extends ResizablePanel {
    
    private static final Random rand = new Random();

    /**
     * Slot 0 holds the 32x32 background tile, slot 1 the 512x512 logo and slot 2 the unscaled
     * favicon; slots 3 and 4 stay null.
     */
    protected Image[] images;

    protected JTextField tf_username;
    protected JButton b_login;
    protected JButton b_options;

    public XupLoginPanel(XupWindow parent) {
        super(parent);
        setPreferredSize(parent.defaultSize);
        setLayout(null);

        loadImages();

        initComponents();
        // Positions the components once from the panel's size at construction.
        updateOnResize();
    }

    private final void loadImages() {
        images = new Image[5];

        try {
            images[0] = ImageIO.read(getClass().getResource("/dirt.png"));
            images[0] = images[0].getScaledInstance(32, 32, Image.SCALE_DEFAULT);
            images[1] = ImageIO.read(getClass().getResource("/logo.png"));
            images[1] = images[1].getScaledInstance(512, 512, Image.SCALE_DEFAULT);
            images[2] = ImageIO.read(getClass().getResource("/favicon.png"));
        } catch (IOException e) {
            // A read failure ends the program with status 1.
            e.printStackTrace();
            System.exit(1);
        }
    }

    private final void initComponents() {
        tf_username = new JTextField();
        b_login = new JButton("Play");
        b_options = new JButton("Options");

        // Prefills the field with the name that an earlier Play stored in rdata.
        if (!parent.launcher.rdata.lastUsername.isEmpty()) {
            tf_username.setText(parent.launcher.rdata.lastUsername);
        }

        b_login.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // An empty name makes Play do nothing, and no message is shown.
                if (!tf_username.getText().isEmpty()) {

                    parent.launcher.rdata.lastUsername = tf_username.getText();
                    // A failed save is only printed, and the launch goes on.
                    try {
                        parent.launcher.rdata.save(parent.launcher.data.rdp);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    try { // profile file in the saves directory: username and a random number
                        FileWriter fw = new FileWriter(parent.launcher.data.saveDir.getPath() + "/indevx_profile.dat");
                        
                        fw.write(parent.launcher.rdata.lastUsername + "\n");
                        // The number is drawn from 0 to 99999 and written as the second line.
                        int seed = rand.nextInt(100000);
                        fw.write("" + seed + "\n");
                        
                        fw.close();
                    } catch (IOException exc) {
                        exc.printStackTrace();
                        System.out.println("Failed to insert username");
                    }

                    parent.launcher.cleanEvents();

                    if ((boolean)parent.launcher.opt.getValue("dispose_after_start")) {
                        // The byte is the event type. GameInstance.run executes type 1 before the
                        // game process starts and type 0 after its output ends, so this event
                        // hides the window during play and "Reactivate window" shows the login
                        // panel again.
                        parent.launcher.addEvent(new LauncherEvent("Close window", (byte)1) {
                            @Override
                            public void run() {
                                parent.setVisible(false);
                            }
                        });
    
                        parent.launcher.addEvent(new LauncherEvent("Reactivate window", (byte)0) {
                            @Override
                            public void run() {
                                try {
                                    parent.setPanel(0);
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                                parent.setVisible(true);
                            }
                        });
                    }

                    // If both options are set, both pairs of events are queued: the window is
                    // hidden and then disposed, and after the game the exit event ends the
                    // launcher.
                    if ((boolean)parent.launcher.opt.getValue("close_after_start")) {
                        parent.launcher.addEvent(new LauncherEvent("Close window", (byte)1) {
                            @Override
                            public void run() {
                                parent.setVisible(false);
                                parent.dispose();
                            }
                        });

                        parent.launcher.addEvent(new LauncherEvent("Close launcher", (byte)0) {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        });
                    }

                    // With neither option set, the window stays visible and only returns to the
                    // login panel once the game exits.
                    if (!(boolean)parent.launcher.opt.getValue("dispose_after_start") && !(boolean)parent.launcher.opt.getValue("close_after_start")) {
                        parent.launcher.addEvent(new LauncherEvent("Revert panel", (byte)0) {
                            @Override
                            public void run() {
                                try {
                                    parent.setPanel(0);
                                } catch (IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    try {
                        // Switches to panel 2 before the launcher is given the download panel and
                        // launched.
                        parent.setPanel(2);
                    } catch (IndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }

                    parent.repaint();
                    parent.launcher.setDownloadPanel(parent.p_download);

                    parent.launcher.launch();

                    // retval is read as soon as launch returns; false raises an error dialog that
                    // points to the console output.
                    if (!parent.launcher.retval) {
                        JOptionPane.showMessageDialog(null, "An error occured. Look into the terminal for details.", "Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });

        b_options.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    parent.setPanel(1);
                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                }
            }
        });
        
        add(tf_username);
        add(b_login);
        add(b_options);

        // The splash must stay at index 0, since updateOnResize casts widgets.get(0) to
        // WidgetSplash.
        widgets.add(new WidgetSplash(this));

        // The bound is drawn again on every test. i values 0 to 2 always pass, and the loop stops
        // at the first i that is not below a fresh value from 3 to 7, so between 3 and 7 items
        // result.
        for (int i = 0; i < rand.nextInt(5) + 3; i++) {
            widgets.add(new WidgetJumpingItem(this));
        }
    }

    @Override
    protected final void updateOnResize() {
        // Example: a height of 480 gives loginY 160, so the field sits at y 160, Options at 205
        // and Play at 235, each centred on the width.
        int loginY = (getHeight() / 2) - 80;

        tf_username.setBounds(getWidth() / 2 - 60, loginY, 120, 25);
        b_login.setBounds(getWidth() / 2 - 70, loginY + 75, 140, 40);
        b_options.setBounds(getWidth() / 2 - 60, loginY + 45, 120, 25);

        ((WidgetSplash)widgets.get(0)).setPosition((getWidth() / 2) + 65, 120);

        super.resizeWidgets();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        int imgCountW = (getWidth() / 32) + 2;
        int imgCountH = (getHeight() / 32) + 2;
        for (int x = 0; x < imgCountW; x++) {
            for (int y = 0; y < imgCountH; y++) {
                g.drawImage(images[0], 32 * x, 32 * y, null);
            }
        }

        // The 512 px logo is centred horizontally, 25 px from the top.
        g.drawImage(images[1], (getWidth() / 2) - 256, 25, null);

        g.setColor(Color.lightGray);
        int rectBaseX = (getWidth() / 2) - 80;
        int rectBaseY = (getHeight() / 2) - 80;
        // The box is always 160 px wide: (w/2 + 80) - (w/2 - 80).
        int rectW = (getWidth() / 2) + 80 - rectBaseX;
        int rectH = 150;
        // The box spans from y h/2 - 110 to h/2 + 40; at a height of 480 that is 130 to 280, which
        // encloses the label at 150, the field and both buttons, with Play ending at 275.
        g.fillRect(rectBaseX, rectBaseY - 30, rectW, rectH);
        g.setColor(Color.black);
        g.drawString("Username:", rectBaseX + 45, rectBaseY - 10);
        
        g.setColor(Color.white);
        g.drawString("xup v0.2.1", 5, getHeight() - 15);

        // Widgets are painted last, so they lie over the background, the logo and the box.
        super.paintWidgets(g);
    }
}
