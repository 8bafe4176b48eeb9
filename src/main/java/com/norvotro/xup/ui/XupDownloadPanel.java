/*
 * Screen shown while the game files download: a tiled background, a fixed title, and the progress
 * line in displayString, which Assets.fetch rewrites before it calls repaint. The tile image is
 * borrowed from the window's login panel, so p_login must exist before this panel paints.
 */
package com.norvotro.xup.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

@SuppressWarnings("all")
public class XupDownloadPanel extends ResizablePanel {
    
    public String displayString;

    public XupDownloadPanel(XupWindow parent) {
        super(parent);
        setPreferredSize(parent.defaultSize);
        setDoubleBuffered(true);
        setLayout(null);

        displayString = "Component initialization";
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        Image dirtImg = parent.p_login.images[0];
        // Two extra tiles per axis cover a partial edge; a width of 854 gives 26 + 2 = 28 columns,
        // or 896 px.
        int imgCountW = (getWidth() / 32) + 2;
        int imgCountH = (getHeight() / 32) + 2;
        for (int x = 0; x < imgCountW; x++) {
            for (int y = 0; y < imgCountH; y++) {
                g.drawImage(dirtImg, 32 * x, 32 * y, null);
            }
        }

        g.setColor(Color.white);
        Font def = g.getFont();
        Font minor = def.deriveFont(20f);
        Font major = def.deriveFont(50f);
        g.setFont(major);
        String title = "Updating  IndevX";
        // Approximate centring: the 16-character title starts 80*16/7 = 182 px left of the centre.
        g.drawString(title, (getWidth() / 2) - ((80 * title.length()) / 7), (getHeight() / 2) - 50);
        g.setFont(minor);
        g.drawString(displayString, (getWidth() / 2) - ((80 * displayString.length()) / 15), (getHeight() / 2) + 10);
        g.setFont(def);
    }

    @Override
    public final void updateOnResize() {
        
    }

}
