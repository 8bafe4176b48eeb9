/*
 * Downloads a URL's content into a local file. It skips the download when the file already exists,
 * unless the shared static OVERRIDE_IF_EXISTS flag is set.
 */
package util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FetchUtil 
{
	/**
	 * Mutable global switch read by every fetch call; while true, existing files are deleted and
	 * downloaded again.
	 */
	public static boolean OVERRIDE_IF_EXISTS = false;
	
	public static void fetch(String urlS, String outPath) throws IOException
	{
		File file = new File(outPath);
		if(!file.exists() || OVERRIDE_IF_EXISTS)
		{
			if(OVERRIDE_IF_EXISTS)
				file.delete();
			URL url = new URL(urlS);
	        Path target = Paths.get(outPath);
	        try (InputStream in = url.openStream())
	        {
	        	// REPLACE_EXISTING lets the copy overwrite the target, and try-with-resources
	        	// closes the URL stream even when the copy throws.
	        	Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
	        }
		}
	}
}
