/*
 * Checks how RedfishSchemaDBClass resolves cross-file $ref links in passes: a pass reads the
 * schemas that the current references name, links what it can and leaves the list holding only
 * references read in that pass. A reference whose file is absent stays null and is not retried. A
 * second ResolveReferences call is needed to follow a chain one file deeper.
 */
package RedfishSchemaDB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class RedfishSchemaDBClassTest {
    
    @Test
    void ResolveReferencesSkipsAFileThatCannotBeRead(@TempDir Path dir) throws Exception {
        // Volume points at two other files: a StoragePool schema that is never written to the
        // directory, and the Id definition in Resource.json.
        Files.writeString(dir.resolve("Volume.json"), "{\"$ref\": \"#/definitions/Volume\", \"definitions\": {\"Volume\": {\"properties\": {"
                + "\"Pool\": {\"$ref\": \"http://redfish.dmtf.org/schemas/swordfish/v1/StoragePool.json#/definitions/StoragePool\"},"
                + "\"Id\": {\"$ref\": \"http://redfish.dmtf.org/schemas/v1/Resource.json#/definitions/Id\"}}}}}");
        // The stub Resource schema is stored under the versioned name that Resource.json's Id
        // points to, so that resolving Volume's Id reaches a definition that is itself a further
        // reference.
        Files.copy(Path.of("stubs/dmtf/schemas/v1/Resource.json"), dir.resolve("Resource.v1_0_0.json"));
        Files.writeString(dir.resolve("Resource.json"), "{\"definitions\": {\"Id\": {\"$ref\": \"Resource.v1_0_0.json#/definitions/Id\"}}}");
        
        RedfishSchemaDBClass db = new RedfishSchemaDBClass();
        db.LocalDirectory = dir.toFile();
        var volume = db.ReadSchema("Volume");
        // The first pass reads Resource.json, links Volume's Id and queues Resource's own
        // reference to Resource.v1_0_0.
        db.ResolveReferences();
        
        assertNull(volume.RootDefinitionParam.properties.get(1).$ref.$refdefinition);
        assertSame(db.GetSchema("Resource").GetDefinition("Id"), volume.RootDefinitionParam.properties.get(0).$ref.$refdefinition);
        // The list now holds only what this pass read: Resource.json's reference, not yet resolved
        assertEquals(1, db.Import$refList.size());
        assertNull(db.Import$refList.get(0).$ref.$refdefinition);
        
        // The second pass reads Resource.v1_0_0 and links the queued reference, leaving nothing
        // pending.
        db.ResolveReferences();
        assertEquals("Resource.v1_0_0", db.GetSchema("Resource").GetDefinition("Id").$ref.$refdefinition.SchemaData.schemaName);
        assertEquals(0, db.Import$refList.size());
        // The three schemas are Volume, Resource and Resource.v1_0_0; the missing StoragePool file
        // adds no entry.
        assertEquals(3, db.RedfishSchemaList.size());
    }
}
