/*
 * Row model for a table of DMTF schema bundles. CheckDSP8010 builds one per row of DMTF's schema
 * page, keeping the version, title, date, comments and bundle link as JavaFX string properties
 * that a table can observe.
 */
package TableDefinitions;

import javafx.beans.property.SimpleStringProperty;

public class DMTFSchemaVersionTableClass {
    
    public SimpleStringProperty Version;
    public SimpleStringProperty Title;
    public SimpleStringProperty PublishedDate;
    public SimpleStringProperty Comments;
    public SimpleStringProperty URL;
    
    public DMTFSchemaVersionTableClass(String version, String title, String publishedDate, String comments, String url) {
        Version = new SimpleStringProperty(version);
        Title = new SimpleStringProperty(title);
        PublishedDate = new SimpleStringProperty(publishedDate);
        Comments = new SimpleStringProperty(comments);
        URL = new SimpleStringProperty(url);
    }

    /**
     * Accessors named "...Property()" follow the JavaFX pattern by which table cell value
     * factories find a column's observable value.
     */
    public SimpleStringProperty VersionProperty() {
        return Version;
    }

    public SimpleStringProperty TitleProperty() {
        return Title;
    }

    public SimpleStringProperty PublishedDateProperty() {
        return PublishedDate;
    }

    public SimpleStringProperty CommentsProperty() {
        return Comments;
    }

    public SimpleStringProperty URLProperty() {
        return URL;
    }

    /**
     * Returns the plain link text; when the row comes from CheckDSP8010 this is an absolute
     * address.
     */
    public String getURL() {
        return URL.get();
    }
}
