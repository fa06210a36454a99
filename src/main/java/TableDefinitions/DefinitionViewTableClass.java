/*
 * Row model pairing a schema name with a definition name, wrapped as JavaFX string properties for
 * display in a table.
 */
package TableDefinitions;

import javafx.beans.property.SimpleStringProperty;

public class DefinitionViewTableClass {
    
    public SimpleStringProperty SchemaName;
    public SimpleStringProperty DefinitionName;
    
    public DefinitionViewTableClass(String schemaName, String definitionName) {
        SchemaName = new SimpleStringProperty(schemaName);
        DefinitionName = new SimpleStringProperty(definitionName);
    }

    public SimpleStringProperty SchemaNameProperty() {
        return SchemaName;
    }

    public SimpleStringProperty DefinitionNameProperty() {
        return DefinitionName;
    }
}
