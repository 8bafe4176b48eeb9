/*
 * Starts the launcher by constructing an XupWindow, ignoring any arguments.
 */
package com.norvotro.xup;

import com.norvotro.xup.ui.XupWindow;

@SuppressWarnings("all")
public class XupLauncherStarter {
    public static void main(String[] args) {
        new XupWindow();
    }
}
