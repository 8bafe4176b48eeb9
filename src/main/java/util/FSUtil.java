/*
 * Deletes files and directory trees recursively, and derives a file's parent directory from its
 * path string; the two helpers share no state.
 */
package util;

import java.io.File;

public class FSUtil 
{
	public static final void rmdir(File file)
    {
        if(file.isDirectory()) 
        {
            // Children are removed first, since File.delete does not remove a directory that still
            // has entries.
            for(File inner_file : file.listFiles())
            	rmdir(inner_file);
            file.delete();
        } else
            file.delete();
    }
    
    public static final File whereis(File file)
    {
    	String path = file.getPath();
    	System.out.println(path);
    	if(path.contains("/") && path.contains(File.separator))
    	{
        	// Cuts at the last separator, so "a/b/c.txt" with separator '/' yields "a/b"; without
        	// those characters whereis returns null.
        	File parentDir = new File(path.substring(0, path.lastIndexOf(File.separator)));
        	System.out.println(parentDir.getPath());
        	return parentDir;
    	} else {
    		return null;
    	}
    }
}
