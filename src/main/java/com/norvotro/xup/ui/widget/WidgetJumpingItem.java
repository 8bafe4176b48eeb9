/*
 * Animates one 32x32 item image that rises from below the panel's bottom edge, slows down and
 * falls back. Once it drops below the bottom edge, it starts again at a new random x position with
 * a new random image.
 */
package com.norvotro.xup.ui.widget;

import com.norvotro.xup.ui.ResizablePanel;

import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

public class WidgetJumpingItem extends Widget {
    private static final int TX_WIDTH = 32;
    private static final int TX_HEIGHT = 32;
    private static final Random rand = new Random();

    private float x, y;
    private Image[] images;
    private int imageSlot;
    private float speed;
    private int min_y;
    private boolean rising;

    public WidgetJumpingItem(ResizablePanel panel) {
        super(panel);
        images = new Image[4];
        for (int i = 0; i < images.length; i++) {
            try {
                // Item images are read from the classpath as /item0.png to /item3.png; if reading
                // one fails, the process exits.
                images[i] = ImageIO.read(getClass().getResource("/item" + i + ".png"));
                images[i] = images[i].getScaledInstance(TX_WIDTH, TX_HEIGHT, Image.SCALE_DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
                System.out.println("A launcher asset is missing or damaged!");
                System.exit(1);
            }
        }
        y = x = 0;
        imageSlot = 0;
        speed = -1;
        min_y = 0;
        rising = true;
        rebase();
    }

    @Override
    public void onResize() {
        rebase();
    }

    @Override
    public void update() {
        // The item turns around when it passes min_y+150; at a height of 480, min_y is between 240
        // and 269, so the turning point lies between y=390 and y=419.
        if ((int) y < min_y + 150) {
            rising = false;
        }
        if ((int) y > panel.getHeight() + TX_HEIGHT) {
            rebase();
            rising = true;
        }
        if (rising) {
            // Going up means a negative y step, so subtracting 0.2 each tick speeds the climb, and
            // adding 0.2 brakes it and then pulls the item down.
            speed -= 0.2f;
        } else {
            speed += 0.2f;
        }
        y += speed;
        // The options panel has no splash, so each item asks for its own repaint.
        panel.repaint();
    }

    @Override
    public void paint(Graphics g) {
        g.drawImage(images[imageSlot], (int) x, (int) y, null);
    }

    private final void rebase() {
        // Panels no wider than one image keep the previous x.
        if (panel.getWidth() > TX_WIDTH) {
            x = rand.nextInt(panel.getWidth() - TX_WIDTH);
        }
        y = panel.getHeight() + TX_HEIGHT;
        imageSlot = rand.nextInt(images.length);
        min_y = (panel.getHeight() / 2) + rand.nextInt(30);
    }
}
