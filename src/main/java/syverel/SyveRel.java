/*
 * JavaFX entry point that loads the main window from MainFXML.fxml, sets its title and icon, and
 * keeps the stage in a static field for other code.
 */
package syverel;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class SyveRel extends Application {
    
    public static Stage MainStage;
    
    @Override
    public void start(Stage stage) throws Exception {
        
        MainStage = stage;
        // Resolved relative to this class's package; the icon below uses an absolute resource
        // path.
        Parent root = FXMLLoader.load(SyveRel.class.getResource("MainFXML.fxml"));
        
        stage.setScene(new Scene(root));
        stage.setTitle("DMTF Redfish Explorer");
        stage.getIcons().add(new Image(SyveRel.class.getResourceAsStream("/Resource/RedfishExplorerIcon.png")));
        // A load's update thread never returns: closing the main window ends the program
        stage.setOnHidden(event -> {
            Platform.exit();
            // Platform.exit stops only JavaFX; System.exit ends the remaining threads too.
            System.exit(0);
        });
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }
}
