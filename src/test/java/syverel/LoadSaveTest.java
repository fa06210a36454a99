/*
 * Tests loading and saving schemas through the running program. Each test starts a load as the
 * menu or the disk handler does, waits for it to finish, then checks the status line, the schema
 * tree and the schema database. The same stub schema set is used throughout, so one shared check
 * describes the expected tree.
 */
package syverel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syverel.ExplorerTestSupport.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.scene.web.WebView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import redfishSchemaData.redfishSchemaDataClass;

public class LoadSaveTest {
    
    @BeforeAll
    static void StartProgram() throws Exception {
        // Start is a no-op if another test class has already started the program.
        Start();
    }
    
    static List<String> Values(TreeItem<String> item) {
        // Returns the children's labels in tree order.
        return item.getChildren().stream().map(TreeItem::getValue).collect(Collectors.toList());
    }
    
    /**
     * The expected shape for the stub schemas: four map nodes under the root, ComputerSystem and
     * ServiceRoot with two versions each, and nine schemas in all.
     */
    static void AssertSchemaTree(RedfishSchemaBuildClass build, String rootTitle) {
        assertEquals("Load Complete", MainFXMLController.sSchemaStateTextId.getText());
        assertEquals(rootTitle, build.DMTFRootTI.getValue());
        assertEquals(List.of("Redfish Schema URIs Map", "Redfish Schema Comparison Map", "Redfish Schema Version Map", "Redfish States & Option Map"), Values(build.DMTFRootTI));
        assertEquals(List.of("ComputerSystem (2)", "ServiceRoot (2)"), Values(build.SchemaSelectionTI));
        assertEquals(List.of("ComputerSystem.v1_0_0", "ComputerSystem.v1_1_0"), Values(build.SchemaSelectionTI.getChildren().get(0)));
        assertEquals(9, build.RedfishSchemaDB.RedfishSchemaList.size());
    }
    
    @Test
    void StartShowsMainWindowAndIntroduction() throws Exception {
        assertEquals("DMTF Redfish Explorer", SyveRel.MainStage.getTitle());
        assertTrue(SyveRel.MainStage.isShowing());
        WebView introduction = Lookup("ToolIntroductionWebView");
        // The WebView loads asynchronously and its title stays null until the page is read; this
        // polls for up to 300 × 100 ms = 30 seconds.
        for (int wait = 0; wait < 300 && OnFX(() -> introduction.getEngine().getTitle()) == null; wait++)
            Thread.sleep(100);
        assertEquals("DMTF Redfish Schema Explorer", OnFX(() -> introduction.getEngine().getTitle()));
    }
    
    @Test
    void LoadFromDMTFReadsTheSchemasOnline() throws Exception {
        // A copy-on-write list because the handlers may add to it from a load thread while the
        // test thread reads it.
        List<String> offFXThread = new CopyOnWriteArrayList<>();
        RedfishSchemaBuildClass build = WaitLoad(OnFX(() -> {
            // The load's threads leave the schema tree and the status line to the FX thread
            MainFXMLController.ToolTreeRoot.addEventHandler(TreeItem.childrenModificationEvent(), event -> {
                if (!Platform.isFxApplicationThread()) offFXThread.add("tree");
            });
            MainFXMLController.sSchemaStateTextId.textProperty().addListener((observable, oldValue, newValue) -> {
                if (!Platform.isFxApplicationThread()) offFXThread.add(newValue);
            });
            MenuItem("Load Redfish Schema from DMTF").fire();
            // The build read straight after firing is the one WaitLoad waits on.
            return MainFXMLController.CurrentSchemaBuild;
        }));
        AssertSchemaTree(build, "DMTF - Schema Online 2016.2");
        assertEquals("2016.2", build.RedfishSchemaDB.RedfishServiceRoot.Header.release);
        // An empty list means every tree and status change happened on the FX thread.
        assertEquals(List.of(), offFXThread);
    }
    
    @Test
    void LoadFromDiskReadsABundleFolder(@TempDir File dir) throws Exception {
        File bundle = BundleFolder(dir);
        RedfishSchemaBuildClass build = LoadFromDisk(bundle);
        // The title shows the folder the user chose, while the next check shows that the database
        // reads from its json-schema subfolder.
        AssertSchemaTree(build, "DMTF - Schema Disk " + bundle.getAbsolutePath());
        assertEquals(new File(bundle, "json-schema"), build.RedfishSchemaDB.LocalDirectory);
    }
    
    @Test
    void LoadFromDiskFailsOnAFileThatIsNotJson(@TempDir File dir) throws Exception {
        // A lone brace is truncated JSON, so parsing this file fails.
        Files.writeString(new File(dir, "ComputerSystem.json").toPath(), "{");
        RedfishSchemaBuildClass build = LoadFromDisk(dir);
        assertEquals("Load Failed", MainFXMLController.sSchemaStateTextId.getText());
        // A failed load is not added to the list of builds.
        assertFalse(MainFXMLController.RedfishSchemaBuildList.contains(build));
    }
    
    @Test
    void SaveWritesEverySchemaThatLoadsAgain(@TempDir Path dir) throws Exception {
        RedfishSchemaBuildClass build = LoadFromDisk(new File("stubs/dmtf/schemas/v1"));
        for (redfishSchemaDataClass rsd : build.RedfishSchemaDB.RedfishSchemaList)
            rsd.SaveJsonFile(dir.toFile());
        
        // The saved files must match the stub originals byte for byte.
        for (File file : new File("stubs/dmtf/schemas/v1").listFiles())
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(dir.resolve(file.getName())));
        
        // Reloading the saved copy must rebuild the same tree and the same definition, property
        // and option counts.
        RedfishSchemaBuildClass saved = LoadFromDisk(dir.toFile());
        AssertSchemaTree(saved, "DMTF - Schema Disk " + dir.toFile().getAbsolutePath());
        assertEquals(build.RedfishSchemaDB.DefinitionsDB.size(), saved.RedfishSchemaDB.DefinitionsDB.size());
        assertEquals(build.RedfishSchemaDB.PropertiesListDB.size(), saved.RedfishSchemaDB.PropertiesListDB.size());
        assertEquals(build.RedfishSchemaDB.OptionsDB.size(), saved.RedfishSchemaDB.OptionsDB.size());
    }
}
