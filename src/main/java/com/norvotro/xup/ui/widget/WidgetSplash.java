/*
 * Draws one randomly chosen line of text in yellow whose font size pulses between about 18 and 22
 * points, growing or shrinking by a quarter point on each update tick. The owner places it with
 * setPosition; otherwise it is drawn at (0, 0).
 */
package com.norvotro.xup.ui.widget;

import com.norvotro.xup.ui.ResizablePanel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Random;

public class WidgetSplash extends Widget {
    private static final float MIN_FSIZE = 18.0f;
    private static final float MAX_FSIZE = 22.0f;
    private static final Random rand = new Random();
    /**
     * Duplicate entries make that text more likely to be picked.
     */
    private static final String[] splashes = {
            "Made by lumentrail!",
            "The work of lumentrail!",
            "Random splash!",
            "First class!",
            "Classy design!",
            "Manual resizing!",
            "0.20z\u0142!",
            "That's a moon!",
            "You underestimate my power!",
            "For a just and noble Cause!",
            "Frequently rotating!",
            "Game of Notch!",
            "Doublely annoying!",
            "Doublely annoying!",
            "h\u2082(e)nh\u2082t",
            "Impass from the hide!",
            "Far Lands!",
            "Boats!",
            "Cogito ergo sum!",
            "Legacy manufacturing!",
    };

    private int x = 0, y = 0;
    private String text;
    private float fontSize = 20.0f;
    private float changeBy = 0.25f;

    public WidgetSplash(ResizablePanel panel) {
        super(panel);
        text = splashes[rand.nextInt(splashes.length)];
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void update() {
        fontSize += changeBy;
        // The direction flips only after a bound has been passed, so the size briefly reaches
        // 22.25 or 17.75 before turning back.
        if (fontSize > MAX_FSIZE) {
            changeBy = -changeBy;
        }
        if (fontSize < MIN_FSIZE) {
            changeBy = -changeBy;
        }
        panel.repaint();
    }

    @Override
    public void paint(Graphics g) {
        Font backup = g.getFont();

        g.setFont(g.getFont().deriveFont(fontSize));
        g.setColor(Color.yellow);
        g.drawString(text, x, y);

        // The font is restored so that later drawing on the same Graphics keeps its original size.
        g.setFont(backup);
    }
}
