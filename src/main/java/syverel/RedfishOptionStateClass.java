/*
 * Node of a tree of named options, each with a description, details and a list of child options.
 */
package syverel;

import java.util.ArrayList;
import java.util.List;

public class RedfishOptionStateClass {
    
    public String Name;
    public String Description;
    public String Details;
    public List<RedfishOptionStateClass> OptionList;
    
    public RedfishOptionStateClass(String name, String description, String details) {
        Name        = name;
        Description = description;
        Details     = details;
        // Starts empty; children are added by callers.
        OptionList  = new ArrayList<>();
    }
}
