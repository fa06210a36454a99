package TableDefinitions;

import javafx.beans.property.SimpleStringProperty;

public class EnumTableClass {
    
    public SimpleStringProperty PropertyName;
    public SimpleStringProperty OptionName;
    public SimpleStringProperty Description;
    public SimpleStringProperty Details;
    
    /**
     * One row per enum value, with the owning property's name, the value's name, and two text
     * columns. Each is wrapped once here, so later changes made through the properties reach any
     * bound view.
     */
    public EnumTableClass(String propertyName, String optionName, String description, String details) {
        PropertyName = new SimpleStringProperty(propertyName);
        OptionName = new SimpleStringProperty(optionName);
        Description = new SimpleStringProperty(description);
        Details = new SimpleStringProperty(details);
    }

    public SimpleStringProperty PropertyNameProperty() {
        return PropertyName;
    }

    public SimpleStringProperty OptionNameProperty() {
        return OptionName;
    }

    public SimpleStringProperty DescriptionProperty() {
        return Description;
    }

    public SimpleStringProperty DetailsProperty() {
        return Details;
    }
}
