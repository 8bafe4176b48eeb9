/*
 * Takes the last segment of a URL, and replaces or removes one character by index.
 */
package util;

public class StringUtil 
{
	public static String getUrlFilename(String url) 
	{
		return url.substring(
				url.lastIndexOf('/')+1, url.length());
	}
	
	public static String setCharAt(int index, char character, String str)
	{
		// An index at or past the end returns the string unchanged.
		if(index >= str.length())
			return str;
		return str.substring(0, index) + character + str.substring(index+1);
	}
	
	public static String setEmptyCharAt(int index, String str)
	{
		if(index >= str.length())
			return str;
		return str.substring(0, index) + str.substring(index+1);
	}
}
