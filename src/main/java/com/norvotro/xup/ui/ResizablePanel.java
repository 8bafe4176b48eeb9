/*
 * Base panel for the launcher screens; it keeps a list of widgets and a link to the owning window.
 * Subclasses call paintWidgets from their paintComponent. updateOnResize lays out the screen and
 * by default only forwards onResize to each widget.
 */
package com.norvotro.xup.ui;

import com.norvotro.xup.ui.widget.Widget;

import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

@SuppressWarnings("all")
public class ResizablePanel extends JPanel {

    public XupWindow parent;
    protected ArrayList<Widget> widgets;

    public ResizablePanel(XupWindow parent) {
        this.parent = parent;
        widgets = new ArrayList<Widget>();
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    protected void updateOnResize() {
        resizeWidgets();
    }

    /**
     * Widgets paint in insertion order, so later ones draw over earlier ones.
     */
    protected final void paintWidgets(Graphics g) {
        for (int i = 0; i < widgets.size(); i++) {
            widgets.get(i).paint(g);
        }
    }

    protected final void resizeWidgets() {
        for (int i = 0; i < widgets.size(); i++) {
            widgets.get(i).onResize();
        }
    }

    public final void addWidget(Widget w) {
        widgets.add(w);
    }

}
