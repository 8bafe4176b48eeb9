/*
 * Persists the last entered username in a one-line text file of the form username:name. load
 * requires the file to exist and throws IOException otherwise.
 */
package com.norvotro.xup.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

@SuppressWarnings("all")
public class ReadableData {
    
    public String lastUsername;

    public ReadableData() {
        lastUsername = "";
    }

    public final void save(File out) throws IOException {
        FileWriter fileWriter = new FileWriter(out);

        fileWriter.write("username:" + lastUsername + "\n");

        fileWriter.close();
    }

    public final void load(File in) throws IOException {
        // The explicit check turns a missing file into a plain IOException with this message.
        if (!in.exists()) {
            throw new IOException("File does not exist!");
        }
        FileReader fileReader = new FileReader(in);
        BufferedReader bufferedReader = new BufferedReader(fileReader);

        String str = null;
        // The last username: line wins; if there is none, lastUsername keeps its prior value.
        while ((str = bufferedReader.readLine()) != null) {
            if (str.startsWith("username:")) {
                lastUsername = str.replace("username:", "");
            }
        }

        bufferedReader.close();
        fileReader.close();
    }
}
