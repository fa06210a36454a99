/*
 * Downloads what a URL returns into a file, replacing any existing file at that path.
 */
package utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UtilitiesClass {
    
    /**
     * Streams the body straight to disk without reading it into memory; any IOException reaches
     * the caller.
     */
    public static void readSecureFile(String url, File file) throws IOException {
        
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
