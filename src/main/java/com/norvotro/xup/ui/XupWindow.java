/*
 * Holds the launcher window and the three screens, which sit at slots 0 to 2 (login, options,
 * download), and shows exactly one of them at a time. Each resize is passed on to all three
 * screens, so the hidden ones are already laid out when setPanel switches to them. The constructor
 * also starts the widget update loop at 60 ticks per second.
 */
package com.norvotro.xup.ui;

import com.norvotro.xup.launcher.Launcher;
import com.norvotro.xup.ui.widget.WidgetUpdateThread;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JFrame;

public class XupWindow extends JFrame {

    protected XupLoginPanel p_login;
    protected XupOptionsPanel p_options;
    protected XupDownloadPanel p_download;
    protected ArrayList<ResizablePanel> update_list;
    private int currentPanel;
    public Launcher launcher;
    public Dimension defaultSize;

    /**
     * Main launcher window.
     */
    public XupWindow() {
        super("xup");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setVisible(true);
        // The launcher and defaultSize must exist before the panels are built, because the options
        // panel reads both in its constructor.
        launcher = new Launcher();
        defaultSize = new Dimension(800, 480);
        setMinimumSize(defaultSize);
        new Thread(new WidgetUpdateThread(60, launcher)).start();

        p_login = new XupLoginPanel(this);
        p_options = new XupOptionsPanel(this);
        p_download = new XupDownloadPanel(this);

        update_list = new ArrayList<ResizablePanel>();
        update_list.add(p_login);
        update_list.add(p_options);
        update_list.add(p_download);
        setIconImage(p_login.images[2]);
        this.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                // Every panel is relaid out, not only the visible one.
                for (int i = 0; i < update_list.size(); i++) {
                    update_list.get(i).updateOnResize();
                    update_list.get(i).validate();
                    update_list.get(i).updateUI();
                    update_list.get(i).repaint();
                }
            }
        });
        try {
            setPanel(0);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private final void packComponents() {
        getContentPane().removeAll();
        // pack() sizes the frame to the shown panel's preferred size, so updateOnResize runs
        // afterwards to place controls for that new size.
        add(update_list.get(currentPanel));
        pack();
        update_list.get(currentPanel).updateOnResize();
        repaint();
    }

    public final void setPanel(int slot) throws IndexOutOfBoundsException {
        // A slot equal to or above the panel count is refused before currentPanel changes.
        if (slot >= update_list.size()) {
            throw new IndexOutOfBoundsException("Index out of range");
        }
        currentPanel = slot;
        packComponents();
    }
}
