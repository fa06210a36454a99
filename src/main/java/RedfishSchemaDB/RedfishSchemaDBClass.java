/*
 * Loads Redfish JSON schemas and indexes their definitions into shared flat lists. Loading starts
 * either at the ServiceRoot schema or with every .json file in a chosen folder. ReadSchema gets
 * each schema's text and builds a redfishSchemaDataClass, which parses the text and adds every
 * "$ref" it meets to Import$refList. ReadSchema then spreads the definitions over the lists below.
 * ResolveReferences takes the pending references, reads any schema they name that is not loaded
 * yet, and links each reference to its definition. ProcessUriList turns the definitions' URIs into
 * a tree of path segments, and CheckDSP8010 fills the current build's table of DMTF schema
 * bundles.
 */
package RedfishSchemaDB;

import TableDefinitions.DMTFSchemaVersionTableClass;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import redfishSchemaData.redfishParametersClass;
import redfishSchemaData.redfishSchemaDataClass;

import syverel.MainFXMLController;

public class RedfishSchemaDBClass {
    
    // DMTF's address: the DMTF_URL setting, or DMTF's own host
    public static String DMTFUrl = System.getenv().getOrDefault("DMTF_URL", "https://redfish.dmtf.org");
    
    /**
     * Every schema read, in read order. GetSchema searches it by name, and ResolveReferences
     * checks it first, so a schema named by many references is read only once.
     */
    public List<redfishSchemaDataClass>  RedfishSchemaList    = new ArrayList<>();
    /**
     * Schemas with at least one definition that lists URIs; the contains check in ReadSchema keeps
     * each schema here only once.
     */
    public List<redfishSchemaDataClass>  RedfishSchemaUrlList = new ArrayList<>();
    /**
     * Top-level definitions of every schema read; ProcessUriList walks this list.
     */
    public List<redfishParametersClass>  DefinitionsDB        = new ArrayList<>();
    /**
     * Properties directly under a top-level definition; deeper nested properties are not added
     * here.
     */
    public List<redfishParametersClass>  PropertiesListDB     = new ArrayList<>();
    /**
     * Definitions with at least one enum value; OptionsDB below holds those with at least one
     * anyOf entry.
     */
    public List<redfishParametersClass>  EnumListDB           = new ArrayList<>();
    public List<redfishParametersClass>  OptionsDB            = new ArrayList<>();
    /**
     * References waiting to be linked. Each redfishParametersClass with a "$ref" appends itself
     * while it is parsed, and ResolveReferences swaps in a new list before working through the old
     * one.
     */
    public List<redfishParametersClass>  Import$refList       = new ArrayList<>();
    
    /**
     * The ServiceRoot.* schema with the highest release text seen so far; null until one is read.
     */
    public redfishSchemaDataClass RedfishServiceRoot = null;
    /**
     * Root of the segment tree; null until ProcessUriList runs.
     */
    public UriLayoutClass         UriURLLayout;
    /**
     * When set, ReadSchema reads "<name>.json" from this folder instead of fetching it from
     * DMTFUrl.
     */
    public File                   LocalDirectory = null;
    
    /**
     * One path segment in the URI tree; level counts its depth, with the root at 0.
     */
    static public class UriLayoutClass {
        public String               layer;
        public int                  level;
        public UriLayoutClass       Parent;
        public List<UriLayoutClass> layerList = new ArrayList<>();
        
        public UriLayoutClass(String name, UriLayoutClass parent) {
            layer  = name;
            Parent = parent;
            level  = parent == null ? 0 : parent.level + 1;
        }
        
        /**
         * Builds the path by prefixing each ancestor, e.g. root "redfish", child "v1" and
         * grandchild "Systems" give "/redfish/v1/Systems".
         */
        public String URLString() {
            return (Parent == null ? "" : Parent.URLString()) + "/" + layer;
        }
        
        /**
         * Find-or-create: the same segment name under one parent always maps to one node. The
         * search through the children is linear.
         */
        public UriLayoutClass GetLayer(String name) {
            for (UriLayoutClass child : layerList) {
                if (child.layer.equals(name))
                    return child;
            }
            UriLayoutClass child = new UriLayoutClass(name, this);
            layerList.add(child);
            return child;
        }
    }
    
    /**
     * Reads the schema named "ServiceRoot"; other schemas arrive only through ResolveReferences.
     * This name has no dot, so this read alone does not set RedfishServiceRoot.
     */
    public void StartUrlRedfishSchemaParsing() throws IOException {
        ReadSchema("ServiceRoot");
    }
    
    public void StartLocalDiskSchemaParsing(File dir) throws IOException {
        
        // Set before any read, so these reads and later ones from ResolveReferences all come from
        // disk.
        LocalDirectory = dir;
        // dir must be a readable folder; listFiles returns null otherwise, and the sort below
        // would then throw.
        File[] files = dir.listFiles((file, name) -> name.endsWith(".json"));
        // listFiles gives no set order; sorting by name makes the read order, and so the order of
        // every list, repeatable.
        Arrays.sort(files);
        
        // Strips the extension, e.g. "Chassis.v1_2_0.json" becomes "Chassis.v1_2_0".
        for (File file : files)
            ReadSchema(file.getName().replace(".json", ""));
    }
    
    // Reads DMTF's list of DSP8010 schema bundles (the table rows with their five columns) into the current build's DMTF Schema table
    public void CheckDSP8010() {
        
        try {
            // Matches only rows that have a fifth td cell, so header rows and short rows are
            // skipped.
            for (Element row : Jsoup.connect(DMTFUrl + "/schemas/").get().select("tr:has(td:eq(4))")) {
                // Cells 0 to 3 become the version, title, date and comments. "abs:href" resolves
                // the first link in the row against the page address.
                List<String> cells = row.select("td").eachText();
                MainFXMLController.CurrentSchemaBuild.DMTFSchemaTableList.add(new DMTFSchemaVersionTableClass(cells.get(0), cells.get(1), cells.get(2), cells.get(3), row.select("a").attr("abs:href")));
            }
        } catch (IOException ex) {
            // On failure the error is logged, and rows already added stay in the table.
            Logger.getLogger(RedfishSchemaDBClass.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    // One pass over the references read so far: reads the files they name and links each to its definition
    public void ResolveReferences() {
        
        // Schemas read during this pass add their references to the fresh list, because ReadSchema
        // passes the field as it stands at call time. One call therefore handles one level of
        // references.
        List<redfishParametersClass> refList = Import$refList;
        Import$refList = new ArrayList<>();
        
        for (redfishParametersClass param : refList) {
            
            // E.g. ".../Resource.json#/definitions/Id" splits into the file part and
            // "/definitions/Id". A local "#/definitions/Foo" gives an empty first part.
            String[] refParts = param.$ref.reference.split("#");
            // Default for local references: the schema that holds the referring parameter.
            redfishSchemaDataClass schemaData = param.SchemaData;
            
            if (refParts[0].isEmpty() == false) {
                // Takes the last path segment without ".json", e.g. "Resource".
                String schemaName = refParts[0].substring(refParts[0].lastIndexOf('/') + 1).replace(".json", "");
                schemaData = GetSchema(schemaName);
                
                if (schemaData == null) {
                    try {
                        schemaData = ReadSchema(schemaName);
                    } catch (IOException | JSONException ex) {
                        Logger.getLogger(RedfishSchemaDBClass.class.getName()).log(Level.SEVERE, null, ex);
                        // The reference is skipped and its $refdefinition stays null.
                        continue;
                    }
                }
            }
            
            // A reference without a "#" part names only a file and is left unlinked. GetDefinition
            // returns null when the name is not found.
            if (refParts.length > 1)
                param.$ref.$refdefinition = schemaData.GetDefinition(refParts[1].replace("/definitions/", ""));
        }
    }
    
    /**
     * Rebuilds the tree from scratch, so call it after the schemas are read.
     * "/redfish/v1/Systems/{Id}" splits into "", "redfish", "v1", "Systems" and "{Id}", which adds
     * v1, then Systems, then {Id} under the root.
     */
    public void ProcessUriList() {
        
        UriURLLayout = new UriLayoutClass("redfish", null);
        
        for (redfishParametersClass definition : DefinitionsDB) {
            for (String uri : definition.uris) {
                
                UriLayoutClass layout = UriURLLayout;
                String[] layers = uri.split("/");
                
                // layers[0] is empty and layers[1] is the root "redfish"
                for (int index = 2; index < layers.length; index++)
                    layout = layout.GetLayer(layers[index]);
            }
        }
    }
    
    /**
     * Returns the first schema whose name matches exactly, or null.
     */
    public redfishSchemaDataClass GetSchema(String schemaName) {
        
        for (redfishSchemaDataClass schemaData : RedfishSchemaList) {
            if (schemaData.schemaName.equals(schemaName))
                return schemaData;
        }
        return null;
    }
    
    /**
     * Parsing happens in the redfishSchemaDataClass constructor, so a JSONException from bad text
     * reaches the caller here. The schema is registered before its definitions are indexed.
     */
    public redfishSchemaDataClass ReadSchema(String schemaName) throws IOException {
        
        String jsonText;
        
        // Local path "<folder>/<name>.json"; otherwise "<DMTFUrl>/schemas/v1/<name>.json", read as
        // UTF-8.
        if (LocalDirectory != null)
            jsonText = Files.readString(new File(LocalDirectory, schemaName + ".json").toPath());
        else
            try (InputStream in = new URL(DMTFUrl + "/schemas/v1/" + schemaName + ".json").openStream()) {
                jsonText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        
        redfishSchemaDataClass schemaData = new redfishSchemaDataClass(schemaName, jsonText, Import$refList);
        RedfishSchemaList.add(schemaData);
        
        for (redfishParametersClass definition : schemaData.definitionParList) {
            
            DefinitionsDB.add(definition);
            PropertiesListDB.addAll(definition.properties);
            
            if (definition.enumList.isEmpty() == false)
                EnumListDB.add(definition);
            if (definition.anyOf.isEmpty() == false)
                OptionsDB.add(definition);
            if (definition.uris.isEmpty() == false && RedfishSchemaUrlList.contains(schemaData) == false)
                RedfishSchemaUrlList.add(schemaData);
        }
        
        // Releases are compared as plain text, so e.g. "2020.1" replaces "2019.4".
        if (schemaName.startsWith("ServiceRoot.") && (RedfishServiceRoot == null || schemaData.Header.release.compareTo(RedfishServiceRoot.Header.release) > 0))
            RedfishServiceRoot = schemaData;
        
        return schemaData;
    }
}
