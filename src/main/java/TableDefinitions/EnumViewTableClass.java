/*
 * Row model for a three-column enum table of name, description and details, each held as a JavaFX
 * string property with a matching "...Property()" accessor.
 */
package TableDefinitions;

import javafx.beans.property.SimpleStringProperty;

public class EnumViewTableClass {
    
    public SimpleStringProperty Name;
    public SimpleStringProperty Description;
    public SimpleStringProperty Details;
    
    public EnumViewTableClass(String name, String description, String details) {
        Name = new SimpleStringProperty(name);
        Description = new SimpleStringProperty(description);
        Details = new SimpleStringProperty(details);
    }

    public SimpleStringProperty NameProperty() {
        return Name;
    }

    public SimpleStringProperty DescriptionProperty() {
        return Description;
    }

    public SimpleStringProperty DetailsProperty() {
        return Details;
    }
}
