/*
 * Holds the launcher's settings as a table of rows and persists them as name:value text lines.
 * Each lookup scans the rows for the first one whose name matches and returns null when none does,
 * so callers that cast getValue to boolean need a name that exists. save writes every row. load
 * overwrites only the rows whose prefix a line carries, so unknown lines are ignored and rows that
 * are absent keep their defaults.
 */
package com.norvotro.xup.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import util.ClasspathUtil;

@SuppressWarnings("all")
public class LauncherOptions {
    
    /**
     * Each row holds a name, a type class, the current value and a display label; the jvm row has
     * a fifth element, true. The value's runtime type must match the type class, because save and
     * load cast by it.
     */
    public Object[][] options;

    public LauncherOptions() {
        setDefaults();
    }

    private final void setDefaults() {
        // The defaults give all three memory sizes 1024 MB and take the jvm path from the running
        // JVM when the object is constructed.
        options = new Object[][] {
            {"dispose_after_start", Boolean.class, true, "Hide after start"},
            {"xmxMb", Integer.class, 1024, "Maximum memory (MB)"},
            {"xmnMb", Integer.class, 1024, "Minimum memory (MB)"},
            {"xmsMb", Integer.class, 1024, "Minimum heap (MB)"},
            {"jvm", String.class, ClasspathUtil.getRunningJvm(), "Java path", true},
            {"close_after_start", Boolean.class, false, "Close after start"},
            {"force_update", Boolean.class, false, "Force update"},
            {"debug", Boolean.class, false, "Debug features"},
            {"widgets", Boolean.class, true, "Animated widgets"},
        };
    }

    public final boolean hasOption(String opt) {
        for (int i = 0; i < options.length; i++) {
            if (options[i][0].equals(opt)) {
                return true;
            }
        }
        return false;
    }

    public final Class getType(String opt) {
        for (int i = 0; i < options.length; i++) {
            if (options[i][0].equals(opt)) {
                return (Class)options[i][1];
            }
        }
        return null;
    }

    public final Object getValue(String opt) {
        for (int i = 0; i < options.length; i++) {
            if (options[i][0].equals(opt)) {
                return options[i][2];
            }
        }
        return null;
    }

    public final Object[] getOption(String opt) {
        for (int i = 0; i < options.length; i++) {
            if (options[i][0].equals(opt)) {
                return options[i];
            }
        }
        return null;
    }

    /**
     * Format example: the xmxMb row holding 2048 is written as xmxMb:2048.
     */
    public final void save(File out) throws IOException {
        FileWriter fileWriter = new FileWriter(out);

        for (int i = 0; i < options.length; i++) {
            fileWriter.write(options[i][0] + ":");
            Class type = (Class)options[i][1];
            if (type == String.class) {
                fileWriter.write((String)options[i][2]);
            } else if (type == Integer.class) {
                fileWriter.write("" + options[i][2]);
            } else if (type == Boolean.class) {
                fileWriter.write(Boolean.toString((boolean)options[i][2]));
            }
            fileWriter.write("\n");
        }

        fileWriter.close();
    }

    public final void load(File in) throws IOException {
        FileReader fileReader = new FileReader(in);
        BufferedReader bufferedReader = new BufferedReader(fileReader);

        String str = null;
        // Every line is tested against every prefix, so a name that appears on two lines takes the
        // later value.
        while ((str = bufferedReader.readLine()) != null) {

            for (int i = 0; i < options.length; i++) {
                String prefix = options[i][0] + ":";
                if (str.startsWith(prefix)) {
                    Class type = (Class)options[i][1];
                    if (type == String.class) {
                        options[i][2] = str.replace(prefix, "");
                    } else if (type == Integer.class) {
                        // A non-numeric value throws NumberFormatException out of load, and lines
                        // after it are not applied.
                        options[i][2] = Integer.parseInt(str.replace(prefix, ""));
                    } else if (type == Boolean.class) {
                        // parseBoolean gives true only for "true" in any letter case; any other
                        // text, such as yes, becomes false.
                        options[i][2] = Boolean.parseBoolean(str.replace(prefix, ""));
                    }
                }
            }

        }

        bufferedReader.close();
        fileReader.close();
    }
}
