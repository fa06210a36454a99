/*
 * Row model pairing a URI field with its URL and an "interested" flag. The flag is a boolean
 * property that a table can bind to and setInterested can change.
 */
package TableDefinitions;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;

public class URIFieldValueTableClass {
    
    public SimpleStringProperty URIField;
    public SimpleStringProperty URL;
    public SimpleBooleanProperty Interested;
    
    public URIFieldValueTableClass(String uriField, String url, boolean interested) {
        URIField = new SimpleStringProperty(uriField);
        URL = new SimpleStringProperty(url);
        Interested = new SimpleBooleanProperty(interested);
    }

    public SimpleStringProperty URIFieldProperty() {
        return URIField;
    }

    public SimpleStringProperty URLProperty() {
        return URL;
    }

    public SimpleBooleanProperty InterestedProperty() {
        return Interested;
    }

    public void setInterested(boolean interested) {
        Interested.set(interested);
    }
}
