/*
 * Runs a fixed-rate update loop that calls update() on every widget in updateList, as long as the
 * launcher's "widgets" option is true. Time passing is counted in ticks, and whole ticks are run
 * to catch up; the thread then sleeps until the next tick is due. When the option turns false the
 * loop ends and sets finished, and onOptionsClose starts a new thread on the same object once the
 * option is turned back on.
 */
package com.norvotro.xup.ui.widget;

import com.norvotro.xup.launcher.Launcher;

import java.util.ArrayList;

public class WidgetUpdateThread implements Runnable {

    /**
     * Points to the most recently constructed instance.
     */
    public static WidgetUpdateThread instance;
    /**
     * Nanoseconds in one second.
     */
    private static final long SECOND = 1000000000L;
    protected ArrayList<Widget> updateList;
    private int tps;
    private Launcher launcher;
    /**
     * This flag is volatile so that the UI thread calling onOptionsClose sees the update from the
     * loop thread.
     */
    private volatile boolean finished;

    public WidgetUpdateThread(int tps, Launcher launcher) {
        this.launcher = launcher;
        updateList = new ArrayList<>();
        this.tps = tps;
        finished = false;
        instance = this;
    }

    public void onOptionsClose() {
        if ((boolean) launcher.opt.getValue("widgets") && finished) {
            // a new loop is running from here on, so no further thread may be started
            finished = false;
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        // This is long division before the result becomes a double: at 60 ticks per second, each
        // tick lasts 16,666,666 ns.
        double tick_len = SECOND / tps;
        long last_time = System.nanoTime();
        double unprocessed = 0.0;
        double next_time = last_time + tick_len;

        while ((boolean) launcher.opt.getValue("widgets")) {
            long now = System.nanoTime();
            double passed = now - last_time;
            passed /= tick_len;

            unprocessed += passed;

            // A leftover fraction of a tick is kept for the next pass, so no time is lost; after a
            // long stall, several updates run back to back.
            while (unprocessed >= 1.0) {
                unprocessed--;
                for (int i = 0; i < updateList.size(); i++) {
                    updateList.get(i).update();
                }
            }
            last_time = now;
            next_time += tick_len;
            // sleep until the next tick is due, in milliseconds
            passed = (next_time - System.nanoTime()) / 1000000;
            // When the next tick is already overdue, the sleep is zero.
            if (passed < 0.0) {
                passed = 0.0f;
            }
            try {
                Thread.sleep((long) passed);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        finished = true;

    }
}
