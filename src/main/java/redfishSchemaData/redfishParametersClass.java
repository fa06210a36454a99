/*
 * Parses one JSON-schema node (a definition, property, anyOf entry or items entry) into a tree of
 * redfishParametersClass objects. The constructor recurses into nested anyOf, items and
 * properties, giving each child this node as Parent and the same owning schema. Every node with a
 * "$ref" is added to the shared refList, which ResolveReferences later drains to link the
 * reference to its definition.
 */
package redfishSchemaData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class redfishParametersClass {
    
    public String                         key;
    public redfishSchemaDataClass         SchemaData;
    /**
     * Null for a schema's top-level definitions; otherwise the node this one was nested in.
     */
    public redfishParametersClass         Parent;
    public String                         description;
    public String                         type;
    /**
     * optString returns the value as text, e.g. true becomes "true"; the field is null when the
     * key is absent.
     */
    public String                         deprecated;
    public List<String>                   required   = new ArrayList<>();
    public List<String>                   uris       = new ArrayList<>();
    public List<redfishParametersClass>   anyOf      = new ArrayList<>();
    public List<redfishParametersClass>   properties = new ArrayList<>();
    public List<redfishEnumElementClass>  enumList   = new ArrayList<>();
    /**
     * Null unless the JSON has "items".
     */
    public redfishParametersClass         items;
    /**
     * Null unless the JSON has "$ref"; the node still parses its other keys either way.
     */
    public redfish$refClass               $ref;
    
    /**
     * One enum value, with its texts looked up by the value's name in the sibling enum maps; each
     * text is null when its map lacks that name.
     */
    static public class redfishEnumElementClass {
        public String Name;
        public String Description;
        public String LongDescription;
        public String Deprecated;
        
        public redfishEnumElementClass(String name, String description, String longDescription, String deprecated) {
            Name            = name;
            Description     = description;
            LongDescription = longDescription;
            Deprecated      = deprecated;
        }
    }
    
    static public class redfish$refClass {
        public String                 reference;
        /**
         * Filled by ResolveReferences; stays null before that, or if the target file or definition
         * is not found.
         */
        public redfishParametersClass $refdefinition;
        
        public redfish$refClass(String ref) {
            reference = ref;
        }
    }
    
    // Reads a definition, property or sub-schema; every "$ref" met in it is added to refList
    public redfishParametersClass(String name, JSONObject json, redfishSchemaDataClass schemaData, redfishParametersClass parent, List<redfishParametersClass> refList) {
        
        key         = name;
        SchemaData  = schemaData;
        Parent      = parent;
        description = json.optString("description", null);
        deprecated  = json.optString("deprecated", null);
        
        // A type array such as ["string","null"] becomes "string, null"; a missing type leaves the
        // field null.
        Object typeObject = json.opt("type");
        if (typeObject instanceof JSONArray)
            type = String.join(", ", ((JSONArray) typeObject).toList().stream().map(String::valueOf).toList());
        else if (typeObject != null)
            type = typeObject.toString();
        
        if (json.has("$ref")) {
            // getString throws if "$ref" is not a string.
            $ref = new redfish$refClass(json.getString("$ref"));
            // Queued for linking; this happens before children are parsed, so a parent comes
            // before its children in refList.
            refList.add(this);
        }
        
        for (Object entry : json.optJSONArray("required", new JSONArray()))
            required.add(entry.toString());
        
        for (Object entry : json.optJSONArray("uris", new JSONArray()))
            uris.add(entry.toString());
        
        JSONArray anyOfArray = json.optJSONArray("anyOf", new JSONArray());
        for (int index = 0; index < anyOfArray.length(); index++)
            anyOf.add(new redfishParametersClass(name, anyOfArray.getJSONObject(index), schemaData, this, refList));
        
        if (json.has("items"))
            items = new redfishParametersClass(name, json.getJSONObject("items"), schemaData, this, refList);
        
        JSONObject propertiesObject = json.optJSONObject("properties", new JSONObject());
        // Properties are added in sorted name order, not the order in the file.
        for (String propertyName : redfishSchemaDataClass.SortedKeys(propertiesObject))
            properties.add(new redfishParametersClass(propertyName, propertiesObject.getJSONObject(propertyName), schemaData, this, refList));
        
        JSONObject enumDescriptions     = json.optJSONObject("enumDescriptions", new JSONObject());
        JSONObject enumLongDescriptions = json.optJSONObject("enumLongDescriptions", new JSONObject());
        JSONObject enumDeprecated       = json.optJSONObject("enumDeprecated", new JSONObject());
        
        // Enum values keep the file's order, unlike properties.
        for (Object entry : json.optJSONArray("enum", new JSONArray())) {
            String enumName = entry.toString();
            enumList.add(new redfishEnumElementClass(enumName, enumDescriptions.optString(enumName, null),
                    enumLongDescriptions.optString(enumName, null), enumDeprecated.optString(enumName, null)));
        }
    }
}
