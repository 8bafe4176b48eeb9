package com.norvotro.xup.ui.widget;

import com.norvotro.xup.ui.ResizablePanel;

import java.awt.Graphics;

/**
 * Painted element of a panel. Each widget joins the running WidgetUpdateThread when it is made.
 */
public abstract class Widget {

    protected ResizablePanel panel;

    public Widget(ResizablePanel panel) {
        this.panel = panel;
        WidgetUpdateThread.instance.updateList.add(this);
    }

    public abstract void update();

    public abstract void paint(Graphics g);

    public void onResize() {
    }
}
