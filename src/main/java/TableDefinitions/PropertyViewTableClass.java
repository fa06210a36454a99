/*
 * Row model for a property view across schemas. It holds the schema, definition and property names
 * with the property's type and a required marker, all as JavaFX string properties.
 */
package TableDefinitions;

import javafx.beans.property.SimpleStringProperty;

public class PropertyViewTableClass {
    
    public SimpleStringProperty SchemaName;
    public SimpleStringProperty DefinitionName;
    public SimpleStringProperty PropertyName;
    public SimpleStringProperty Type;
    /**
     * Kept as text as given by the caller; nothing here turns it into a boolean.
     */
    public SimpleStringProperty Required;
    
    public PropertyViewTableClass(String schemaName, String definitionName, String propertyName, String type, String required) {
        SchemaName = new SimpleStringProperty(schemaName);
        DefinitionName = new SimpleStringProperty(definitionName);
        PropertyName = new SimpleStringProperty(propertyName);
        Type = new SimpleStringProperty(type);
        Required = new SimpleStringProperty(required);
    }

    public SimpleStringProperty SchemaNameProperty() {
        return SchemaName;
    }

    public SimpleStringProperty DefinitionNameProperty() {
        return DefinitionName;
    }

    public SimpleStringProperty PropertyNameProperty() {
        return PropertyName;
    }

    public SimpleStringProperty TypeProperty() {
        return Type;
    }

    public SimpleStringProperty RequiredProperty() {
        return Required;
    }
}
