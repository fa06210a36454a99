/*
 * Tests the DMTF bundle table that opens when the schema root is clicked. It lists the bundles
 * offered by the local server, is empty when that server is unreachable, and gives URLs from which
 * a bundle can be downloaded. Each test loads schemas from disk first, because the table belongs
 * to a loaded build.
 */
package syverel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syverel.ExplorerTestSupport.*;

import RedfishSchemaDB.RedfishSchemaDBClass;

import TableDefinitions.DMTFSchemaVersionTableClass;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import utilities.UtilitiesClass;

public class SchemaBundleTest {
    
    @BeforeAll
    static void StartProgram() throws Exception {
        Start();
    }
    
    static List<DMTFSchemaVersionTableClass> ClickRootForBundles(RedfishSchemaBuildClass build) throws Exception {
        Click(build.DMTFRootTI);
        TableView<DMTFSchemaVersionTableClass> table = Lookup("DMTFSchemaTVId");
        // The items are copied on the FX thread so the test reads a stable list.
        return OnFX(() -> List.copyOf(table.getItems()));
    }
    
    @Test
    void DiskLoadListsDMTFBundles(@TempDir File dir) throws Exception {
        List<DMTFSchemaVersionTableClass> rows = ClickRootForBundles(LoadFromDisk(BundleFolder(dir)));
        
        // The two stub bundles arrive newest first, as the URLs below show.
        assertEquals(2, rows.size());
        DMTFSchemaVersionTableClass row = rows.get(0);
        assertEquals(List.of("2016.2", "Redfish Schema Bundle", "2016-08-10", "Adds ComputerSystem v1.1"),
                List.of(row.Version.get(), row.Title.get(), row.PublishedDate.get(), row.Comments.get()));
        assertEquals(StandInUrl + "/schemas/DSP8010_2016.2.zip", row.getURL());
        assertEquals(StandInUrl + "/schemas/DSP8010_2016.1.zip", rows.get(1).getURL());
    }
    
    @Test
    void OfflineDiskLoadCompletesWithNoBundles() throws Exception {
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // so every fetch from that URL fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            RedfishSchemaDBClass.DMTFUrl = "http://localhost:" + socket.getLocalPort() + "/closed";
        }
        try {
            RedfishSchemaBuildClass build = LoadFromDisk(new File("stubs/dmtf/schemas/v1"));
            assertEquals("Load Complete", MainFXMLController.sSchemaStateTextId.getText());
            assertEquals(9, build.RedfishSchemaDB.RedfishSchemaList.size());
            assertTrue(ClickRootForBundles(build).isEmpty());
        } finally {
            // DMTFUrl is static and shared, so it is restored for the tests that follow.
            RedfishSchemaDBClass.DMTFUrl = StandInUrl;
        }
    }
    
    @Test
    void DownloadWritesTheServedBundle(@TempDir File dir, @TempDir File downloads) throws Exception {
        // Row 1 is the 2016.1 bundle.
        String URL = ClickRootForBundles(LoadFromDisk(BundleFolder(dir))).get(1).getURL();
        // The last path segment becomes the file name, e.g. .../schemas/DSP8010_2016.1.zip gives
        // DSP8010_2016.1.zip.
        String DownloadFile = URL.split("/")[URL.split("/").length - 1];
        
        UtilitiesClass.readSecureFile(URL, new File(downloads, DownloadFile));
        
        // The downloaded file must equal the served stub zip byte for byte.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/dmtf/schemas/DSP8010_2016.1.zip")), Files.readAllBytes(new File(downloads, "DSP8010_2016.1.zip").toPath()));
    }
}
