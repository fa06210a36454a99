/*
 * Tests each view that a click on the schema tree opens: tool info, URI map, version map,
 * comparison map, the states and options map, and the About window. @BeforeAll loads the stub
 * bundle once into the static Dir and Build, and every test reads that shared build. Edits made to
 * checkbox cells stay on those shared rows afterwards.
 */
package syverel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static syverel.ExplorerTestSupport.*;

import RedfishSchemaDB.RedfishSchemaDBClass;
import TableDefinitions.DefinitionTableClass;
import TableDefinitions.EnumTableClass;
import TableDefinitions.EnumViewTableClass;
import TableDefinitions.FieldValueTableClass;
import TableDefinitions.PropertyTableClass;
import TableDefinitions.URIFieldValueTableClass;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.BooleanPropertyBase;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SchemaViewsTest {
    
    @TempDir
    static File Dir;
    static RedfishSchemaBuildClass Build;
    
    @BeforeAll
    static void LoadStandInBundle() throws Exception {
        Start();
        Build = LoadFromDisk(BundleFolder(Dir));
    }
    
    static <T> List<String> Column(TableView<T> table, Function<T, String> field) throws Exception {
        // Reads every row's field on the FX thread, in table order.
        return OnFX(() -> table.getItems().stream().map(field).collect(Collectors.toList()));
    }
    
    static <T> List<String> Children(TreeItem<T> item, Function<T, String> field) {
        // Maps each child's value in tree order; callers wrap it in OnFX where the tree is live.
        return item.getChildren().stream().map(child -> field.apply(child.getValue())).collect(Collectors.toList());
    }
    
    @Test
    void ToolInfoShowsTheBuildAndItsCounts() throws Exception {
        TableView<FieldValueTableClass> toolInfo = Lookup("ToolInfoTVId");
        // The root and the schema selection node show the same tool info rows.
        for (TreeItem<String> item : List.of(Build.DMTFRootTI, Build.SchemaSelectionTI)) {
            Click(item);
            // Source, bundle version from the folder name, the json-schema path, then four counts,
            // of which the first matches the nine loaded schemas.
            assertEquals(List.of("Disk", "2016.3", new File(Dir, "DSP8010_2016.3/json-schema").getAbsolutePath(), "9", "14", "32", "2"),
                    Column(toolInfo, row -> row.Value.get()));
        }
        // Without a bundle version, the newest ServiceRoot's release names the bundle
        RedfishSchemaBuildClass plainFolder = LoadFromDisk(new File("stubs/dmtf/schemas/v1"));
        Click(plainFolder.DMTFRootTI);
        // Row 1 is the bundle version, here taken from ServiceRoot's "2016.2" release.
        assertEquals("2016.2", Column(toolInfo, row -> row.Value.get()).get(1));
    }
    
    @Test
    void UriMapShowsTheUriTree() throws Exception {
        Click(Build.SchemaURITI);
        TreeTableView<URIFieldValueTableClass> uriView = Lookup("URLViewTTVId");
        
        // The first child of the URI root is the redfish segment, and Systems lies two levels
        // below it.
        TreeItem<URIFieldValueTableClass> redfish = OnFX(() -> uriView.getRoot().getChildren().get(0));
        TreeItem<URIFieldValueTableClass> systems = redfish.getChildren().get(0).getChildren().get(0);
        assertEquals("redfish", redfish.getValue().URIField.get());
        assertEquals(List.of("Systems"), Children(redfish.getChildren().get(0), row -> row.URIField.get()));
        assertEquals("/redfish/v1/Systems", systems.getValue().URL.get());
        assertEquals(List.of("/redfish/v1/Systems/{ComputerSystemId}"), Children(systems, row -> row.URL.get()));
        
        // Column 2 is the editable Interested checkbox.
        @SuppressWarnings("unchecked")
        TreeTableColumn<URIFieldValueTableClass, Boolean> interested = (TreeTableColumn<URIFieldValueTableClass, Boolean>) uriView.getColumns().get(2);
        assertTrue(uriView.isEditable() && interested.isEditable());
        // Setting the cell's observable value changes the row's own property, so the column is
        // bound directly to it.
        OnFX(() -> { ((BooleanProperty) interested.getCellObservableValue(systems)).set(true); return null; });
        assertTrue(systems.getValue().Interested.get());
        
        // The column's value factory runs on every cell update: it adds no listener to the row's property
        TreeItem<URIFieldValueTableClass> chassis = new TreeItem<>();
        // A new row is built under a tree item that no view shows, to test the value factory on
        // its own.
        RedfishSchemaBuildClass.AddSchemaUriDetails(new RedfishSchemaDBClass.UriLayoutClass("Chassis", null), chassis);
        BooleanProperty property = chassis.getChildren().get(0).getValue().Interested;
        // The private listener helper of BooleanPropertyBase is replaced whenever a listener is
        // added, so an unchanged reference proves none was added.
        Field helper = BooleanPropertyBase.class.getDeclaredField("helper");
        helper.setAccessible(true);
        Object listeners = helper.get(property);
        // Two calls show that repeated cell updates do not pile up listeners.
        interested.getCellObservableValue(chassis.getChildren().get(0));
        interested.getCellObservableValue(chassis.getChildren().get(0));
        assertSame(listeners, helper.get(property));
    }
    
    @Test
    void VersionMapShowsASchemaVersion() throws Exception {
        // The group label carries its version count in parentheses.
        TreeItem<String> group = Child(Build.SchemaSelectionTI, "ComputerSystem (2)");
        Click(Child(group, "ComputerSystem.v1_1_0"));
        
        TableView<FieldValueTableClass> details = Lookup("SchemaDetailsTVId");
        assertEquals(List.of("http://redfish.dmtf.org/schemas/v1/ComputerSystem.v1_1_0.json", "DMTF", "2016.2", "#ComputerSystem.v1_1_0.ComputerSystem"),
                Column(details, row -> row.Value.get()));
        
        TreeTableView<DefinitionTableClass> definitions = Lookup("DefinitionsTTVId");
        // Each definition row reads name, type, property count and enum count.
        assertEquals(List.of("ComputerSystem root 9 0", "SystemType regular 0 4"), OnFX(() -> Children(definitions.getRoot(),
                row -> row.DefinitionName.get() + " " + row.Type.get() + " " + row.PropertiesCount.get() + " " + row.EnumCount.get())));
        
        TableView<PropertyTableClass> properties = Lookup("SchemaPropertiesTableViewId");
        // Properties are listed by name, each with its DMTF required flag.
        assertEquals(List.of("HostName false", "Id true", "LocationIndicatorActive false", "Name true", "PowerState false", "SystemType false", "UUID false"),
                Column(properties, row -> row.PropertyName.get() + " " + row.getDMTFRequired()));
        // Column 4 is the editable CustomerRequired checkbox.
        @SuppressWarnings("unchecked")
        TableColumn<PropertyTableClass, Boolean> customerRequired = (TableColumn<PropertyTableClass, Boolean>) properties.getColumns().get(4);
        PropertyTableClass hostName = OnFX(() -> properties.getItems().get(0));
        assertTrue(properties.isEditable());
        OnFX(() -> { ((BooleanProperty) customerRequired.getCellObservableValue(hostName)).set(true); return null; });
        assertTrue(hostName.CustomerRequired.get());
        
        TableView<EnumTableClass> enums = Lookup("EnumTVId");
        // Each enum row pairs a property with one of its options.
        assertEquals(List.of("SystemType Physical", "SystemType Virtual", "SystemType OS"), Column(enums, row -> row.PropertyName.get() + " " + row.OptionName.get()));
        
        // Clicking the group shows the unversioned schema's details and leaves the property table
        // empty.
        Click(group);
        assertEquals("http://redfish.dmtf.org/schemas/v1/ComputerSystem.json", Column(details, row -> row.Value.get()).get(0));
        assertTrue(Column(properties, row -> row.PropertyName.get()).isEmpty());
    }
    
    @Test
    void VersionMapNamesEachPropertyByItsOwnDefinition(@TempDir File dir) throws Exception {
        // Widget.json reaches Widget.v1_0_0 through anyOf, and its Status property refers to a
        // second definition with its own required list.
        Files.writeString(new File(dir, "Widget.json").toPath(), "{\"$ref\": \"#/definitions/Widget\", \"definitions\": {\"Widget\": {\"anyOf\": [{\"$ref\": \"Widget.v1_0_0.json#/definitions/Widget\"}]}}}");
        Files.writeString(new File(dir, "Widget.v1_0_0.json").toPath(), "{\"$ref\": \"#/definitions/Widget\", \"definitions\": {"
                + "\"Widget\": {\"required\": [\"Id\"], \"properties\": {\"Id\": {}, \"Status\": {\"$ref\": \"#/definitions/Status\"}}},"
                + "\"Status\": {\"required\": [\"State\"], \"properties\": {\"Health\": {}, \"State\": {}}}}}");
        RedfishSchemaBuildClass widget = LoadFromDisk(dir);
        Click(Child(Child(widget.SchemaSelectionTI, "Widget (1)"), "Widget.v1_0_0"));
        
        TableView<PropertyTableClass> properties = Lookup("SchemaPropertiesTableViewId");
        // Each property is named by the definition that holds it: State is required within Status,
        // while Status is not required within Widget.
        assertEquals(List.of("Status Health false", "Status State true", "Widget Id true", "Widget Status false"),
                Column(properties, row -> row.DefinitionName.get() + " " + row.PropertyName.get() + " " + row.getDMTFRequired()));
    }
    
    @Test
    void ComparisonMapListsThePropertiesOfEachVersion() throws Exception {
        Click(Child(Build.SchemaComparisonTI, "ComputerSystem (2)"));
        
        // One column for each version of the schema.
        assertEquals(List.of("ComputerSystem.v1_0_0", "ComputerSystem.v1_1_0"), OnFX(() -> MainFXMLController.CompareTV.getColumns().stream().map(TableColumn::getText).collect(Collectors.toList())));
        // Each row lists one property name per version, with a blank where a version lacks it;
        // UUID appears only in v1_1_0, and IndicatorLED shares a row with LocationIndicatorActive.
        assertEquals(List.of("[HostName, HostName]", "[Id, Id]", "[IndicatorLED, LocationIndicatorActive]", "[Name, Name]", "[PowerState, PowerState]", "[SystemType, SystemType]", "[ , UUID]"),
                OnFX(() -> MainFXMLController.CompareTV.getItems().stream().map(Object::toString).collect(Collectors.toList())));
    }
    
    @Test
    void StatesAndOptionsMergeEachEnum() throws Exception {
        Click(Build.SchemaEnumTI);
        TreeTableView<EnumViewTableClass> enumView = Lookup("EnumViewTTVId");
        
        TreeItem<EnumViewTableClass> root = OnFX(() -> enumView.getRoot());
        // Each enum shows its merged option count in parentheses; SystemType lists four options,
        // while only three of them appear in the v1_1_0 enum table.
        assertEquals(List.of("SystemType(4)", "PowerState(4)"), Children(root, row -> row.Name.get()));
        // Details prints null for options that have no long description.
        assertEquals(List.of("Physical A physical computer system. null", "Virtual A virtual machine. null",
                "OS An operating system instance. The system is an operating system instance that runs on a physical or virtual system.",
                "PhysicallyPartitioned A hardware partition of a computer system. null"),
                Children(root.getChildren().get(0), row -> row.Name.get() + " " + row.Description.get() + " " + row.Details.get()));
    }
    
    @Test
    void AboutOpensTheAboutWindow() throws Exception {
        // The About window is opened and later closed on the FX thread, so it does not stay open
        // for later tests.
        OnFX(() -> { MenuItem("About").fire(); return null; });
        assertTrue(MainFXMLController.AboutStage.isShowing());
        assertEquals(1, MainFXMLController.AboutStage.getIcons().size());
        OnFX(() -> { MainFXMLController.AboutStage.close(); return null; });
    }
}
