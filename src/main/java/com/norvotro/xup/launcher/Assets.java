/*
 * Downloads the files a game launch needs: each library URL in libjar into the library directory,
 * mainJar into the bin directory as minecraft.jar, and the natives archive picked by the current
 * OS code into the natives directory. The owning Launcher supplies the target directories and the
 * debug flag. libjar, natives and mainJar must be filled before fetch is called, and _optional_dp
 * must be set whenever the launcher reports a download panel, since its text is rewritten before
 * each library.
 */
package com.norvotro.xup.launcher;

import com.norvotro.xup.ui.XupDownloadPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import util.FetchUtil;
import util.OSUtil;
import util.StringUtil;

@SuppressWarnings("all")
public class Assets {

    private Launcher launcher;
    public ArrayList<String> libjar;
    /**
     * Keyed by the byte that OSUtil.getOS returns; fetch looks up only the entry for the current
     * code.
     */
    public LinkedHashMap<Byte, String> natives;
    public String mainJar;
    public XupDownloadPanel _optional_dp;

    public Assets(Launcher launcher) {
        this.launcher = launcher;
        libjar = new ArrayList<String>();
        natives = new LinkedHashMap<Byte, String>();
    }

    /**
     * Returns true only when no step failed. A library failure stops the library loop, but the
     * main jar and the natives are still attempted, and the NullPointerException catch also counts
     * as a failure.
     */
    protected final boolean fetch() {
        boolean errorOccured = false;
        for (int i = 0; i < libjar.size(); i++) {
            if (launcher.hasDP()) {
                _optional_dp.displayString = "Downloading ";
                _optional_dp.displayString += StringUtil.getUrlFilename(libjar.get(i));
                _optional_dp.repaint();
            }
            String loc = launcher.data.libDir + "/" + StringUtil.getUrlFilename(libjar.get(i));
            if ((boolean) launcher.opt.getValue("debug")) {
                System.out.println("Fetch " + libjar.get(i) + " to " + loc);
            }
            try {
                FetchUtil.fetch(libjar.get(i), loc);
            } catch (IOException e) {
                e.printStackTrace();
                errorOccured = true;
                break;
            }
        }
        String loc1 = launcher.data.binDir + "/minecraft.jar";
        try {
            FetchUtil.fetch(mainJar, loc1);
        } catch (IOException e) {
            e.printStackTrace();
            errorOccured = true;
        }

        String loc2 = launcher.data.natDir + "/natives.jar";
        try {
            FetchUtil.fetch(natives.get(OSUtil.getOS()), loc2);
        } catch (IOException e) {
            e.printStackTrace();
            errorOccured = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
            errorOccured = true;
        }

        return !errorOccured;
    }

}
