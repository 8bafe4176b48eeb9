/*
 * Extracts a zip archive into a destination directory. unzip walks the entries in order and checks
 * each resolved path with _checkInsideDestination, then either creates a directory or passes the
 * shared ZipInputStream to _extractFile, which copies the current entry's bytes.
 */
package util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil
{
	private static final int BUFFER_SIZE = 4096;
	
	/**
     * Extracts a zip file
     *
     * @throws IOException
     */
	public static void unzip (String zipFilePath, String destDirectory) throws IOException 
	{
            File destDir = new File(destDirectory);
            if (!destDir.exists()) 
            {
                destDir.mkdirs();
            }
            // The finally block below closes this stream even when a check or an extraction
            // throws.
            ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
            try
            {
            ZipEntry entry = zipIn.getNextEntry();
    // iterates over entries in the zip file
            while (entry != null) 
            {
                String filePath = destDirectory + File.separator + entry.getName();
                // Runs before anything is written for this entry, so an entry such as "../x" stops
                // the whole extraction with an IOException; earlier entries stay on disk.
                _checkInsideDestination(destDirectory, filePath, entry.getName());
                if (!entry.isDirectory()) 
                {
    // if the entry is a file, extracts it
                    _extractFile(zipIn, filePath);
                } else 
                {
    // if the entry is a directory, make the directory
                    File dir = new File(filePath);
                    dir.mkdirs();
                }
                zipIn.closeEntry();
                entry = zipIn.getNextEntry();
            }
            } finally
            {
            zipIn.close();
            }
      }
      
      private static void _checkInsideDestination(String destDirectory, String filePath, String entryName) throws IOException
      {
        String base = new File(destDirectory + File.separator).getCanonicalPath();
        String target = new File(filePath).getCanonicalPath();
        // Canonical paths resolve ".." and symlinks. The added trailing separator means a sibling
        // such as "/out2/f" does not match base "/out".
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix))
        {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
      }
      /**
       * Extracts a zip entry (file entry)
       * @throws IOException
       */
      private static final void _extractFile (ZipInputStream zipIn, String filePath) throws IOException 
      {
        BufferedOutputStream bos = null;
	    try 
	    {
	      bos = new BufferedOutputStream(new FileOutputStream(filePath));
	    } catch (FileNotFoundException e) 
	    { 
	      // parent directories are missing: create the path, then drop its last element again
	      (new File(filePath)).mkdirs(); 
	      File f = new File(filePath);
	      f.delete();
	      bos = new BufferedOutputStream(new FileOutputStream(filePath));
	    }
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read = 0;
        try
        {
        // read returns -1 at the end of the current entry, not the archive, so unzip must call
        // getNextEntry afterwards.
        while ((read = zipIn.read(bytesIn)) != -1) 
        {
    	   bos.write(bytesIn, 0, read);
        }
        } finally
        {
            bos.close();
        }
      }
}
