/*
 * Builds a classpath string from an array of files and finds the java executable of the running
 * JVM, taking the separator and OS check from OSUtil.
 */
package util;

import java.io.File;

public class ClasspathUtil 
{	
	public static String generateClasspath(File[] files_array)
	{
		String classpath = "";
		for(int i=0; i<files_array.length; i++)
		{
			classpath += files_array[i];
			classpath += Character.toString(OSUtil.getSeparator());
		}
		// Removes the separator left after the last file. With files {a.jar, b.jar} and separator
		// ':', the loop gives "a.jar:b.jar:" and this step leaves "a.jar:b.jar"; an empty array
		// gives "".
		if(!classpath.isEmpty() && classpath.charAt(classpath.length()-1) == OSUtil.getSeparator())
			classpath = StringUtil.setEmptyCharAt(classpath.length()-1, classpath);
		return classpath;
	}
	
	public static String getRunningJvm()
	{
		
		String java_bin = System.getProperty("java.home") + "/bin/java";
		// OS id 0 is Windows, where the binary needs the .exe suffix
		if(OSUtil.getOS() == 0)
			java_bin += ".exe";
		return java_bin;
	}
}
