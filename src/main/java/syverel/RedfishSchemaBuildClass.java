/*
 * Builds and holds one loaded Redfish schema set and the JavaFX tree items that display it. The
 * constructor creates the data store, the observable table lists and a root item under the main
 * tool tree, then prepares two worker threads but does not start them. The process thread parses
 * the source and resolves references round by round, in lockstep with the update thread, which
 * posts progress to the FX thread; when all rounds finish, it fills the schema-tree, selection and
 * comparison branches. The static helpers build those branches and append to TI2SchemaMap, the
 * list used to find the schema data behind a tree item. They write into
 * MainFXMLController.CurrentSchemaBuild, so they act on whichever build is current when they run.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;

import redfishSchemaData.redfishParametersClass;
import redfishSchemaData.redfishSchemaDataClass;

public class RedfishSchemaBuildClass {
    
    /**
     * Parsed schema store; the process thread fills it, and the completion step reads its URL
     * list, options list and service root.
     */
    public RedfishSchemaDBClass RedfishSchemaDB;
    
    /**
     * Pairs tree items with schema data; the Add* helpers append to it and nothing in this class
     * clears it. GetTI2SchemaMap searches it by identity and GetTI2SchemaComparisonMap searches it
     * by label text.
     */
    public List<TI2SchemaMapClass> TI2SchemaMap;
    /**
     * Entries for the comparison branch's check boxes, appended by AddSchemaComparisonDetails.
     */
    public List<TI2SchemaMapClass> TI2SchemaComparisonMap;
    
    /**
     * Picks the process thread's source: true parses from the DMTF URLs, while false calls
     * CheckDSP8010 and then parses the files under LocalDirectory.
     */
    public boolean LoadSchemaFromDMTF = false;
    public boolean LoadSchemaFromDisk = false;
    public boolean SaveSchemaToDisk   = false;    
    
    public TreeItem<URIFieldValueTableClass>  URIViewRoot;
    public TreeItem<EnumViewTableClass>       EnumViewRoot;
    
    /**
     * Compared with "Online" to choose the root title, both here and at load completion; any other
     * value puts the local directory path in the title.
     */
    public String Source;
    public TreeItem<String> SchemaBuildRootTI;
    public TreeItem<String> DMTFRootTI;
    
    public TreeItem<String> SchemaURITI;
    public TreeItem<String> SchemaSchemaTreeTI;
    public TreeItem<String> SchemaDefinitionsTI;
    public TreeItem<String> SchemaPropertiesTI;
    public TreeItem<String> SchemaEnumTI;
    public TreeItem<String> SchemaSelectionTI;
    public TreeItem<String> SchemaComparisonTI;
    
    public List<CheckBoxTreeItem<String>> ServiceRootVersionTIList;     
    
    public ObservableList<PropertyTableClass>       PropertyTableList;
    public ObservableList<FieldValueTableClass>     FieldValueTableList;
    public ObservableList<TreeItem<DefinitionTableClass>>  DefinitionTableList;
    public ObservableList<EnumTableClass>           EnumTableList;
    public ObservableList<PropertyViewTableClass>   PropertyViewTableList;
    public ObservableList<DefinitionViewTableClass> DefinitionViewTableList;
    public ObservableList<EnumViewTableClass>       EnumViewTableList;    
    public ObservableList<DMTFSchemaVersionTableClass> DMTFSchemaTableList;
    
    /**
     * Of these flags, the completion step sets only RootSchemaTreeInitialized and
     * RootSchemaSchemaSelectionInitialized, and it sets them on the current build.
     */
    public boolean RootSchemaURIInitialized = false;
    public boolean RootSchemaTreeInitialized = false;
    public boolean RootSchemaDefinitionsInitialized = false;
    public boolean RootSchemaPropertiesInitialized = false;
    public boolean RootSchemaEnumInitialized = false;
    public boolean RootSchemaSchemaSelectionInitialized = false;
    
    public  TreeItem<DefinitionTableClass>   DefinitionsTableRoot;    
    public String SchemaBundleVersion = null;
    public File LocalDirectory = null;    
    
    public int processstate = 0;
    public Thread updateThread;
    public Thread processThread;
    
    public MonitorObjectClass UpdateMonitorObject;
    public MonitorObjectClass ProcessMonitorObject;
    
    /**
     * Handshake flags. The process thread sets updatereqstate to 1 to request a progress update,
     * and the update thread sets processreqstate to 1 to allow the next round. Each waiter resets
     * its own flag to 0, and both are only touched inside synchronized blocks on their monitor
     * objects.
     */
    public int updatereqstate  = 0;
    public int processreqstate = 0;
    
    public MonitorObjectClass StartProcessThreadObject;
    
    /**
     * Group items placed under the selection and comparison branches; the matching Add* helper
     * replaces each list with a new one every time it runs.
     */
    public List<TreeItem<String>> SelectorGroupCTI;
    public List<TreeItem<String>> ComparisonGroupCTI;
    
    
    /**
     * When source is anything other than "Online", localDirectory must be non-null, because its
     * absolute path goes into the root title.
     */
    public RedfishSchemaBuildClass(String source, File localDirectory) {    
        
        Source = source;
        LocalDirectory = localDirectory;
        
        RedfishSchemaDB = new RedfishSchemaDBClass();    
        
        FieldValueTableList    = FXCollections.observableArrayList();
        PropertyTableList      = FXCollections.observableArrayList();
        DefinitionTableList    = FXCollections.observableArrayList();
        EnumTableList          = FXCollections.observableArrayList();
        
        DefinitionViewTableList = FXCollections.observableArrayList();
        PropertyViewTableList   = FXCollections.observableArrayList();
        EnumViewTableList       = FXCollections.observableArrayList();
        DMTFSchemaTableList     = FXCollections.observableArrayList();
        
        TI2SchemaMap = new ArrayList<>();
        TI2SchemaComparisonMap = new ArrayList<>();
        
        ServiceRootVersionTIList = new ArrayList<>();        
               
        // SchemaBundleVersion has not been assigned at this point, so at load completion the
        // online title is replaced with the ServiceRoot release.
        if (Source.equals("Online"))
            DMTFRootTI = new TreeItem<>("DMTF - Schema " + Source + " " + SchemaBundleVersion);
        else
            DMTFRootTI = new TreeItem<>("DMTF - Schema " + Source + " " + LocalDirectory.getAbsolutePath());
        DMTFRootTI.setExpanded(true);
        // The root joins the shared tool tree at once, so it is shown before any schema has
        // loaded.
        MainFXMLController.ToolTreeRoot.getChildren().add(DMTFRootTI);
        
        DefinitionsTableRoot = new TreeItem<>(new DefinitionTableClass("Root", null, null, 0, 0));
        DefinitionsTableRoot.setExpanded(true);

        URIViewRoot = new TreeItem<>(new URIFieldValueTableClass("Root", "",false));
        URIViewRoot.setExpanded(true);
        
        EnumViewRoot = new TreeItem<>(new EnumViewTableClass("Root",null,null));
        EnumViewRoot.setExpanded(true);
        
        DefinitionsTableRoot = new TreeItem<>(new DefinitionTableClass("Root", null, null, 0, 0));
        DefinitionsTableRoot.setExpanded(true);       
        
        SchemaURITI          = new TreeItem<>("Redfish Schema URIs Map");                   
        SchemaSchemaTreeTI   = new TreeItem<>("Redfish Schema Tree Map");                        
        SchemaDefinitionsTI  = new TreeItem<>("Redfish Definitions Tree Map");
        SchemaPropertiesTI   = new TreeItem<>("Redfish Properties Tree Map");
        SchemaEnumTI         = new TreeItem<>("Redfish States & Option Map");
        SchemaComparisonTI   = new TreeItem<>("Redfish Schema Comparison Map");
        SchemaSelectionTI    = new TreeItem<>("Redfish Schema Version Map");
        

        
        // Only these four branches go under the root here; the schema-tree, definitions and
        // properties items are created but not attached in this constructor.
        DMTFRootTI.getChildren().addAll(SchemaURITI,SchemaComparisonTI, SchemaSelectionTI, SchemaEnumTI);
        
        // UpdateMonitorObject guards updatereqstate and ProcessMonitorObject guards
        // processreqstate; each object serves as both the lock and the wait/notify target for its
        // flag.
        UpdateMonitorObject  = new MonitorObjectClass();
        ProcessMonitorObject = new MonitorObjectClass(); 
        StartProcessThreadObject = new MonitorObjectClass();
        
                        // Created but not started here. Before it starts, LoadSchemaFromDMTF must
                        // be set, and updateThread must be running, because only the update thread
                        // sets processreqstate; without it the first round waits forever.
                        processThread = new Thread("Process Thread") {
                    public void run(){
                        
                        // The controls are changed on the FX thread, not on this one
                        Platform.runLater(() -> {
                            MainFXMLController.sSchemaStateTextId.setText("Wait Loading IN PROGRESS");
                            MainFXMLController.sUpdateProgressBarId.setProgress(0);    
                        });
                        
                        // Only a failure in the initial parse ends the load; errors while
                        // resolving references below are logged, and the rounds go on.
                        try {
                            if (LoadSchemaFromDMTF == true) {
                                RedfishSchemaDB.StartUrlRedfishSchemaParsing();
                            }
                            else {
                                // For a disk load, the DSP8010 check runs before the directory is
                                // parsed; an exception from either call takes the failure path.
                                RedfishSchemaDB.CheckDSP8010();
                                RedfishSchemaDB.StartLocalDiskSchemaParsing(LocalDirectory);
                            }
                        } catch (Exception ex) {
                            Logger.getLogger(MainFXMLController.class.getName()).log(Level.SEVERE, null, ex);
                            // A source that can't be read is a failed load, not a complete one
                            Platform.runLater(() -> {
                                MainFXMLController.sSchemaStateTextId.setText("Load Failed");
                                MainFXMLController.sSchemaTreeViewId.setCursor(Cursor.DEFAULT);
                                MainFXMLController.DownloadInProgress = false;
                            });
                            return;
                        }
                        
                        // Rounds repeat as long as Import$refList still holds entries after a call
                        // to ResolveReferences.
                        while (RedfishSchemaDB.Import$refList.isEmpty() == false) {

                            try {                                   
                                RedfishSchemaDB.ResolveReferences();
                            } catch (Exception ex) {
                                Logger.getLogger(MainFXMLController.class.getName()).log(Level.SEVERE, null, ex);
                            }

                            // The flag is set before notify, and the update thread tests the flag
                            // before it waits, so the request is not lost if that thread was not
                            // yet waiting.
                            synchronized (UpdateMonitorObject) {
                                updatereqstate = 1; 
                                UpdateMonitorObject.notify();
                            }
                            
                            // Blocks until the update thread has posted this round's progress, so
                            // rounds and progress updates alternate one for one; the while loop
                            // waits again after a spurious wakeup or an interrupt.
                            synchronized(ProcessMonitorObject) {

                                while (processreqstate != 1) {
                                    try {
                                        ProcessMonitorObject.wait();
                                    } catch (InterruptedException ex) {
                                        Logger.getLogger(MainFXMLController.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                }
                                // Reset so that the next round waits for a fresh reply.
                                processreqstate = 0;
                            }                            
                        }
                        
                        // Runs once, after every reference round has finished.
                        RedfishSchemaDB.ProcessUriList();
                        
                        // All tree and control changes happen in this FX-thread task. The branches
                        // are reached through MainFXMLController.CurrentSchemaBuild rather than
                        // through this instance's own fields.
                        Platform.runLater(() -> {
                            MainFXMLController.sSchemaStateTextId.setText("Load Complete");   
                            AddSchemaTreeDetails(RedfishSchemaDB.RedfishSchemaUrlList, MainFXMLController.CurrentSchemaBuild.SchemaSchemaTreeTI);   
                            MainFXMLController.CurrentSchemaBuild.RootSchemaTreeInitialized = true;
                            AddSchemaSelectionDetails(RedfishSchemaDB.OptionsDB, MainFXMLController.CurrentSchemaBuild.SchemaSelectionTI);
                            AddSchemaComparisonDetails(RedfishSchemaDB.OptionsDB, MainFXMLController.CurrentSchemaBuild.SchemaComparisonTI);                   
                            MainFXMLController.CurrentSchemaBuild.RootSchemaSchemaSelectionInitialized = true;
                        
                            MainFXMLController.sSaveRedfishSchemaToDiskFileMenuItem.setDisable(false);
                            MainFXMLController.sSaveRedfishSchemaToDiskFileMenuItem.setVisible(true);
                        
                            // The build is added to RedfishSchemaBuildList only here, so a failed
                            // load, which returns earlier, is never listed.
                            MainFXMLController.RedfishSchemaBuildList.add(MainFXMLController.CurrentSchemaBuild);
                            MainFXMLController.sSchemaTreeViewId.setCursor(Cursor.DEFAULT);

                            // Cleared on both the success path and the failure path.
                            MainFXMLController.DownloadInProgress = false;  
                            // The online title waits for the version, which is only known once ServiceRoot is read
                            if (Source.equals("Online"))
                                DMTFRootTI.setValue("DMTF - Schema " + Source + " " + RedfishSchemaDB.RedfishServiceRoot.Header.release);
                        });
                    }
                };
                

                
                updateThread = new Thread("Update Thread") {
                    public void run(){
                        // Never exits on its own; each pass serves exactly one progress request.
                        while (true) {
                        
                        synchronized(UpdateMonitorObject) {

                            // The flag is re-tested after every wakeup, so a spurious wakeup or an
                            // interrupt just leads to another wait.
                            while (updatereqstate != 1) {
                                try {
                                    UpdateMonitorObject.wait();
                                } catch (InterruptedException ex) {
                                    Logger.getLogger(MainFXMLController.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }

                            updatereqstate = 0;
                        }            
                        
                        // Progress is the schema count divided by 1000: 250 schemas give 0.25, and
                        // a ProgressBar shows any value above 1 as full. The value is captured
                        // now, but the count label reads the list size again when the FX task
                        // runs.
                        double progress = RedfishSchemaDB.RedfishSchemaList.size()/1000.;
                        Platform.runLater(() -> {
                            MainFXMLController.sUpdateProgressBarId.setProgress(progress);
                            MainFXMLController.sSchemaCountTextId.setText(String.valueOf(RedfishSchemaDB.RedfishSchemaList.size()));
                        });
                        
                        // Releases the process thread for its next round only after the progress
                        // task has been queued.
                        synchronized (ProcessMonitorObject) {
                            processreqstate = 1; 
                            ProcessMonitorObject.notify();
                        }                                                        
                    }    
                    }
                };
    }
    
    /**
     * Walks from ti up through getParent links, comparing by identity, and returns true if checkTI
     * is ti itself or any ancestor. For example, a check box under a group under SchemaSelectionTI
     * returns true for SchemaSelectionTI; a null ti gives false.
     */
    static public boolean CheckSourceTI(TreeItem<String> ti,TreeItem<String> checkTI) {
        
        boolean Source = false;
        TreeItem<String> tti = ti;
        
        while (tti != null && Source == false) {
            
            if (tti == checkTI) 
                Source = true;
            
            tti = tti.getParent();
        }
        return Source;
    }
    
    /**
     * Identity test against the current build's ComparisonGroupCTI, which
     * AddSchemaComparisonDetails assigns; while that list is still null, the loop throws
     * NullPointerException.
     */
    static public boolean CheckComparisonGroupCTI(TreeItem<String> ti) {
        
        for (TreeItem<String> cti : MainFXMLController.CurrentSchemaBuild.ComparisonGroupCTI) {
            if (cti == ti)
                return true;
        }
        return false;
    }
    
    /**
     * Identity test against the current build's SelectorGroupCTI, which AddSchemaSelectionDetails
     * assigns.
     */
    static public boolean CheckSelectorGroupCTI(TreeItem<String> ti) {
        
        for (TreeItem<String> cti : MainFXMLController.CurrentSchemaBuild.SelectorGroupCTI) {
            if (cti == ti)
                return true;
        }
        return false;
    }
    
    /**
     * Matches by displayed text, not by identity: returns the first TI2SchemaMap entry whose plain
     * tree item has the same label as ti, or null if none does. Entries that hold only a check box
     * are skipped.
     */
    static public TI2SchemaMapClass GetTI2SchemaComparisonMap(TreeItem<String> ti) {
        
        String SchemaString = ti.getValue();
        
        for (TI2SchemaMapClass tiMap : MainFXMLController.CurrentSchemaBuild.TI2SchemaMap) {
            
            if (tiMap.TreeItemReference == null) continue;
            if (tiMap.TreeItemReference.getValue().equals(SchemaString)) {
                return tiMap;
            }
        }
        return null;
    }
    
    /**
     * Returns the first TI2SchemaMap entry whose plain or check-box item is ti itself, or null.
     * The null tests stop a null ti from matching entries that lack that reference.
     */
    static public TI2SchemaMapClass GetTI2SchemaMap(TreeItem<String> ti) {
        
        for (TI2SchemaMapClass tiMap : MainFXMLController.CurrentSchemaBuild.TI2SchemaMap) {
            
            if (tiMap.TreeItemReference != null && tiMap.TreeItemReference == ti) {
                return tiMap;
            }
            if (tiMap.CheckBoxTreeItemReference != null && tiMap.CheckBoxTreeItemReference == ti) {
                return tiMap;
            }            
        }
        return null;
    }
    
    /**
     * Key and full schema name of a group already seen, collected per call in the helpers'
     * prefixList.
     */
    static public class debugDataClass {
        public String Name;
        public String SchemaName;
        
        public debugDataClass(String name,String sname) {
            Name = name;
            SchemaName = sname;
        }
    }
    
    /**
     * Builds the comparison branch under ti from each definition whose key equals the part of its
     * schema name before the first dot and that has anyOf entries. For example, key "Chassis" in
     * schema "Chassis.v1_0_0" qualifies, while key "Status" in that schema does not.
     */
    static public  void AddSchemaComparisonDetails(List<redfishParametersClass> DefinitionsList, TreeItem<String> ti) {
        
        List<debugDataClass> prefixList = new ArrayList<>();
        MainFXMLController.CurrentSchemaBuild.ComparisonGroupCTI = new ArrayList<>();
        List<TreeItem<String>> OrderTi = new ArrayList<>();
        List<String> StrList = new ArrayList<>();
        
        for (redfishParametersClass definition : DefinitionsList) {
              
          // The dot is escaped because split takes a regex; a name with no dot yields the whole
          // name.
          String schemaPrefix = definition.SchemaData.schemaName.split("\\.")[0];
          
          if (definition.key.equals(schemaPrefix) && definition.anyOf.size() > 0) {
              
              // cti is the label item placed under ti; ctii only collects the check boxes and
              // supplies their count, and it is not attached anywhere.
              TreeItem<String> cti = new TreeItem<>(definition.key); 
              TreeItem<String> ctii = new TreeItem<>(definition.key);
              
              boolean found = false;
              
              // A key already seen in this call triggers MainFXMLController.ApplyBreak; the key is
              // still recorded and its group is built.
              for (debugDataClass dd : prefixList) {
                  if (dd.Name.equals(definition.key)) {
                      MainFXMLController.ApplyBreak();              
                  }
              }
              
              if (found == false) {
                  debugDataClass dd = new debugDataClass(definition.key,definition.SchemaData.schemaName);
                  prefixList.add(dd);
              }
              
              TI2SchemaMapClass timap;
              
              int schema_count = 0;
              
              for (redfishParametersClass anyOfEntry : definition.anyOf) {
                  
                  if (anyOfEntry.$ref != null) {
                                                                               
                      if (anyOfEntry.$ref.$refdefinition != null) {
                          
                          // Keeps only referenced schemas whose name begins with the group prefix,
                          // and records each one as a comparison entry tied to its check box.
                          if (anyOfEntry.$ref.$refdefinition.SchemaData.schemaName.startsWith(schemaPrefix)) {
                                                        
                            CheckBoxTreeItem<String> checkBox = new CheckBoxTreeItem<>(anyOfEntry.$ref.$refdefinition.SchemaData.schemaName);
                            timap = new TI2SchemaMapClass(null,checkBox,anyOfEntry.$ref.$refdefinition.SchemaData,null,null,null);
                            MainFXMLController.CurrentSchemaBuild.TI2SchemaComparisonMap.add(timap);
                            ctii.getChildren().add(checkBox);
                          }
                      }
                      else {   
                        MainFXMLController.ApplyBreak();
                      }
                  }
                  else {
                      MainFXMLController.ApplyBreak();
                  }                  
              }
              
              // Groups with no kept check box are dropped. Otherwise the count is appended, so
              // three boxes turn "Chassis" into "Chassis (3)", and that full text is what gets
              // sorted.
              if (ctii.getChildren().size() > 0) {
                  cti.setValue(cti.getValue() + " (" + String.valueOf(ctii.getChildren().size()) + ")");                                    
                  OrderTi.add(cti);
                  StrList.add(cti.getValue());
              }              
          }    
        } 

        // Labels are sorted in natural String order, then each label pulls its matching items from
        // OrderTi. The children therefore appear alphabetically, and ComparisonGroupCTI records
        // them in that order.
        Collections.sort(StrList);
        
        for (String title : StrList) {
            for (TreeItem<String> tti : OrderTi) {
                if (title.equals(tti.getValue())) {
                    ti.getChildren().add(tti);                    
                    MainFXMLController.CurrentSchemaBuild.ComparisonGroupCTI.add(tti);
                }
            }
        }
    }
    
    
    /**
     * Uses the same grouping as the comparison branch, with three differences: check boxes go
     * straight under the group item, they go into TI2SchemaMap, and each kept group gets a map
     * entry of its own.
     */
    static public  void AddSchemaSelectionDetails(List<redfishParametersClass> DefinitionsList, TreeItem<String> ti) {
        
        List<debugDataClass> prefixList = new ArrayList<>();
        MainFXMLController.CurrentSchemaBuild.SelectorGroupCTI = new ArrayList<>();
                
        List<TreeItem<String>> OrderTi = new ArrayList<>();
        List<String> StrList = new ArrayList<>();

        for (redfishParametersClass definition : DefinitionsList) {
              
          String schemaPrefix = definition.SchemaData.schemaName.split("\\.")[0];
          
          if (definition.key.equals(schemaPrefix) && definition.anyOf.size() > 0) {
              
              TreeItem<String> cti = new TreeItem<>(definition.key);  
              
              boolean found = false;
              
              for (debugDataClass dd : prefixList) {
                  if (dd.Name.equals(definition.key)) {
                      MainFXMLController.ApplyBreak();              
                  }
              }
              
              if (found == false) {
                  debugDataClass dd = new debugDataClass(definition.key,definition.SchemaData.schemaName);
                  prefixList.add(dd);
              }
              
              for (redfishParametersClass anyOfEntry : definition.anyOf) {
                  
                  if (anyOfEntry.$ref != null) {
                                                       
                      TI2SchemaMapClass timap;
                      
                      if (anyOfEntry.$ref.$refdefinition != null) {
                          
                          if (anyOfEntry.$ref.$refdefinition.SchemaData.schemaName.startsWith(schemaPrefix)) {
                                                        
                            // Each check box maps to the referenced schema's data, so
                            // GetTI2SchemaMap on that box returns this entry.
                            CheckBoxTreeItem<String> checkBox = new CheckBoxTreeItem<>(anyOfEntry.$ref.$refdefinition.SchemaData.schemaName);
                            timap = new TI2SchemaMapClass(null,checkBox,anyOfEntry.$ref.$refdefinition.SchemaData,null,null,null);
                            MainFXMLController.CurrentSchemaBuild.TI2SchemaMap.add(timap);
                            cti.getChildren().add(checkBox);
                          }
                      }
                      else {   
                        MainFXMLController.ApplyBreak();
                      }
                  }
                  else {
                      MainFXMLController.ApplyBreak();
                  }                  
              }
              
              // The group's entry is created only if at least one check box was kept.
              if (cti.getChildren().size() > 0) {
                  
                  TI2SchemaMapClass timap = new TI2SchemaMapClass(cti,null,definition.SchemaData,null,null,null);
                  
                  // The entry holds this same item, so label-based lookups such as
                  // GetTI2SchemaComparisonMap must use the final text, for example "Chassis (3)".
                  cti.setValue(cti.getValue() + " (" + String.valueOf(cti.getChildren().size()) + ")");                    
                  MainFXMLController.CurrentSchemaBuild.TI2SchemaMap.add(timap);
                  
                  OrderTi.add(cti);
                  
                  StrList.add(cti.getValue());
              }              
          }    
        } 
        
        // Sorted alphabetically as in the comparison branch, and SelectorGroupCTI follows the same
        // order.
        Collections.sort(StrList);
        
        for (String title : StrList) {
            for (TreeItem<String> tti : OrderTi) {
                if (title.equals(tti.getValue())) {
                    ti.getChildren().add(tti);                    
                    MainFXMLController.CurrentSchemaBuild.SelectorGroupCTI.add(tti);                    
                }
            }
        }
    }    
    
    /**
     * Adds one child per definition in list order, with no sorting, labelled with the key and
     * schema name, for example "Status (Resource.v1_0_0)". Each child is mapped to both its schema
     * data and the definition itself.
     */
    static public  void AddSchemaDefinitionsDetails(List<redfishParametersClass> DefinitionsList, TreeItem<String> ti) {
        
        for (redfishParametersClass definition : DefinitionsList) {
              
            TreeItem<String> cti = new TreeItem<>(definition.key + " (" + definition.SchemaData.schemaName + ")");
            
            TI2SchemaMapClass timap = new TI2SchemaMapClass(cti,null, definition.SchemaData, definition,null,null);
            MainFXMLController.CurrentSchemaBuild.TI2SchemaMap.add(timap);
            
            ti.getChildren().add(cti);
        } 
    }
    
    /**
     * Adds one child per schema in list order, labelled with the schema name and mapped to its
     * data; the load-completion step calls it for the schema-tree branch.
     */
    static public void AddSchemaTreeDetails(List<redfishSchemaDataClass> SchemaDataList, TreeItem<String> ti) {
       for (redfishSchemaDataClass schemaData : SchemaDataList) {
            
            TreeItem<String> cti = new TreeItem<>(schemaData.schemaName);
                                    
            TI2SchemaMapClass timap = new TI2SchemaMapClass(cti,null,schemaData,null,null,null);
            MainFXMLController.CurrentSchemaBuild.TI2SchemaMap.add(timap);
            ti.getChildren().add(cti);
        } 
    }
    
    /**
     * Recursive and depth first: adds an item for uriLayout under ti, then one subtree for each
     * entry of layerList, so the tree mirrors the layout.
     */
    public static void AddSchemaUriDetails(RedfishSchemaDBClass.UriLayoutClass uriLayout, TreeItem<URIFieldValueTableClass> ti) {
        
        TreeItem<URIFieldValueTableClass> cti = new TreeItem<URIFieldValueTableClass>(new URIFieldValueTableClass(uriLayout.layer,uriLayout.URLString(),false));
        // Added once per item here, as the Interested column's value factory runs again on every cell update
        cti.getValue().InterestedProperty().addListener((observable, oldValue, newValue) -> {
            cti.getValue().setInterested(newValue);
        });
        // Items with a level below 3 start expanded: level 2 opens, while level 3 and deeper stay
        // collapsed.
        if (uriLayout.level < 3)
             cti.setExpanded(true);
        ti.getChildren().add(cti);        
        
        for (RedfishSchemaDBClass.UriLayoutClass child : uriLayout.layerList) {            
            AddSchemaUriDetails(child,cti);
        }
    }
}
