/*
 * Drives the main window of a schema-browsing desktop tool. initialize binds every table and tree
 * column to its row-model properties, hides the view panes, and installs handlers for the menus,
 * the schema tree and a download context menu. Either load command creates a
 * RedfishSchemaBuildClass, publishes it through the static CurrentSchemaBuild and RedfishSchemaDB
 * fields, and starts that build's two threads. A click in the schema tree walks up to the clicked
 * item's top-level node and finds the build whose DMTFRootTI is that node. It then shows the panes
 * for that item's branch and fills them from the build's parsed definitions, properties, enums,
 * URIs or comparison groups. Static copies of several controls let code without this instance
 * update the status text, the progress bar and the tree.
 */
package syverel;

import RedfishSchemaDB.RedfishSchemaDBClass;

import TableDefinitions.DMTFSchemaVersionTableClass;
import TableDefinitions.DefinitionTableClass;
import TableDefinitions.DefinitionViewTableClass;
import TableDefinitions.EnumTableClass;
import TableDefinitions.EnumViewTableClass;
import TableDefinitions.FieldValueTableClass;
import TableDefinitions.PropertyTableClass;
import TableDefinitions.PropertyViewTableClass;
import TableDefinitions.URIFieldValueTableClass;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.control.cell.CheckBoxTreeTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.control.cell.TextFieldTreeTableCell;
import javafx.scene.control.cell.TreeItemPropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.converter.IntegerStringConverter;

import redfishSchemaData.redfishParametersClass;
import redfishSchemaData.redfishSchemaDataClass;

import utilities.UtilitiesClass;

/**
 * FXML Controller class
 *
 */
public class MainFXMLController implements Initializable {
    @FXML
    private AnchorPane L0AnchorPane;
    @FXML
    private BorderPane L0_1BorderPane;
    @FXML
    private BorderPane L1_2TopBorderPane;
    @FXML
    private AnchorPane L2TopBP_L3TopAP;
    @FXML
    private BorderPane L1_2LeftBorderPane;
    private AnchorPane L2LeftBP_L3CenterAP;
    @FXML
    private BorderPane L1_2BottomBorderPane;
    @FXML
    private AnchorPane L2BottomBP_L3BottomAP;
    @FXML
    private BorderPane L1_2CenterBorderPane;
    @FXML
    private AnchorPane L2CenterBP_L3CenterAP;
    @FXML
    private BorderPane L1_2RightBorderPane;
    @FXML
    private MenuItem CloseMenuItem;
    @FXML
    private SplitPane L3Center_L4SP;
    @FXML
    private AnchorPane L3Center_L4SP_AP1;
    @FXML
    private AnchorPane L3Center_L4SP_AP2;
    private MenuItem LoadRedfishSchemaFileMenuItem;
    @FXML
    private AnchorPane SchemaListAP;
    /**
     * Holds each loaded build as a top-level child of a hidden root; the click handler below turns
     * a click here into the build and view to show.
     */
    @FXML
    private TreeView<String> SchemaTreeViewId;
    @FXML
    private AnchorPane SchemaDetailsAP;
    @FXML
    private SplitPane SchemaDetailsSP;
    @FXML
    private AnchorPane SchemaDetailsSPTopAP;
    private TextField SchemaDescriptionTFId;
    @FXML
    private AnchorPane SchemaDetailsSPBottomAP;
    /**
     * One row per property of the selected schema; the customer-required column is a check box
     * that is hidden for rows whose DMTFRequired text is "true".
     */
    @FXML
    private TableView<PropertyTableClass> SchemaPropertiesTableViewId;
    @FXML
    private TableColumn<PropertyTableClass, String> DefinitionNameTableColumnId;
    @FXML
    private TableColumn<PropertyTableClass, String> PropertyNameTableColumnId;
    @FXML
    private TableColumn<PropertyTableClass, String> DescriptionTableColumnId;
    @FXML
    private TableColumn<PropertyTableClass, String> DMTFRequiredTableColumnId;
    @FXML
    private TableColumn<PropertyTableClass, Boolean> CustomerRequiredTableColumnId;
    /**
     * Set to the number of schemas parsed in the build last clicked.
     */
    @FXML
    private Text SchemaCountTextId;
    @FXML
    private Text SchemaStateTextId;
    @FXML
    private ProgressBar UpdateProgressBarId;
    @FXML
    private TableView<FieldValueTableClass> SchemaDetailsTVId;
    @FXML
    private TableColumn<FieldValueTableClass, String> SchemaDetailsFieldColumnId;
    @FXML
    private TableColumn<FieldValueTableClass, String> SchemaDetailsValueColumnId;
    @FXML
    private AnchorPane SchemaDetailsSPMiddleAP;
    @FXML
    private TabPane SchemaParamTPId;
    @FXML
    private Tab SchemaDefinitionTabId;
    @FXML
    private Tab SchemaPropertiesTabId;
    @FXML
    private Tab SchemaEnumsTabId;
    /**
     * One row per non-deprecated enum value of the selected schema.
     */
    @FXML
    private TableView<EnumTableClass> EnumTVId;
    @FXML
    private TableColumn<EnumTableClass, String> EnumPropertyNameColumnId;
    @FXML
    private TableColumn<EnumTableClass, String> EnumOptionNameColumnId;
    @FXML
    private TableColumn<EnumTableClass, String> EnumDetailsColumnId;
    @FXML
    private TableColumn<EnumTableClass,String > EnumDescriptionColumnId;
    @FXML
    private TabPane SchemaBottomTPId;
    @FXML
    private Tab TipsTabId;
    @FXML
    private AnchorPane TipsAPId;
    @FXML
    private TextArea TipsTextAreaId;
    @FXML
    private Tab ChangeHistoryTabId;
    @FXML
    private ListView<?> ChangeHistoryListViewId;
    @FXML
    private Tab ErrorsTabId;
    @FXML
    private ListView<String> ErrorListViewId;
    @FXML
    private Tab SearchResultsTabId;
    @FXML
    private ListView<String> SearchResultsListViewId;
    @FXML
    private AnchorPane SchemaListAPId;
    @FXML
    private AnchorPane DefinitionViewAPId;
    @FXML
    private TableView<DefinitionViewTableClass> DefinitionsViewTVId;
    @FXML
    private TableColumn<DefinitionViewTableClass, String> DefinitionsViewSchemaFileColumnId;
    @FXML
    private TableColumn<DefinitionViewTableClass, String> DefinitionsViewDefinitionNameColumnId;
    @FXML
    private AnchorPane PropertiesViewAPId;
    @FXML
    private TableView<PropertyViewTableClass> PropertiesViewTVId;
    @FXML
    private TableColumn<PropertyViewTableClass, String> PropertyViewSchemaFileColumnId;
    @FXML
    private TableColumn<PropertyViewTableClass, String> PropertyViewDefinitionNameColumnId;
    @FXML
    private TableColumn<PropertyViewTableClass, String> PropertyViewPropertyNameColumnId;
    @FXML
    private TableColumn<PropertyViewTableClass, String> PropertyViewTypeColumnId;
    @FXML
    private TableColumn<PropertyViewTableClass, String> PropertyViewRequiredColumnId;
    @FXML
    private AnchorPane EnumViewAPId;
    /**
     * Shows every enum of a build, grouped by definition key; the tree is built once per build, on
     * the first visit to the enum branch.
     */
    @FXML
    private TreeTableView<EnumViewTableClass> EnumViewTTVId;
    @FXML
    private TreeTableColumn<EnumViewTableClass, String> EnumViewNameColumnId;
    @FXML
    private TreeTableColumn<EnumViewTableClass, String> EnumViewDetailsColumnId;
    @FXML
    private TreeTableColumn<EnumViewTableClass, String> EnumViewDescriptionColumnId;
    @FXML
    private AnchorPane IntroductionViewAPId;
    @FXML
    private AnchorPane UrlViewAPId;
    @FXML
    private TreeTableView<URIFieldValueTableClass> URLViewTTVId;
    @FXML
    private TreeTableColumn<URIFieldValueTableClass, String> URLViewFieldColumnId;
    @FXML
    private TreeTableColumn<URIFieldValueTableClass, String> URLViewURLColumnId;
    @FXML
    private TreeTableColumn<URIFieldValueTableClass, Boolean> URLViewInterestedColumnId;
    @FXML
    private MenuItem LoadRedfishSchemaFileFromDMTFMenuItem;
    @FXML
    private MenuItem LoadRedfishSchemaFileFromDiskMenuItem;
    @FXML
    private MenuItem SaveRedfishSchemaToDiskFileMenuItem;
    @FXML
    private AnchorPane DMTFSchemaViewAPId;
    /**
     * Rows come from the build's DMTFSchemaTableList; a right-click on a selected row opens the
     * download menu.
     */
    @FXML
    private TableView<DMTFSchemaVersionTableClass> DMTFSchemaTVId;
    @FXML
    private TableColumn<DMTFSchemaVersionTableClass, String> DMTFSchemaVersionColumnId;
    @FXML
    private TableColumn<DMTFSchemaVersionTableClass, String> DMTFSchemaTitleColumnId;
    @FXML
    private TableColumn<DMTFSchemaVersionTableClass, String> DMTFSchemaPublishDateColumnId;
    @FXML
    private TableColumn<DMTFSchemaVersionTableClass, String> DMTFSchemaCommentsColumnId;
    @FXML
    private TableColumn<DMTFSchemaVersionTableClass, String> DMTFSchemaURLColumnId;
    @FXML
    private AnchorPane CompareViewAPid;
    @FXML
    private AnchorPane IntroductionTabAPId;
    @FXML
    private WebView ToolIntroductionWebView;
    @FXML
    private WebView DevelopersHubWebView;
    @FXML
    private AnchorPane CanvasAPId;
    @FXML
    private TabPane MainTabPaneId;
    @FXML
    private Tab IntroductionTabId;
    @FXML
    private Tab DMTFRedfishDevHubTabId;
    @FXML
    private Tab SchemaExplorerTabId;
    
    /**
     * Holds a single "Explorer" entry, which is selected at start.
     */
    @FXML
    private ComboBox<String> ModeCBId;
    /**
     * Rooted at the current build's DefinitionsTableRoot, whose children form one flat level with
     * a row per definition.
     */
    @FXML
    private TreeTableView<DefinitionTableClass> DefinitionsTTVId;
    @FXML
    private TreeTableColumn<DefinitionTableClass, String> DefinitionTTVDefinitionNameColumnId;
    @FXML
    private TreeTableColumn<DefinitionTableClass, String> DefinitionTTVDescriptionColumnId1;
    @FXML
    private TreeTableColumn<DefinitionTableClass, String> DefinitionTTVDefinitionTypeColumnId;
    @FXML
    private TreeTableColumn<DefinitionTableClass, Integer> DefinitionTTVDefinitionPropertiesCountColumnId;
    @FXML
    private TreeTableColumn<DefinitionTableClass, Integer> DefinitionTTVDefinitionEnumCountColumnId;
    @FXML
    private AnchorPane ToolInfoAPId;
    @FXML
    private TableView<FieldValueTableClass> ToolInfoTVId;
    @FXML
    private TableColumn<FieldValueTableClass, String> ToolInfoFieldColumnId;
    @FXML
    private TableColumn<FieldValueTableClass, String> ToolInfoDetailsColumnId;
    
    @FXML
    private Text SchemaSourceTextId;
    private MenuItem LoadDMTFInfoMenuItem;
    
    /**
     * Builds searched by the tree click handler, matched by their top tree item; this controller
     * creates the list empty and only reads it.
     */
    public static List<RedfishSchemaBuildClass> RedfishSchemaBuildList;
    /**
     * Build picked by the last load command or tree click; a load command replaces it with a new
     * build before starting that build's threads.
     */
    public static  RedfishSchemaBuildClass CurrentSchemaBuild;
    
    /**
     * Parsed data of the build in use, reassigned alongside CurrentSchemaBuild whenever a build is
     * picked or created.
     */
    public static  RedfishSchemaDBClass RedfishSchemaDB;  
    /**
     * Shared comparison table: created once in initialize, attached to the comparison pane on
     * first use, then rebuilt column by column for each comparison group clicked.
     */
    public static TableView<ObservableList<String>> CompareTV;
    /**
     * Columns of CompareTV, one per schema in the current comparison group; a new array replaces
     * it on each comparison click.
     */
    public static  TableColumn<ObservableList<String>, String>[] CompareTableColumnId;
    /**
     * Popup holding the single download item, shown only over a selected row of DMTFSchemaTVId.
     */
    public ContextMenu DMTFInfoContextMenu;
    public MenuItem DownloadDMTFSchemaBundle;
    /**
     * Hidden root of the schema tree; each child is the top item of one build and is matched
     * against DMTFRootTI.
     */
    public static TreeItem<String> ToolTreeRoot;
    
    
    
    /**
     * While true, clicks in the schema tree are ignored; both load commands set it, and a
     * cancelled folder chooser clears it.
     */
    public static boolean DownloadInProgress;
    
    /**
     * Static aliases of injected controls, assigned in initialize, so code holding no reference to
     * this controller can report state, progress and counts and reach the tree and the save item.
     */
    public static Text sSchemaStateTextId ;
    public static ProgressBar sUpdateProgressBarId;
    public static MenuItem sSaveRedfishSchemaToDiskFileMenuItem;
    public static TreeView<String> sSchemaTreeViewId;
    public static Text sSchemaCountTextId; 
    /**
     * Folder picked by the last save dialog; a cancelled dialog sets it back to null.
     */
    public static File SchemaSaveDirectory = null;
    /**
     * Window of the most recent About dialog; each About command makes a new one.
     */
    public static Stage AboutStage  = null;
    /**
     * Items of ModeCBId.
     */
    public static ObservableList<String> ModeCBList;
    
    /**
     * Initializes the controller class.
     * @param url
     * @param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
         // Clears the tree-click block before anything can be loaded.
         DownloadInProgress = false;
         
         // FXML injection has already filled the annotated fields when initialize runs, so copying
         // them into static fields here gives other code live references to these controls.
         sSchemaStateTextId = SchemaStateTextId;
         sUpdateProgressBarId = UpdateProgressBarId;
        
         sSaveRedfishSchemaToDiskFileMenuItem = SaveRedfishSchemaToDiskFileMenuItem;
         sSchemaTreeViewId = SchemaTreeViewId;
         sSchemaCountTextId = SchemaCountTextId; 
         
        // The list gets one entry and that entry is selected, so the combo box opens with Explorer
        // chosen.
        ModeCBList = FXCollections.observableArrayList();
        ModeCBList.add("Explorer");
        ModeCBId.setItems(ModeCBList);
        ModeCBId.getSelectionModel().select("Explorer");
         
        // Starts with no builds, so tree clicks return early until a build is added to this list.
        RedfishSchemaBuildList =  new ArrayList<>(); 
        
        // One web view loads the page at RedfishSchemaDBClass.DMTFUrl; the other loads an HTML
        // page bundled on the classpath, whose resource URL is turned into external form so the
        // web engine can fetch it.
        DevelopersHubWebView.getEngine().load(RedfishSchemaDBClass.DMTFUrl);
        String redfishUrl = SyveRel.class.getResource("/Resource/RedfishSchemaExplorer.htm").toExternalForm();
        ToolIntroductionWebView.getEngine().load(redfishUrl);
        
        // Created here but attached to CompareViewAPid only on the first comparison click.
        CompareTV = new TableView(); 
        
        // The root is expanded and hidden, so its children, one per build, appear as the top level
        // of the tree.
        ToolTreeRoot =  new TreeItem("Redfish Tool Root");
        SchemaTreeViewId.setRoot(ToolTreeRoot);
        ToolTreeRoot.setExpanded(true);
        SchemaTreeViewId.setShowRoot(false);
        
        // Every view pane starts hidden; the tree click handler decides which ones to show.
        SchemaDetailsSP.setVisible(false);
        SchemaListAPId.setVisible(false);
        IntroductionViewAPId.setVisible(false);  
        DefinitionViewAPId.setVisible(false);
        PropertiesViewAPId.setVisible(false);
        EnumViewAPId.setVisible(false);
        UrlViewAPId.setVisible(false);
        DMTFSchemaViewAPId.setVisible(false);
        CompareViewAPid.setVisible(false);     
        
        // These tree tables hide their roots, so each root acts only as a container for its
        // top-level rows.
        URLViewTTVId.setShowRoot(false);
        EnumViewTTVId.setShowRoot(false);
        DefinitionsTTVId.setShowRoot(false);
        
        // Auto-hide closes the menu when the user clicks elsewhere.
        DMTFInfoContextMenu = new ContextMenu();
        DownloadDMTFSchemaBundle = new MenuItem("Download DMTF Schema");
        DMTFInfoContextMenu.getItems().add(DownloadDMTFSchemaBundle);
        DMTFInfoContextMenu.setAutoHide(true);

        // Check-box cells for the customer-required column; cells are reused across rows, so each
        // update first re-enables and shows the box before deciding for the row it now holds.
        CustomerRequiredTableColumnId.setCellFactory(column -> {
        return new CheckBoxTableCell<PropertyTableClass, Boolean>(){
        
        @Override
        public void updateItem(Boolean item, boolean empty) {
        
            super.updateItem(item, empty);
            
            TableRow<PropertyTableClass> currentRow = getTableRow();
            setDisable(false);
            setVisible(true);
            
            if(currentRow.getItem() != null & !empty)
            {    
                // Rows are built with DMTFRequired set to the text "true" or "false"; a property
                // the schema already requires gets its box disabled and hidden, so only optional
                // properties can be ticked.
                String DMTFRequired = currentRow.getItem().getDMTFRequired();
                if(DMTFRequired.equals("true"))
                {
                    setDisable(true);
                    setVisible(false);
                }
            }
          }
         };
        });     
         
        CustomerRequiredTableColumnId.setCellValueFactory((TableColumn.CellDataFeatures<PropertyTableClass, Boolean> cell) -> {
         PropertyTableClass cellValue = cell.getValue();
         BooleanProperty property = cellValue.CustomerRequiredProperty();
         property.addListener((observable, oldValue, newValue) -> {
           cellValue.setCustomerRequired(newValue);
         });
       return property;
        });
        
        
        // Hidden and disabled at start; the static alias set above lets other code reveal it.
        SaveRedfishSchemaToDiskFileMenuItem.setDisable(true);
        SaveRedfishSchemaToDiskFileMenuItem.setVisible(false);
        
        // PropertyValueFactory finds the value by name on each row object, first through a
        // DefinitionNameProperty() method, then through a getDefinitionName() getter; a name that
        // matches neither leaves the cells blank instead of failing.
        DefinitionNameTableColumnId.setCellValueFactory(
            new PropertyValueFactory<PropertyTableClass,String>("DefinitionName")
        );    
        // TextFieldTableCell shows plain text and becomes a text field for editing only when both
        // the table and the column are editable.
        DefinitionNameTableColumnId.setCellFactory(TextFieldTableCell.<PropertyTableClass>forTableColumn());   
        
        PropertyNameTableColumnId.setCellValueFactory(
            new PropertyValueFactory<PropertyTableClass,String>("PropertyName")
        );    
        PropertyNameTableColumnId.setCellFactory(TextFieldTableCell.<PropertyTableClass>forTableColumn()); 
        
        DescriptionTableColumnId.setCellValueFactory(
            new PropertyValueFactory<PropertyTableClass,String>("Description")
        );    
        DescriptionTableColumnId.setCellFactory(TextFieldTableCell.<PropertyTableClass>forTableColumn()); 
        
        DMTFRequiredTableColumnId.setCellValueFactory(
            new PropertyValueFactory<PropertyTableClass,String>("DMTFRequired")
        );    
        DMTFRequiredTableColumnId.setCellFactory(TextFieldTableCell.<PropertyTableClass>forTableColumn()); 
        
        // Binds each check box to the row's CustomerRequired property by name; when that value is
        // a writable boolean property, CheckBoxTableCell writes ticks straight back to it.
        CustomerRequiredTableColumnId.setCellValueFactory(
            new PropertyValueFactory<PropertyTableClass,Boolean>("CustomerRequired")
        );    
        
        // Column editability takes effect only when the table is editable as well.
        CustomerRequiredTableColumnId.setEditable(true);         
        
        // Tool information rows are plain field/value pairs, filled when a build's top item or
        // schema-selection item is clicked.
        ToolInfoFieldColumnId.setCellValueFactory(
            new PropertyValueFactory<FieldValueTableClass,String>("Field")
        );    
        ToolInfoFieldColumnId.setCellFactory(TextFieldTableCell.<FieldValueTableClass>forTableColumn()); 
        
        ToolInfoDetailsColumnId.setCellValueFactory(
            new PropertyValueFactory<FieldValueTableClass,String>("Value")
        );    
        ToolInfoDetailsColumnId.setCellFactory(TextFieldTableCell.<FieldValueTableClass>forTableColumn()); 
        
        // Same field/value model, used for the selected schema's header: id, owningEntity, release
        // and title.
        SchemaDetailsFieldColumnId.setCellValueFactory(
            new PropertyValueFactory<FieldValueTableClass,String>("Field")
        );    
        SchemaDetailsFieldColumnId.setCellFactory(TextFieldTableCell.<FieldValueTableClass>forTableColumn()); 
        
        SchemaDetailsValueColumnId.setCellValueFactory(
            new PropertyValueFactory<FieldValueTableClass,String>("Value")
        );    
        SchemaDetailsValueColumnId.setCellFactory(TextFieldTableCell.<FieldValueTableClass>forTableColumn()); 
               
        // TreeItemPropertyValueFactory reads the named property from each TreeItem's value rather
        // than from a row object.
        DefinitionTTVDefinitionNameColumnId.setCellValueFactory(
            new TreeItemPropertyValueFactory<DefinitionTableClass,String>("DefinitionName")
        );
        
        DefinitionTTVDefinitionNameColumnId.setCellFactory(TextFieldTreeTableCell.<DefinitionTableClass>forTreeTableColumn());
        
        DefinitionTTVDescriptionColumnId1.setCellValueFactory(
            new TreeItemPropertyValueFactory<DefinitionTableClass,String>("Description")
        );
        
        DefinitionTTVDescriptionColumnId1.setCellFactory(TextFieldTreeTableCell.<DefinitionTableClass>forTreeTableColumn());
        
        DefinitionTTVDefinitionTypeColumnId.setCellValueFactory(
            new TreeItemPropertyValueFactory<DefinitionTableClass,String>("Type")
        );
        
        DefinitionTTVDefinitionTypeColumnId.setCellFactory(TextFieldTreeTableCell.<DefinitionTableClass>forTreeTableColumn());
        
        // The count columns hold Integer values, so their text-field cells need an
        // IntegerStringConverter to turn the numbers into text and back.
        DefinitionTTVDefinitionPropertiesCountColumnId.setCellValueFactory(
            new TreeItemPropertyValueFactory<DefinitionTableClass,Integer>("PropertiesCount")
        );
        
        DefinitionTTVDefinitionPropertiesCountColumnId.setCellFactory(TextFieldTreeTableCell.<DefinitionTableClass,Integer>forTreeTableColumn(new IntegerStringConverter()));
        
        DefinitionTTVDefinitionEnumCountColumnId.setCellValueFactory(
            new TreeItemPropertyValueFactory<DefinitionTableClass,Integer>("EnumCount")
        );
        
        DefinitionTTVDefinitionEnumCountColumnId.setCellFactory(TextFieldTreeTableCell.<DefinitionTableClass,Integer>forTreeTableColumn(new IntegerStringConverter()));
        
        // Each enum-table row is one enum value, built from the definition key, the value name,
        // its description and its long description.
        EnumPropertyNameColumnId.setCellValueFactory(
            new PropertyValueFactory<EnumTableClass,String>("PropertyName")
        );
        
        EnumPropertyNameColumnId.setCellFactory(TextFieldTableCell.<EnumTableClass>forTableColumn());
        
        EnumOptionNameColumnId.setCellValueFactory(
            new PropertyValueFactory<EnumTableClass,String>("OptionName")
        );
        
        EnumOptionNameColumnId.setCellFactory(TextFieldTableCell.<EnumTableClass>forTableColumn());
        
        EnumDetailsColumnId.setCellValueFactory(
            new PropertyValueFactory<EnumTableClass,String>("Details")
        );
        
        EnumDetailsColumnId.setCellFactory(TextFieldTableCell.<EnumTableClass>forTableColumn());
        
        EnumDescriptionColumnId.setCellValueFactory(
            new PropertyValueFactory<EnumTableClass,String>("Description")
        );
        
        EnumDescriptionColumnId.setCellFactory(TextFieldTableCell.<EnumTableClass>forTableColumn());
        
        // Definition view rows pair a schema name with a definition key.
        DefinitionsViewSchemaFileColumnId.setCellValueFactory(
           new PropertyValueFactory<DefinitionViewTableClass,String>("SchemaName")
        );
        
        DefinitionsViewSchemaFileColumnId.setCellFactory(TextFieldTableCell.<DefinitionViewTableClass>forTableColumn());
        
        DefinitionsViewDefinitionNameColumnId.setCellValueFactory(
           new PropertyValueFactory<DefinitionViewTableClass,String>("DefinitionName")
        );
        
        DefinitionsViewDefinitionNameColumnId.setCellFactory(TextFieldTableCell.<DefinitionViewTableClass>forTableColumn());        
        
        // Property view rows carry the schema name, owning definition key, property key, type and
        // a "true"/"false" required flag.
        PropertyViewSchemaFileColumnId.setCellValueFactory(
           new PropertyValueFactory<PropertyViewTableClass,String>("SchemaName")
        );
        
        PropertyViewSchemaFileColumnId.setCellFactory(TextFieldTableCell.<PropertyViewTableClass>forTableColumn());  
        
        PropertyViewDefinitionNameColumnId.setCellValueFactory(
           new PropertyValueFactory<PropertyViewTableClass,String>("DefinitionName")
        );
        
        PropertyViewDefinitionNameColumnId.setCellFactory(TextFieldTableCell.<PropertyViewTableClass>forTableColumn());   
        
        PropertyViewPropertyNameColumnId.setCellValueFactory(
           new PropertyValueFactory<PropertyViewTableClass,String>("PropertyName")
        );
        
        PropertyViewPropertyNameColumnId.setCellFactory(TextFieldTableCell.<PropertyViewTableClass>forTableColumn()); 
        
        PropertyViewTypeColumnId.setCellValueFactory(
           new PropertyValueFactory<PropertyViewTableClass,String>("Type")
        );
        
        PropertyViewTypeColumnId.setCellFactory(TextFieldTableCell.<PropertyViewTableClass>forTableColumn());
        
        PropertyViewRequiredColumnId.setCellValueFactory(
           new PropertyValueFactory<PropertyViewTableClass,String>("Required")
        );
        
        PropertyViewRequiredColumnId.setCellFactory(TextFieldTableCell.<PropertyViewTableClass>forTableColumn());
        
        // Enum view rows: group rows labelled with their value count, and one child row per value.
        EnumViewNameColumnId.setCellValueFactory(
           new TreeItemPropertyValueFactory<EnumViewTableClass,String>("Name")
        );
        
        EnumViewNameColumnId.setCellFactory(TextFieldTreeTableCell.<EnumViewTableClass>forTreeTableColumn());
        
        EnumViewDetailsColumnId.setCellValueFactory(
           new TreeItemPropertyValueFactory<EnumViewTableClass,String>("Details")
        );
        
        EnumViewDetailsColumnId.setCellFactory(TextFieldTreeTableCell.<EnumViewTableClass>forTreeTableColumn());
        
        EnumViewDescriptionColumnId.setCellValueFactory(
           new TreeItemPropertyValueFactory<EnumViewTableClass,String>("Description")
        );
        
        EnumViewDescriptionColumnId.setCellFactory(TextFieldTreeTableCell.<EnumViewTableClass>forTreeTableColumn());
        
        // URI view columns read from the items placed under the build's URIViewRoot.
        URLViewFieldColumnId.setCellValueFactory(
           new TreeItemPropertyValueFactory<URIFieldValueTableClass,String>("URIField")
        );
        
        URLViewFieldColumnId.setCellFactory(TextFieldTreeTableCell.<URIFieldValueTableClass>forTreeTableColumn());
        
        URLViewURLColumnId.setCellValueFactory(
           new TreeItemPropertyValueFactory<URIFieldValueTableClass,String>("URL")
        );
        
        URLViewURLColumnId.setCellFactory(TextFieldTreeTableCell.<URIFieldValueTableClass>forTreeTableColumn());
        
        URLViewInterestedColumnId.setCellValueFactory(
           new TreeItemPropertyValueFactory<URIFieldValueTableClass,Boolean>("CustomerRequired")
        );
        
        URLViewInterestedColumnId.setEditable(true);
          
        // Columns of the schema version list, fed from the build's DMTFSchemaTableList.
        DMTFSchemaVersionColumnId.setCellValueFactory(
           new PropertyValueFactory<DMTFSchemaVersionTableClass,String>("Version")
        );
        
        DMTFSchemaVersionColumnId.setCellFactory(TextFieldTableCell.<DMTFSchemaVersionTableClass>forTableColumn());
        
        DMTFSchemaTitleColumnId.setCellValueFactory(
           new PropertyValueFactory<DMTFSchemaVersionTableClass,String>("Title")
        );
        
        DMTFSchemaTitleColumnId.setCellFactory(TextFieldTableCell.<DMTFSchemaVersionTableClass>forTableColumn());
        
        DMTFSchemaPublishDateColumnId.setCellValueFactory(
           new PropertyValueFactory<DMTFSchemaVersionTableClass,String>("PublishedDate")
        );
        
        DMTFSchemaPublishDateColumnId.setCellFactory(TextFieldTableCell.<DMTFSchemaVersionTableClass>forTableColumn());
        DMTFSchemaCommentsColumnId.setCellValueFactory(
           new PropertyValueFactory<DMTFSchemaVersionTableClass,String>("Comments")
        );
        
        DMTFSchemaCommentsColumnId.setCellFactory(TextFieldTableCell.<DMTFSchemaVersionTableClass>forTableColumn());
        
        DMTFSchemaURLColumnId.setCellValueFactory(
           new PropertyValueFactory<DMTFSchemaVersionTableClass,String>("URL")
        );
        
        DMTFSchemaURLColumnId.setCellFactory(TextFieldTableCell.<DMTFSchemaVersionTableClass>forTableColumn());
        
        DMTFSchemaTVId.setEditable(true);
        
        // The menu opens at the pointer only when a row is selected, which the download action
        // relies on when it reads the selected row's URL.
        DMTFSchemaTVId.setOnContextMenuRequested((ContextMenuEvent cme) -> {
            if(DMTFSchemaTVId.getSelectionModel().getSelectedItem() == null)
                return;
            DMTFInfoContextMenu.show(DMTFSchemaTVId, cme.getScreenX(), cme.getScreenY());
           });
        
        
        DownloadDMTFSchemaBundle.setOnAction((ActionEvent event) -> {
            
            String URL =  DMTFSchemaTVId.getSelectionModel().getSelectedItem().getURL();
            // The saved file takes the URL's last path segment: a URL ending in a/b/c.zip saves as
            // c.zip in the chosen folder. String.split drops trailing empty strings, so a URL
            // ending in a/b/ gives b.
            String DownloadFile = URL.split("/")[URL.split("/").length - 1];
            
            Stage stage = SyveRel.MainStage;
            final DirectoryChooser DTSDirectoryChooser = new DirectoryChooser();
            DTSDirectoryChooser.setTitle("Choose the Download Directory ");
            final File LocalDirectory = DTSDirectoryChooser.showDialog(stage.getOwner());
            // The chooser returns null when the user cancels it
            if(LocalDirectory == null)
                return;
            File file = new File(LocalDirectory, DownloadFile);
            try {
                // Called directly on the event thread; an IOException is logged at SEVERE and
                // nothing else is shown to the user.
                UtilitiesClass.readSecureFile(URL, file);
            } catch (IOException ex) {
                Logger.getLogger(MainFXMLController.class.getName()).log(Level.SEVERE, null, ex);
            }
           });
        
        URLViewInterestedColumnId.setCellFactory(column -> {
            return new CheckBoxTreeTableCell<URIFieldValueTableClass, Boolean>(){

                @Override
                public void updateItem(Boolean item, boolean empty) {
                    super.updateItem(item, empty);

                    TreeTableRow<URIFieldValueTableClass> currentRow = getTableRow();
                    // Cells are reused, so each update re-enables and shows the check box first.
                    setDisable(false);
                    setVisible(true);

                    if(currentRow.getItem() != null & !empty){
                    
                    }
             }
            };
        });     
         
    // Binds the Interested check box to InterestedProperty of the object each TreeItem holds, so a
    // tick changes that row object's property.
    URLViewInterestedColumnId.setCellValueFactory((TreeTableColumn.CellDataFeatures<URIFieldValueTableClass, Boolean> cell) -> {
        TreeItem<URIFieldValueTableClass> cellValue = cell.getValue();
        BooleanProperty property = cellValue.getValue().InterestedProperty();
        return property;
    });      
    
         
        // Initial state text before any load.
        SchemaStateTextId.setText("NOT INIT");
        
        // Tree cells draw check boxes only for CheckBoxTreeItem items and enable them only when
        // the item's text starts with "ServiceRoot"; other items show their text with no graphic.
        SchemaTreeViewId.setCellFactory(new Callback<TreeView<String>,TreeCell<String>>()
        {
            @Override
            public TreeCell<String> call(TreeView<String> param)
            {

                return new CheckBoxTreeCell<String>()
                {
                    @Override
                    public void updateItem(String item, boolean empty)
                    {
                        super.updateItem(item, empty);

                        // Reused empty cells must drop leftover text and graphic, or old entries
                        // would show in blank rows.
                        if(empty)
                        {
                            setGraphic(null);
                            setText(null);
                        }
                        else if(!(getTreeItem() instanceof CheckBoxTreeItem))
                            setGraphic(null);

                        else
                        if(getTreeItem() instanceof CheckBoxTreeItem)
                        {  
                            // setDisabled applies to the whole cell, so a check-box item whose
                            // text does not begin with ServiceRoot cannot be clicked at all.
                            if(item.startsWith("ServiceRoot"))
                              setDisabled(false);
                            else 
                              setDisabled(true);
                         }
                    }
                };
            }
        });
 
 // A single handler serves every kind of tree item: it finds the owning build, updates the source
 // and count texts, then picks panes and data for the clicked item's branch. The branch tests run
 // in order, and the first match wins.
 SchemaTreeViewId.setOnMouseClicked((MouseEvent me) -> {  
            
            // Clicks are ignored while a load is running.
            if(DownloadInProgress == true)
                return;
            
            TreeItem<String> tti;
            TreeItem<String> ti = SchemaTreeViewId.getSelectionModel().getSelectedItem();
            
            // No selection, or the hidden root, means there is no build to show.
            if(ti == null || ti == ToolTreeRoot)
                return;
            
            // Walk up to the top-level item of the schema build that was clicked
            for(tti = ti; tti.getParent() != ToolTreeRoot; tti = tti.getParent() );
            
            if(RedfishSchemaBuildList.isEmpty()){
                return;
            }
            
            // Reset so that a top item matching no build in the list ends the handler below.
            CurrentSchemaBuild = null;
            
            for(RedfishSchemaBuildClass rsb : RedfishSchemaBuildList){
               // Builds are matched by identity of their top tree item, not by label, so two
               // builds with the same text stay distinct.
               if (rsb.DMTFRootTI  == tti){
                    CurrentSchemaBuild = rsb;
                    RedfishSchemaDB = CurrentSchemaBuild.RedfishSchemaDB;
                    
                    // Both kinds show the schema count; a disk build also shows the absolute path
                    // of its folder.
                    if(CurrentSchemaBuild.LoadSchemaFromDMTF){
                        SchemaSourceTextId.setText("Online : ");
                        SchemaCountTextId.setText(String.valueOf(RedfishSchemaDB.RedfishSchemaList.size()));                     
                    }    
                    else{
                        SchemaSourceTextId.setText("Local Disk : " +  CurrentSchemaBuild.LocalDirectory.getAbsolutePath());
                        SchemaCountTextId.setText(String.valueOf(RedfishSchemaDB.RedfishSchemaList.size()));                          
                    }
                }    
            }
            
                if(CurrentSchemaBuild == null)
                    return;
                
                if(ti != null)
                {
                   // A build's top item, or its schema-selection item itself, opens the summary:
                   // the schema version list plus tool information with counts of parsed schemas,
                   // definitions, properties and enums.
                   if(ti == CurrentSchemaBuild.DMTFRootTI  || ti == CurrentSchemaBuild.SchemaSelectionTI )
                   {
                        SchemaDetailsSP.setVisible(false);
                        SchemaListAPId.setVisible(true); 
                        IntroductionViewAPId.setVisible(false);  
                        DefinitionViewAPId.setVisible(false);
                        PropertiesViewAPId.setVisible(false);
                        EnumViewAPId.setVisible(false);
                        UrlViewAPId.setVisible(false);
                        DMTFSchemaViewAPId.setVisible(true);
                        ToolInfoAPId.setVisible(true);     
                 
                        ToolInfoTVId.getItems().clear();
                        DMTFSchemaTVId.setItems(CurrentSchemaBuild.DMTFSchemaTableList);
                    
                        // The bundle version falls back to the release in the service root header
                        // when none was taken from the folder name.
                        ToolInfoTVId.getItems().addAll(new FieldValueTableClass[]{
                            new FieldValueTableClass("Schema Bundle Location",CurrentSchemaBuild.LoadSchemaFromDMTF == true ? "Online" :"Disk"),
                            new FieldValueTableClass("Schema Bundle Version",CurrentSchemaBuild.SchemaBundleVersion != null ? CurrentSchemaBuild.SchemaBundleVersion : RedfishSchemaDB.RedfishServiceRoot.Header.release),    
                            new FieldValueTableClass("Schema Bundle Location",CurrentSchemaBuild.LocalDirectory != null ? CurrentSchemaBuild.LocalDirectory.getAbsolutePath() : "Online"),
                            new FieldValueTableClass("Total Schemas Parsed",String.valueOf(RedfishSchemaDB.RedfishSchemaList.size())),
                            new FieldValueTableClass("Total Schemas Definitions Found" ,String.valueOf(RedfishSchemaDB.DefinitionsDB.size())),
                            new FieldValueTableClass("Total Schemas Properties Found" ,String.valueOf(RedfishSchemaDB.PropertiesListDB.size())),     
                            new FieldValueTableClass("Total Schemas Options/Enums Found" ,String.valueOf(RedfishSchemaDB.OptionsDB.size()))
                        });
                    }
                    else    
                    if(RedfishSchemaBuildClass.CheckSourceTI(ti, CurrentSchemaBuild.SchemaURITI))
                    {
                        // URI branch, as decided by CheckSourceTI: the build's URI tree is
                        // attached on every click, but it is filled only once per build.
                        SchemaDetailsSP.setVisible(false);
                        SchemaListAPId.setVisible(true); 
                        IntroductionViewAPId.setVisible(false);  
                        DefinitionViewAPId.setVisible(false);
                        PropertiesViewAPId.setVisible(false);
                        EnumViewAPId.setVisible(false);
                        UrlViewAPId.setVisible(true);
                        DMTFSchemaViewAPId.setVisible(false);
                        CompareViewAPid.setVisible(false);  
                        ToolInfoAPId.setVisible(false);                     
                
                        URLViewTTVId.setRoot(CurrentSchemaBuild.URIViewRoot);
                        // Filling only once keeps repeated clicks from adding the same URI rows
                        // again under the shared URIViewRoot.
                        if(!CurrentSchemaBuild.RootSchemaURIInitialized)
                        {
                            RedfishSchemaBuildClass.AddSchemaUriDetails(RedfishSchemaDB.UriURLLayout,CurrentSchemaBuild.URIViewRoot);
                            CurrentSchemaBuild.RootSchemaURIInitialized = true;
                        }               
                    }
                    else    
                    if(RedfishSchemaBuildClass.CheckSourceTI(ti, CurrentSchemaBuild.SchemaDefinitionsTI))
                    {
                        // Definitions branch: lists every non-deprecated definition of the whole
                        // build, not just those of one schema.
                        SchemaDetailsSP.setVisible(false);
                        SchemaListAPId.setVisible(true); 
                        IntroductionViewAPId.setVisible(false);  
                        DefinitionViewAPId.setVisible(true);
                        PropertiesViewAPId.setVisible(false);
                        EnumViewAPId.setVisible(false);
                        UrlViewAPId.setVisible(false);
                        DMTFSchemaViewAPId.setVisible(false);
                        CompareViewAPid.setVisible(false);    
                        ToolInfoAPId.setVisible(false);                   
                        
                        
                        // The build's list and the table are both emptied first, so each click
                        // rebuilds the rows instead of appending to earlier ones.
                        CurrentSchemaBuild.DefinitionViewTableList.clear();
                        DefinitionsViewTVId.getItems().clear();
                        
                        for (redfishParametersClass s  : RedfishSchemaDB.DefinitionsDB)
                        {    
                            // Any non-null deprecated value, whatever its content, drops the
                            // definition.
                            if(s.deprecated != null )
                                 continue;
                            
                            CurrentSchemaBuild.DefinitionViewTableList.addAll(new DefinitionViewTableClass[]{
                                new DefinitionViewTableClass(s.SchemaData.schemaName,s.key)
                            });
                        }

                        DefinitionsViewTVId.getItems().addAll(CurrentSchemaBuild.DefinitionViewTableList);
                    }
                    else
                    if(RedfishSchemaBuildClass.CheckSourceTI(ti, CurrentSchemaBuild.SchemaPropertiesTI))
                    {
                        // Properties branch: one row per non-deprecated property across the whole
                        // build, with its owning definition and a required flag.
                        SchemaDetailsSP.setVisible(false);
                        SchemaListAPId.setVisible(true); 
                        IntroductionViewAPId.setVisible(false);  
                        DefinitionViewAPId.setVisible(false);
                        PropertiesViewAPId.setVisible(true);
                        EnumViewAPId.setVisible(false);
                        UrlViewAPId.setVisible(false);
                        DMTFSchemaViewAPId.setVisible(false);
                        CompareViewAPid.setVisible(false);  
                        ToolInfoAPId.setVisible(false);                   
                        
                        
                        CurrentSchemaBuild.PropertyViewTableList.clear();
                        PropertiesViewTVId.getItems().clear();
                        
                        String required = "false";

                        for (redfishParametersClass s : RedfishSchemaDB.PropertiesListDB)
                        {
                            if(s.deprecated != null)
                                continue;
                            
                            // Reset for each property, so one required property does not mark the
                            // next one.
                            required = "false";
                            
                            // A property counts as required when its parent definition's required
                            // list names its key; a null list means nothing is required.
                            if(s.Parent.required != null    && s.Parent.required.contains(s.key))
                                required = "true";

                            CurrentSchemaBuild.PropertyViewTableList.addAll(new PropertyViewTableClass[]{
                                    new PropertyViewTableClass(s.SchemaData.schemaName,s.Parent.key,s.key,s.type,required)
                            });
                        }
                        
                        PropertiesViewTVId.getItems().addAll(CurrentSchemaBuild.PropertyViewTableList);
                    }
                    else
                    if(RedfishSchemaBuildClass.CheckSourceTI(ti,CurrentSchemaBuild.SchemaEnumTI))
                    {
                        // Enum branch: the view shows the build's enums merged by definition key.
                        SchemaDetailsSP.setVisible(false);
                        SchemaListAPId.setVisible(true); 
                        IntroductionViewAPId.setVisible(false);  
                        DefinitionViewAPId.setVisible(false);
                        PropertiesViewAPId.setVisible(false);
                        EnumViewAPId.setVisible(true);
                        UrlViewAPId.setVisible(false);
                        DMTFSchemaViewAPId.setVisible(false);
                        CompareViewAPid.setVisible(false);    
                        ToolInfoAPId.setVisible(false);                   

                        CurrentSchemaBuild.EnumViewTableList.clear();
                        
                        // The enum tree root belongs to the build; once filled it is reused as it
                        // is.
                        EnumViewTTVId.setRoot(CurrentSchemaBuild.EnumViewRoot);
                        
                        // This return ends the whole click handler, so later clicks on the enum
                        // branch only reattach the tree already built.
                        if(CurrentSchemaBuild.RootSchemaEnumInitialized)
                               return;

                        CurrentSchemaBuild.RootSchemaEnumInitialized = true;

                        // Merges enum definitions from all schemas by key: definitions that share
                        // a key become one group holding the union of their values, and later
                        // definitions overwrite value texts that differ.
                        List<RedfishOptionStateClass> OptionStateList = new ArrayList<>();

                        RedfishOptionStateClass option;
                        RedfishOptionStateClass enumoption;

                        TreeItem<EnumViewTableClass> optionti = null;
                        TreeItem<EnumViewTableClass> oti;

                        boolean option_found;

                        // Merge enum definitions sharing the same name into one option entry
                        for (redfishParametersClass s : RedfishSchemaDB.EnumListDB)
                        {
                            if(s.deprecated != null)
                                continue;
                            
                           // The first kept definition seeds the list; the loop below then matches
                           // it again by key, finds each of its values already present and adds
                           // nothing a second time.
                           if(OptionStateList.isEmpty())
                            {
                                option = new RedfishOptionStateClass(s.key,s.SchemaData.schemaName.split("\\.")[0],null);

                                for (redfishParametersClass.redfishEnumElementClass e : s.enumList)
                                {
                                    enumoption = new RedfishOptionStateClass(e.Name, e.Description, e.LongDescription);
                                    option.OptionList.add(enumoption);
                                }

                                OptionStateList.add(option);
                            }    

                            boolean def_found = false;

                            // Example: definition A with values x, y and a later A with values y,
                            // z leave one group A holding x, y, z, where y takes the later
                            // definition's texts if they differ.
                            for (RedfishOptionStateClass ros : OptionStateList)
                            {
                                if(ros.Name.equals(s.key))
                                {
                                    def_found = true;

                                    for (redfishParametersClass.redfishEnumElementClass e : s.enumList)
                                    {
                                        option_found = false;

                                        for (RedfishOptionStateClass eros : ros.OptionList)
                                        {
                                            if(e.Name.equals(eros.Name) == false)
                                                 continue;

                                            // Null-aware comparison: when the new description is
                                            // null and the stored one is not, the stored one
                                            // becomes null as well, so the last definition seen
                                            // decides the text.
                                            if(e.Description != null ? !e.Description.equals(eros.Description) : eros.Description != null)
                                            {
                                                eros.Description = e.Description;
                                            }

                                            // The same rule applies to the long description, which
                                            // is kept in the Details field.
                                            if(e.LongDescription != null ? !e.LongDescription.equals(eros.Details) : eros.Details != null)
                                            {
                                                eros.Details = e.LongDescription;
                                            }

                                            option_found = true;
                                            break;
                                        }
                           
                                        // A value name not yet in the group is appended, which
                                        // keeps values in first-seen order.
                                        if(option_found == false)
                                        {
                                            enumoption = new RedfishOptionStateClass(e.Name, e.Description, e.LongDescription);
                                            ros.OptionList.add(enumoption);
                                        }
                                    }    
                                }    
                           }    

                           // A key seen for the first time starts a new group, built the same way
                           // as the seed above.
                           if(def_found == false)
                           {
                                // split takes a regular expression, so the dot is escaped; the
                                // group keeps the schema name's part before the first dot, taken
                                // from the first definition with this key, so a schema name A.b
                                // gives A.
                                option = new RedfishOptionStateClass(s.key,s.SchemaData.schemaName.split("\\.")[0],null);

                                for (redfishParametersClass.redfishEnumElementClass e : s.enumList)
                                {
                                    enumoption = new RedfishOptionStateClass(e.Name, e.Description, e.LongDescription);
                                    option.OptionList.add(enumoption);
                                }

                                OptionStateList.add(option);
                           }
                     }
        
                       // Builds the tree under the shared EnumViewRoot: one row per group labelled
                       // with its value count, so a group with three values reads as its name
                       // followed by (3), plus one child row per value.
                       for (RedfishOptionStateClass option1 : OptionStateList)
                       {
                                optionti = new TreeItem<>(new EnumViewTableClass(option1.Name + "(" + String.valueOf(option1.OptionList.size()) + ")", option1.Description, option1.Details));
                                CurrentSchemaBuild.EnumViewRoot.getChildren().add(optionti);

                                for (RedfishOptionStateClass osc : option1.OptionList)
                                {
                                    oti = new TreeItem<>(new EnumViewTableClass(osc.Name, osc.Description, osc.Details));
                                    optionti.getChildren().add(oti);
                                }
                       }
                    }
                    else
                    if(RedfishSchemaBuildClass.CheckSourceTI(ti,CurrentSchemaBuild.SchemaComparisonTI))
                    {
                        // Only items that CheckComparisonGroupCTI accepts rebuild the comparison;
                        // other items in this branch change nothing.
                        if(RedfishSchemaBuildClass.CheckComparisonGroupCTI(ti))
                        {
                            SchemaDetailsSP.setVisible(false);
                            SchemaListAPId.setVisible(true); 
                            IntroductionViewAPId.setVisible(false);  
                            DefinitionViewAPId.setVisible(false);
                            PropertiesViewAPId.setVisible(false);
                            EnumViewAPId.setVisible(false);
                            UrlViewAPId.setVisible(false);
                            DMTFSchemaViewAPId.setVisible(false);
                            CompareViewAPid.setVisible(true);    
                            ToolInfoAPId.setVisible(false);                   
                           
                            // Anchoring on all four sides makes the table fill the pane; the
                            // empty-children check means the table is added only once.
                            if(CompareViewAPid.getChildren().isEmpty())
                            {    
                                AnchorPane.setTopAnchor(CompareTV, 0.0);
                                AnchorPane.setBottomAnchor(CompareTV, 0.0);
                                AnchorPane.setLeftAnchor(CompareTV, 0.0);
                                AnchorPane.setRightAnchor(CompareTV, 0.0);
                                CompareViewAPid.getChildren().add(CompareTV);
                                CompareTV.setTableMenuButtonVisible(true);
                            }    
    
                            // Columns come from the children of the group's referenced tree item,
                            // one per schema, each titled with that child's text.
                            TreeItem<String> cti = RedfishSchemaBuildClass.GetTI2SchemaComparisonMap(ti).TreeItemReference;
                            
                            // Items and columns are cleared before the new set is built, so no
                            // column from the previous group remains.
                            CompareTV.getItems().clear();
                            CompareTableColumnId = new TableColumn[cti.getChildren().size()];
                            int columnIndex = 0;
                         
                            CompareTV.getColumns().clear();
                            
                            for (TreeItem<String> sti : cti.getChildren())
                            {                               
                                // The lambda needs an effectively final copy of the index; each
                                // column reads its own position from every row list.
                                int finalIdx = columnIndex;
                                CompareTableColumnId[columnIndex] = new TableColumn<>(sti.getValue());
                                CompareTableColumnId[columnIndex].setCellValueFactory((TableColumn.CellDataFeatures<ObservableList<String>, String> param) ->
                                {
                                    return new ReadOnlyObjectWrapper<>(param.getValue().get(finalIdx));
                                });
                                
                                CompareTV.getColumns().add(CompareTableColumnId[columnIndex++]);
                            }
                           
                            List<List<String>> CompareDataList = new ArrayList<>();
                            List<Integer> CompareDataSizeList = new ArrayList<>();
                            
                            // For each schema, collects the keys of non-deprecated properties of
                            // non-deprecated definitions, skips keys starting with @odata, and
                            // sorts them alphabetically; a key found in two definitions is listed
                            // twice.
                            for (TreeItem<String> sti : cti.getChildren())
                            {    
                                List<String> PropertiesList = new ArrayList<>();
                                TI2SchemaMapClass tis = RedfishSchemaBuildClass.GetTI2SchemaMap(sti);

                                for (redfishParametersClass def : tis.SchemaData.definitionParList)                     
                                {
                                    if(def.deprecated != null)
                                        continue;

                                    for (redfishParametersClass prop : def.properties)
                                    {    
                                        if(prop.key.startsWith("@odata"))
                                            continue;

                                        if(prop.deprecated != null)
                                            continue;

                                        PropertiesList.add(prop.key);
                                    }
                                }

                                Collections.sort(PropertiesList);    
                                CompareDataSizeList.add(PropertiesList.size());
                                CompareDataList.add(PropertiesList);
                            }    

                            // Sorting the sizes from high to low puts the longest list first, so
                            // its length sets the row count.
                            Collections.sort(CompareDataSizeList, Collections.reverseOrder());
                            int MaxProperties = CompareDataSizeList.get(0);
                            ObservableList<ObservableList<String>> CompareData = FXCollections.observableArrayList();
                            
                            // Rows are built across the columns, and shorter lists are padded with
                            // a single space. Example: lists of 3 and 5 keys give 5 rows, and rows
                            // 4 and 5 hold a space in the first column.
                            for(int index = 0;index <  MaxProperties;index++)
                            {    
                                ObservableList<String> row = FXCollections.observableArrayList();

                                for(int col = 0 ; col < CompareDataList.size();col++)
                                    if(CompareDataList.get(col).size() > index)
                                        row.add(CompareDataList.get(col).get(index));
                                    else
                                        row.add(" ");

                                CompareData.add(row);
                            }    
                           
                            CompareTV.getItems().addAll(CompareData);
                        }
                    }
                    else
                    if (RedfishSchemaBuildClass.CheckSourceTI(ti,CurrentSchemaBuild.SchemaSelectionTI))
                    {
                        // Schema branch: the selected schema's header fields, definitions,
                        // properties and enum values fill the detail tabs.
                        SchemaDetailsSP.setVisible(true);
                        SchemaListAPId.setVisible(false); 
                        IntroductionViewAPId.setVisible(false);  
                        DefinitionViewAPId.setVisible(false);
                        PropertiesViewAPId.setVisible(false);
                        EnumViewAPId.setVisible(false);
                        UrlViewAPId.setVisible(false);
                        CompareViewAPid.setVisible(false);     
                        ToolInfoAPId.setVisible(false);                   
                  
                        DefinitionsTTVId.setRoot(CurrentSchemaBuild.DefinitionsTableRoot);
                      
                        // A null mapping skips the clearing and rebuilding below.
                        TI2SchemaMapClass tis = RedfishSchemaBuildClass.GetTI2SchemaMap(ti);
                        
                        if(tis != null)
                        {
                            // The tables and the build's lists are emptied together, because the
                            // lists are appended to the tables after this block.
                            SchemaPropertiesTableViewId.getItems().clear();
                            SchemaDetailsTVId.getItems().clear();
                            CurrentSchemaBuild.DefinitionsTableRoot.getChildren().clear();
                            EnumTVId.getItems().clear();

                            CurrentSchemaBuild.FieldValueTableList.clear();
                            CurrentSchemaBuild.DefinitionTableList.clear();
                            CurrentSchemaBuild.PropertyTableList.clear();      
                            CurrentSchemaBuild.EnumTableList.clear();     

                            CurrentSchemaBuild.FieldValueTableList.addAll(new FieldValueTableClass[]{new FieldValueTableClass("id",tis.SchemaData.Header.$id),
                                new FieldValueTableClass("owningEntity",tis.SchemaData.Header.owningEntity),
                                new FieldValueTableClass("release",tis.SchemaData.Header.release),
                                new FieldValueTableClass("title",tis.SchemaData.Header.title)});

                            // First pass: one flat tree row per non-deprecated definition with its
                            // property and enum counts; the counts are raw list sizes, so they
                            // include deprecated and @odata entries.
                            for (redfishParametersClass def : tis.SchemaData.definitionParList)   
                            {
                                String type = "regular";
                                if(def.deprecated != null)
                                     continue;

                                // A definition is typed root when it is the very object its schema
                                // holds as RootDefinitionParam.
                                if(def.SchemaData.RootDefinitionParam == def)
                                    type = "root";
                                TreeItem<DefinitionTableClass> rootItem = new TreeItem<>(new DefinitionTableClass(def.key,def.description,type,def.properties.size(),def.enumList.size()));
                                CurrentSchemaBuild.DefinitionTableList.add(rootItem);
                            }
                            // Second pass: property rows, skipping @odata keys and deprecated
                            // properties; the customer flag starts false on every row.
                            for (redfishParametersClass def : tis.SchemaData.definitionParList)   
                            {
                                if(def.deprecated != null)
                                     continue;

                                for (redfishParametersClass prop : def.properties)
                                {
                                    if(prop.key.startsWith("@odata"))
                                        continue;
                                    if(prop.deprecated != null)
                                        continue;

                                    PropertyTableClass ptc = null;

                                    // DMTFRequired is stored as the text "true" or "false", which
                                    // the check-box cell factory compares in order to hide the
                                    // box.
                                    if(def.required.contains(prop.key))
                                        ptc = new PropertyTableClass(def.key, prop.key, prop.description, "true", false);
                                    else
                                        ptc = new PropertyTableClass(def.key, prop.key, prop.description, "false", false);

                                    CurrentSchemaBuild.PropertyTableList.add(ptc);
                                }
                            }    

                            // Third pass: one row for each non-deprecated value of every
                            // non-deprecated definition that has enum values.
                            for (redfishParametersClass def : tis.SchemaData.definitionParList)
                            {
                                if(def.deprecated != null)
                                    continue;
                                 if(def.enumList.size() > 0)
                                 {    
                                    for (redfishParametersClass.redfishEnumElementClass enumdata : def.enumList)
                                    {    
                                        if(enumdata.Deprecated != null)
                                            continue;
                                        CurrentSchemaBuild.EnumTableList.add( new EnumTableClass(def.key,  enumdata.Name,  enumdata.Description,  enumdata.LongDescription));
                                    }
                                }    
                            }    
                        }

                        // The lists are attached after the rebuild, so each table receives the
                        // whole new set at once.
                        SchemaPropertiesTableViewId.getItems().addAll(CurrentSchemaBuild.PropertyTableList);
                        SchemaDetailsTVId.getItems().addAll(CurrentSchemaBuild.FieldValueTableList);
                        CurrentSchemaBuild.DefinitionsTableRoot.getChildren().addAll(CurrentSchemaBuild.DefinitionTableList);
                        EnumTVId.getItems().addAll(CurrentSchemaBuild.EnumTableList);                  
                    }    
                }
           });      
    
        
    
        // Closes the main stage held by SyveRel.
        CloseMenuItem.setOnAction((event) -> {
            SyveRel.MainStage.close();
        });
        
        // Online load: makes a fresh build with no folder, marks it to load online and not to
        // save, and brings the explorer tab forward.
        LoadRedfishSchemaFileFromDMTFMenuItem.setOnAction((event) -> {
            
          SchemaTreeViewId.setCursor(Cursor.WAIT);
          // The wait cursor and the click block stay set after this handler returns; neither is
          // reset here.
          DownloadInProgress = true;
          SchemaSourceTextId.setText("DMTF Online");
          
          // The new build becomes current at once and its RedfishSchemaDB becomes the shared one;
          // this handler does not add it to RedfishSchemaBuildList.
          CurrentSchemaBuild = new RedfishSchemaBuildClass("Online", null);
          RedfishSchemaDB = CurrentSchemaBuild.RedfishSchemaDB;
          CurrentSchemaBuild.LoadSchemaFromDMTF = true; 
          CurrentSchemaBuild.SaveSchemaToDisk = false;
            

          IntroductionViewAPId.setVisible(true);  
          L3Center_L4SP.setVisible(true);
          SchemaExplorerTabId.setDisable(false);    
          MainTabPaneId.getSelectionModel().select(SchemaExplorerTabId);
          
          try {
              // processThread starts before updateThread; if the first start throws, the second is
              // never started, and the exception is only logged.
              CurrentSchemaBuild.processThread.start();
              CurrentSchemaBuild.updateThread.start();
          } catch (Exception ex) {
              Logger.getLogger(MainFXMLController.class.getName()).log(Level.SEVERE, null, ex); 
          }            
        });
        
        // Disk load: unlike the online load, it switches the panes and resets progress before
        // asking for the folder.
        LoadRedfishSchemaFileFromDiskMenuItem.setOnAction((event) -> {
            SchemaTreeViewId.setCursor(Cursor.WAIT);
            SchemaStateTextId.setText("Wait Loading IN PROGRESS");
            UpdateProgressBarId.setProgress(0);
            SchemaSourceTextId.setText("Local Disk");

            DownloadInProgress = true;

            IntroductionViewAPId.setVisible(true);  
            L3Center_L4SP.setVisible(true);
            SchemaExplorerTabId.setDisable(false);    
            MainTabPaneId.getSelectionModel().select(SchemaExplorerTabId);

            Stage stage = SyveRel.MainStage;
            final DirectoryChooser DTSDirectoryChooser = new DirectoryChooser();
            DTSDirectoryChooser.setTitle("Choose the DMTF Schema Bundle Directory ");
            File LocalDirectory = DTSDirectoryChooser.showDialog(stage.getOwner());
            // The chooser returns null when the user cancels it: nothing is loaded
            if(LocalDirectory == null)
            {
                // Undoes the wait cursor and the click block set above; the panes switched above
                // stay visible.
                SchemaTreeViewId.setCursor(Cursor.DEFAULT);
                DownloadInProgress = false;
                return;
            }

            // The build is created only after a folder is chosen, so a cancel leaves the previous
            // build current.
            CurrentSchemaBuild = new RedfishSchemaBuildClass("Disk", LocalDirectory);
            RedfishSchemaDB = CurrentSchemaBuild.RedfishSchemaDB;
            CurrentSchemaBuild.LoadSchemaFromDisk = true;

            // A folder whose name starts with DSP8010 is treated as a whole bundle: the text after
            // "DSP8010_" becomes the bundle version and loading moves to its json-schema
            // subfolder. A folder named DSP8010_X gives version X; any other folder is loaded as
            // it is.
            if(LocalDirectory.getName().startsWith("DSP8010"))
            {
                CurrentSchemaBuild.SchemaBundleVersion = CurrentSchemaBuild.LocalDirectory.getName().replace("DSP8010_", "");
                CurrentSchemaBuild.LocalDirectory = new File(LocalDirectory, "json-schema");
            }    
            try {
                CurrentSchemaBuild.processThread.start();
                CurrentSchemaBuild.updateThread.start();
            } catch (Exception ex) {
              Logger.getLogger(MainFXMLController.class.getName()).log(Level.SEVERE, null, ex); 
            } 
         }   
        );
        
        // Writes each parsed schema of the current build into a chosen folder, with one
        // SaveJsonFile call per schema, on the event thread.
        SaveRedfishSchemaToDiskFileMenuItem.setOnAction((event) -> {
           CurrentSchemaBuild.SaveSchemaToDisk = true; 
           CurrentSchemaBuild.LoadSchemaFromDMTF = false;
           
           if(RedfishSchemaDB != null)
           {
            Stage stage = SyveRel.MainStage;
            final DirectoryChooser DTSDirectoryChooser = new DirectoryChooser();
            DTSDirectoryChooser.setTitle("Choose the DMTF Schema Directory ");
            SchemaSaveDirectory = DTSDirectoryChooser.showDialog(stage.getOwner());
            // A cancelled chooser saves nothing: a build with no folder is still the online one
            if(SchemaSaveDirectory == null)
            {
                CurrentSchemaBuild.LoadSchemaFromDMTF = CurrentSchemaBuild.LocalDirectory == null;
                return;
            }
            // After the save the build points at the chosen folder, and with LoadSchemaFromDMTF
            // now false, later clicks report it as a local disk source.
            CurrentSchemaBuild.LocalDirectory = SchemaSaveDirectory;
            
            SchemaStateTextId.setText("Saving IN PROGRESS");
            
            for(redfishSchemaDataClass rsd : RedfishSchemaDB.RedfishSchemaList)
            {
                rsd.SaveJsonFile(SchemaSaveDirectory);
            }    
            
            SchemaStateTextId.setText("Saving Complete");  
           }
           
           // Consuming the event stops it from reaching any further handlers.
           event.consume();
           
        });
    }
    
    /**
     * Opens a new About window on each call, loaded from a bundled FXML file and given the tool
     * icon; earlier About windows stay open, and AboutStage points to the newest.
     */
    @FXML
    private void handleAboutMenuItem(ActionEvent event) {
         
        Parent root = null;
        try {
            // A failed FXML load is logged at SEVERE and root stays null.
            root = FXMLLoader.load(SyveRel.class.getResource("/About/AboutFXML.fxml"));
        } catch (IOException ex) {
            Logger.getLogger(SyveRel.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        Scene scene = new Scene(root);
        AboutStage = new Stage();
        AboutStage.setScene(scene);
        AboutStage.setTitle("DMTF Redfish Explorer - About ");
        AboutStage.getIcons().add(new Image(this.getClass().getResourceAsStream("/Resource/RedfishExplorerIcon.png")));
        AboutStage.show();
        
        
    }
    public static void ApplyBreak() {
    }
}
