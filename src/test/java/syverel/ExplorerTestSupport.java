/*
 * Test harness shared by the UI test classes. Start serves stubs/dmtf from a localhost HTTP
 * server, points RedfishSchemaDBClass.DMTFUrl at it and launches SyveRel on the JavaFX thread;
 * Start must run before any other helper, because the others read the static SyveRel.MainStage and
 * MainFXMLController state. OnFX runs work on the FX thread and blocks until it returns.
 * LoadFromDisk and WaitLoad start a load and poll DownloadInProgress until it clears. Lookup,
 * MenuItem, Child and Click find and drive controls the way a user would.
 */
package syverel;

import RedfishSchemaDB.RedfishSchemaDBClass;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

// Starts the program once for all tests, with the DMTF stand-in (stubs/dmtf) served on a free localhost port
public class ExplorerTestSupport {
    
    /**
     * A non-null Server marks the program as already started for this JVM.
     */
    public static HttpServer Server;
    public static String     StandInUrl;
    
    public static synchronized void Start() throws Exception {
        
        if (Server != null)
            return;
        
        // Port 0 lets the OS choose a free port; the real one is read back after start.
        Server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        Server.createContext("/", exchange -> {
            // The request path is resolved under stubs/dmtf, e.g. /schemas/DSP8010_2016.1.zip maps
            // to stubs/dmtf/schemas/DSP8010_2016.1.zip.
            Path file = Path.of("stubs/dmtf", exchange.getRequestURI().getPath());
            if (Files.isDirectory(file))
                file = file.resolve("index.html");
            if (Files.isRegularFile(file)) {
                byte[] body = Files.readAllBytes(file);
                exchange.getResponseHeaders().add("Content-Type", file.toString().endsWith(".html") ? "text/html" : "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            else
                exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        Server.start();
        StandInUrl = "http://localhost:" + Server.getAddress().getPort();
        // The URL is replaced before the program starts, so every online fetch reaches the local
        // server.
        RedfishSchemaDBClass.DMTFUrl = StandInUrl;
        
        CountDownLatch started = new CountDownLatch(1);
        Platform.startup(() -> {
            try {
                new SyveRel().start(new Stage());
            } catch (Exception ex) {
                // Runnable cannot throw checked exceptions, so a failing start is rethrown
                // unchecked; countDown is then never reached and the wait below runs its full 60
                // seconds.
                throw new RuntimeException(ex);
            }
            started.countDown();
        });
        // The await result is ignored, so a slow start lets the tests continue regardless.
        started.await(60, TimeUnit.SECONDS);
    }
    
    /**
     * The task is queued on the FX thread and the caller blocks for up to 60 seconds. An exception
     * in the task surfaces as ExecutionException and a timeout as TimeoutException.
     */
    public static <T> T OnFX(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        Platform.runLater(future);
        return future.get(60, TimeUnit.SECONDS);
    }
    
    @SuppressWarnings("unchecked")
    public static <T> T Lookup(String id) {
        // A CSS id lookup with an unchecked cast; a wrong type fails at the caller's assignment.
        return (T) SyveRel.MainStage.getScene().lookup("#" + id);
    }
    
    public static MenuItem MenuItem(String text) {
        MenuBar menuBar = (MenuBar) SyveRel.MainStage.getScene().lookup(".menu-bar");
        // Only the direct items of each top-level menu are searched, and get() throws if no item
        // has that text.
        return menuBar.getMenus().stream().flatMap(menu -> menu.getItems().stream()).filter(item -> text.equals(item.getText())).findFirst().get();
    }
    
    // A copy of the stand-in's schema files in a DSP8010 bundle layout: <dir>/DSP8010_2016.3/json-schema
    public static File BundleFolder(File dir) throws IOException {
        // The DSP8010_ prefix lets LoadFromDisk take "2016.3" as the bundle version.
        File bundle = new File(dir, "DSP8010_2016.3");
        File jsonSchema = new File(bundle, "json-schema");
        jsonSchema.mkdirs();
        for (File file : new File("stubs/dmtf/schemas/v1").listFiles())
            Files.copy(file.toPath(), new File(jsonSchema, file.getName()).toPath());
        return bundle;
    }
    
    // Starts a disk load as the File > Load Redfish Schema from Disk handler does once its folder is chosen
    public static RedfishSchemaBuildClass LoadFromDisk(File localDirectory) throws Exception {
        return WaitLoad(OnFX(() -> {
            // The flag is set before the threads start, so WaitLoad cannot see it clear before the
            // load has begun.
            MainFXMLController.DownloadInProgress = true;
            MainFXMLController.CurrentSchemaBuild = new RedfishSchemaBuildClass("Disk", localDirectory);
            MainFXMLController.RedfishSchemaDB = MainFXMLController.CurrentSchemaBuild.RedfishSchemaDB;
            MainFXMLController.CurrentSchemaBuild.LoadSchemaFromDisk = true;
            // For a bundle folder the version comes from the name and the schemas from its
            // json-schema subfolder, e.g. DSP8010_2016.3 gives "2016.3" and
            // DSP8010_2016.3/json-schema.
            if (localDirectory.getName().startsWith("DSP8010")) {
                MainFXMLController.CurrentSchemaBuild.SchemaBundleVersion = localDirectory.getName().replace("DSP8010_", "");
                MainFXMLController.CurrentSchemaBuild.LocalDirectory = new File(localDirectory, "json-schema");
            }
            MainFXMLController.CurrentSchemaBuild.processThread.start();
            MainFXMLController.CurrentSchemaBuild.updateThread.start();
            return MainFXMLController.CurrentSchemaBuild;
        }));
    }
    
    public static RedfishSchemaBuildClass WaitLoad(RedfishSchemaBuildClass build) throws Exception {
        // Polls for at most 600 × 100 ms = 60 seconds; a load still running then is not reported
        // as a failure.
        for (int wait = 0; wait < 600 && MainFXMLController.DownloadInProgress; wait++)
            Thread.sleep(100);
        // An empty FX task drains updates that the load threads queued before the flag cleared, so
        // assertions see the final tree and status text.
        OnFX(() -> null);
        return build;
    }
    
    public static TreeItem<String> Child(TreeItem<String> item, String value) {
        // Throws NoSuchElementException when no child has exactly that label.
        return item.getChildren().stream().filter(child -> child.getValue().equals(value)).findFirst().get();
    }
    
    // Selects a schema tree item and clicks the tree, as a user does
    public static void Click(TreeItem<String> item) throws Exception {
        OnFX(() -> {
            // Expanding every ancestor gives the item a visible row, so the selection model can
            // select it.
            for (TreeItem<String> parent = item.getParent(); parent != null; parent = parent.getParent())
                parent.setExpanded(true);
            MainFXMLController.sSchemaTreeViewId.getSelectionModel().select(item);
            // The selection is set before the synthetic primary single click is fired on the tree.
            MainFXMLController.sSchemaTreeViewId.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, true, false, false, null));
            return null;
        });
    }
}
