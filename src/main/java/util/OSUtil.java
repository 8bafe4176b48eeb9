/*
 * Turns the os.name property into the byte code that Launcher uses as its natives key, and gives
 * the class path separator.
 */
package util;

import java.io.File;

public class OSUtil 
{
	/**
	 * 0 Windows, 1 Linux, 2 macOS, 3 any other system.
	 */
	public static byte getOS()
	{
		String name = System.getProperty("os.name").toLowerCase();
		if(name.startsWith("windows"))
			return 0;
		if(name.startsWith("linux"))
			return 1;
		if(name.startsWith("mac"))
			return 2;
		return 3;
	}
	
	public static char getSeparator()
	{
		// This separates class path entries (colon or semicolon); it is not the file name
		// separator.
		return File.pathSeparatorChar;
	}
}
