/*
 * Holds one entry of the lookup list that ties a displayed tree item, plain or check box, to the
 * parsed schema data behind it, with optional definition, property and enum data. The helpers fill
 * one tree reference and leave the unused fields null, and lookups compare those tree references.
 */
package syverel;

import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;

import redfishSchemaData.redfishParametersClass;
import redfishSchemaData.redfishSchemaDataClass;

public class TI2SchemaMapClass {
    
    public TreeItem<String>              TreeItemReference;
    public CheckBoxTreeItem<String>      CheckBoxTreeItemReference;
    public redfishSchemaDataClass        SchemaData;
    public redfishParametersClass        DefinitionData;
    public redfishParametersClass        PropertiesData;
    public redfishParametersClass        EnumData;
    
    /**
     * Any argument may be null; only AddSchemaDefinitionsDetails passes a definition.
     */
    public TI2SchemaMapClass(TreeItem<String> ti,
                             CheckBoxTreeItem<String> cti,
                             redfishSchemaDataClass sd,
                             redfishParametersClass def,
                             redfishParametersClass prop,
                             redfishParametersClass enumdata) {
        TreeItemReference         = ti;
        CheckBoxTreeItemReference = cti;
        SchemaData                = sd;
        DefinitionData            = def;
        PropertiesData            = prop;
        EnumData                  = enumdata;                
    }
}
