/*
 * Row model for a table of schema definitions. It holds a name, description and type as string
 * properties and two counts as integer properties, each exposed through a "...Property()" accessor
 * for JavaFX binding.
 */
package TableDefinitions;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;

public class DefinitionTableClass {
    
    public SimpleStringProperty DefinitionName;
    public SimpleStringProperty Description;
    public SimpleStringProperty Type;
    public SimpleIntegerProperty PropertiesCount;
    public SimpleIntegerProperty EnumCount;
    
    /**
     * Stores the counts exactly as the caller passes them; nothing here counts properties or enum
     * values.
     */
    public DefinitionTableClass(String definitionName, String description, String type, int propertiesCount, int enumCount) {
        DefinitionName = new SimpleStringProperty(definitionName);
        Description = new SimpleStringProperty(description);
        Type = new SimpleStringProperty(type);
        PropertiesCount = new SimpleIntegerProperty(propertiesCount);
        EnumCount = new SimpleIntegerProperty(enumCount);
    }

    public SimpleStringProperty DefinitionNameProperty() {
        return DefinitionName;
    }

    public SimpleStringProperty DescriptionProperty() {
        return Description;
    }

    public SimpleStringProperty TypeProperty() {
        return Type;
    }

    public SimpleIntegerProperty PropertiesCountProperty() {
        return PropertiesCount;
    }

    public SimpleIntegerProperty EnumCountProperty() {
        return EnumCount;
    }
}
