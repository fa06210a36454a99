/*
 * Row model for a property table with definition, property and description columns. It also
 * records whether DMTF requires the property, as text, and whether the customer does, as an
 * editable boolean.
 */
package TableDefinitions;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class PropertyTableClass {
    
    public SimpleStringProperty DefinitionName;
    public SimpleStringProperty PropertyName;
    public SimpleStringProperty Description;
    /**
     * Stored as the caller's text, not as a boolean, unlike CustomerRequired.
     */
    public SimpleStringProperty DMTFRequired;
    public SimpleBooleanProperty CustomerRequired;
    
    public PropertyTableClass(String definitionName, String propertyName, String description, String dmtfRequired, boolean customerRequired) {
        DefinitionName = new SimpleStringProperty(definitionName);
        PropertyName = new SimpleStringProperty(propertyName);
        Description = new SimpleStringProperty(description);
        DMTFRequired = new SimpleStringProperty(dmtfRequired);
        CustomerRequired = new SimpleBooleanProperty(customerRequired);
    }

    public SimpleStringProperty DefinitionNameProperty() {
        return DefinitionName;
    }

    public SimpleStringProperty PropertyNameProperty() {
        return PropertyName;
    }

    public SimpleStringProperty DescriptionProperty() {
        return Description;
    }

    public SimpleStringProperty DMTFRequiredProperty() {
        return DMTFRequired;
    }

    public SimpleBooleanProperty CustomerRequiredProperty() {
        return CustomerRequired;
    }

    /**
     * Plain read of the DMTF flag text, for code that needs the value rather than the property.
     */
    public String getDMTFRequired() {
        return DMTFRequired.get();
    }

    /**
     * Writing through the property lets a bound check-box column and this row stay in step.
     */
    public void setCustomerRequired(boolean customerRequired) {
        CustomerRequired.set(customerRequired);
    }
}
