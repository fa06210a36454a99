/*
 * Holds one Redfish JSON schema, keeping both its raw text and its parsed form. The constructor
 * reads the header fields, builds one redfishParametersClass per top-level definition in sorted
 * name order, and passes the shared refList through so every "$ref" met is queued. GetDefinition
 * finds definitions by name for the root reference and for ResolveReferences. SaveJsonFile writes
 * the untouched text back out.
 */
package redfishSchemaData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class redfishSchemaDataClass {
    
    public String                        schemaName;
    public String                        JsonText;
    public redfishHeaderClass            Header;
    public List<redfishParametersClass>  definitionParList = new ArrayList<>();
    /**
     * Null unless the top-level "$ref" names a definition in this same file.
     */
    public redfishParametersClass        RootDefinitionParam;
    
    static public class redfishHeaderClass {
        public String $id;
        public String owningEntity;
        public String release;
        public String title;
    }
    
    public redfishSchemaDataClass(String name, String jsonText, List<redfishParametersClass> refList) {
        
        schemaName = name;
        JsonText   = jsonText;
        
        // Invalid JSON text throws a JSONException out of the constructor.
        JSONObject json = new JSONObject(jsonText);
        
        Header = new redfishHeaderClass();
        Header.$id          = json.optString("$id", null);
        Header.owningEntity = json.optString("owningEntity", null);
        Header.release      = json.optString("release", null);
        Header.title        = json.optString("title", null);
        
        JSONObject definitions = json.optJSONObject("definitions", new JSONObject());
        for (String definitionName : SortedKeys(definitions))
            definitionParList.add(new redfishParametersClass(definitionName, definitions.getJSONObject(definitionName), this, null, refList));
        
        // "#/definitions/ServiceRoot" becomes "ServiceRoot". A reference into another file keeps
        // its file part, so the lookup returns null.
        if (json.has("$ref"))
            RootDefinitionParam = GetDefinition(json.getString("$ref").replace("#/definitions/", ""));
    }
    
    /**
     * Natural String order, so uppercase names sort before lowercase ones.
     */
    public static TreeSet<String> SortedKeys(JSONObject json) {
        return new TreeSet<>(json.keySet());
    }
    
    /**
     * Linear search returning the first definition with an equal key, or null.
     */
    public redfishParametersClass GetDefinition(String name) {
        
        for (redfishParametersClass definition : definitionParList) {
            if (definition.key.equals(name))
                return definition;
        }
        return null;
    }
    
    /**
     * Writes the original text unchanged as "<schemaName>.json", replacing any file of that name.
     * A write failure is logged, not thrown.
     */
    public void SaveJsonFile(File directory) {
        
        try {
            Files.writeString(new File(directory, schemaName + ".json").toPath(), JsonText);
        } catch (IOException ex) {
            Logger.getLogger(redfishSchemaDataClass.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
