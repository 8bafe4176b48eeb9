/*
 * Builds an options screen with one input per row of the launcher's option table, choosing a
 * checkbox, text field or slider from the type each row declares. When Done is pressed, the edited
 * values are written back and saved. optcontrols runs parallel to that table, so index i in both
 * always refers to the same option. Painting draws a tiled background, each row's label on the
 * left and a slider's current value on the right, using the same 30-pixel row step that
 * updateOnResize uses to place the controls.
 */
package com.norvotro.xup.ui;

import com.norvotro.xup.launcher.Launcher;
import com.norvotro.xup.ui.widget.WidgetJumpingItem;
import com.norvotro.xup.ui.widget.WidgetUpdateThread;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class XupOptionsPanel extends ResizablePanel {
    private static final Random rand = new Random();
    protected JButton b_back;
    /**
     * Each row is {control class, component}; for an option type with no matching control both
     * entries are null, and every type check below then skips that row.
     */
    protected Object[][] optcontrols;
    private int optionsInHeight;

    public XupOptionsPanel(XupWindow win) {
        super(win);
        setDoubleBuffered(true);
        setPreferredSize(parent.defaultSize);
        setLayout(null);
        initComponents();
        updateOnResize();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Image image = parent.p_login.images[0];
        // Two extra cells per axis make sure partly visible tiles still cover the edges; an
        // 800-pixel width gives 27 columns.
        int cellsHorizontal = (getWidth() / 32) + 2;
        int cellsVertical = (getHeight() / 32) + 2;
        for (int x = 0; x < cellsHorizontal; x++) {
            for (int y = 0; y < cellsVertical; y++) {
                g.drawImage(image, x * 32, y * 32, null);
            }
        }
        // Labels start 245 pixels left of the controls' x, and their baseline is 15 pixels below
        // each control's top, so each label sits beside its 25-pixel-high row; with a width of 800
        // and a height of 480, labels are drawn at x=155 and start at y=155.
        int txBegin = (getWidth() / 2) - 100 - 145;
        int tyBegin = (getHeight() / 2) - 100 + 15;
        for (int i = 0; i < optcontrols.length; i++) {
            g.setColor(Color.white);
            g.drawString((String) parent.launcher.opt.options[i][3], txBegin, tyBegin);
            tyBegin += 30;
        }
        // Slider values are drawn 5 pixels past the right end of the 250-wide control, at x=555
        // for an 800-pixel width.
        txBegin = (getWidth() / 2) - 100 + 250 + 5;
        tyBegin = (getHeight() / 2) - 100 + 15;
        for (int i = 0; i < optcontrols.length; i++) {
            if (optcontrols[i][0] == JSlider.class) {
                int val = ((JSlider) optcontrols[i][1]).getValue();
                g.drawString("Value: " + val, txBegin, tyBegin);
            }
            tyBegin += 30;
        }

        super.paintWidgets(g);
    }

    private final void initComponents() {
        b_back = new JButton("Done");
        b_back.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Launcher editMe = parent.launcher;
                // The control class in column 0 decides which getter reads the value; the result
                // is stored in column 2 of the matching option row.
                for (int i = 0; i < optcontrols.length; i++) {
                    Class clazz = (Class) optcontrols[i][0];
                    if (clazz == JCheckBox.class) {
                        editMe.opt.options[i][2] = ((JCheckBox) optcontrols[i][1]).isSelected();
                    } else if (clazz == JTextField.class) {
                        editMe.opt.options[i][2] = ((JTextField) optcontrols[i][1]).getText();
                    } else if (clazz == JSlider.class) {
                        editMe.opt.options[i][2] = ((JSlider) optcontrols[i][1]).getValue();
                    }
                }
                // This call comes after the values are copied back, so the freshly edited
                // "widgets" setting decides whether the widget loop restarts.
                WidgetUpdateThread.instance.onOptionsClose();
                if (!editMe.force_save_opt()) {
                    JOptionPane.showMessageDialog(null, "Could not save the options!", "Error", JOptionPane.ERROR_MESSAGE);
                }
                try {
                    // Slot 0 is the login panel, because it is the first panel added to the
                    // window's update_list.
                    parent.setPanel(0);
                } catch (IndexOutOfBoundsException e1) {
                    e1.printStackTrace();
                }
            }
        });

        Launcher editMe = parent.launcher;
        // The array is sized to the option table, so the two indexes line up.
        optcontrols = new Object[editMe.opt.options.length][2];

        for (int i = 0; i < editMe.opt.options.length; i++) {
            Class clazz = (Class) editMe.opt.options[i][1];
            Class elClass = null;
            JComponent el = null;
            if (clazz == Boolean.class) {
                elClass = JCheckBox.class;
                el = new JCheckBox();
                ((JCheckBox) el).setSelected((boolean) editMe.opt.options[i][2]);
            } else if (clazz == String.class) {
                elClass = JTextField.class;
                el = new JTextField();
                ((JTextField) el).setText((String) editMe.opt.options[i][2]);
            } else if (clazz == Integer.class) {
                int _val = (int) editMe.opt.options[i][2];
                elClass = JSlider.class;
                // The slider runs from 0 to twice the stored value and starts in the middle; a
                // stored 60 gives a range of 0 to 120, and a stored 0 gives a slider fixed at 0.
                el = new JSlider(0, 0, _val * 2, _val);
                ((JSlider) el).addChangeListener(new ChangeListener() {
                    @Override
                    public void stateChanged(ChangeEvent e) {
                        // Repainting refreshes the "Value:" text, which is painted by this panel
                        // and not by the slider itself.
                        XupOptionsPanel.this.repaint();
                    }
                });
            }
            optcontrols[i] = new Object[]{elClass, el};

            // Rows with no control are skipped here, so they never become children of the panel.
            if (optcontrols[i][1] != null) {
                if ((boolean) editMe.opt.getValue("debug")) {
                    System.out.println("add " + editMe.opt.options[i][0]);
                }
                add((JComponent) optcontrols[i][1]);
            }
        }

        add(b_back);

        // The bound is drawn again on every check, so between three and seven widgets are added.
        for (int i = 0; i < rand.nextInt(5) + 3; i++) {
            widgets.add(new WidgetJumpingItem(this));
        }
    }

    @Override
    protected final void updateOnResize() {
        optionsInHeight = getHeight() / 45;
        b_back.setBounds(10, 10, 120, 25);
        int rbW = 25, rbH = 25;
        int wx, wy;
        // Controls are anchored 100 pixels left of and above the centre; an 800x480 panel puts the
        // first row at (300, 140), and each later row goes 30 pixels lower.
        wx = (getWidth() / 2) - 100;
        wy = (getHeight() / 2) - 100;
        for (int i = 0; i < optcontrols.length; i++) {
            Class ct = (Class) optcontrols[i][0];
            if (ct == JCheckBox.class) {
                ((JCheckBox) optcontrols[i][1]).setBounds(wx, wy, rbW, rbH);
            } else if (ct == JTextField.class) {
                ((JTextField) optcontrols[i][1]).setBounds(wx, wy, 250, 25);
            } else if (ct == JSlider.class) {
                ((JSlider) optcontrols[i][1]).setBounds(wx, wy, 250, 25);
            }
            wy += 30;
        }
        super.resizeWidgets();
    }
}
