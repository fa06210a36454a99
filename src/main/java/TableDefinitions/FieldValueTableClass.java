/*
 * Generic two-column row of a field name and its value as JavaFX string properties.
 */
package TableDefinitions;

import javafx.beans.property.SimpleStringProperty;

public class FieldValueTableClass {
    
    public SimpleStringProperty Field;
    public SimpleStringProperty Value;
    
    public FieldValueTableClass(String field, String value) {
        Field = new SimpleStringProperty(field);
        Value = new SimpleStringProperty(value);
    }

    public SimpleStringProperty FieldProperty() {
        return Field;
    }

    public SimpleStringProperty ValueProperty() {
        return Value;
    }
}
