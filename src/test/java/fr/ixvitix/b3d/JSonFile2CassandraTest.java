package fr.ixvitix.b3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.Row;
import com.datastax.driver.core.Session;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * The jobs of JSonFile2Cassandra, against the Cassandra that stubs/cassandra starts on 127.0.0.1:9042
 */
public class JSonFile2CassandraTest {

    // every good line lands, a bad one is reported and the import goes on
    @Test
    public void importInsertsEachLineAndGoesOnPastABadOne() throws Exception {
        File file = File.createTempFile("inspections", ".json");
        // The second line has no name and a text score, so only rows 1 and 3 are expected to land.
        Files.write(file.toPath(), Arrays.asList(
                "{\"idRestaurant\": 1, \"inspectionDate\": \"2014-09-06\", \"name\": \"Joe's Deli\", \"score\": 12}",
                "{\"idRestaurant\": 2, \"inspectionDate\": \"2015-01-02\", \"score\": \"bad\"}",
                "{\"idRestaurant\": 3, \"inspectionDate\": \"2016-03-04\", \"name\": \"Sushi Bar\", \"score\": 7}"));
        try (Cluster cluster = Cluster.builder().addContactPoint("127.0.0.1").withPort(9042).build();
             Session session = cluster.connect("Resto_NY")) {
            // Emptying the table first means the map below holds only this run's rows, so the
            // exact equality still holds on reruns.
            session.execute("TRUNCATE InspectionRestaurant");
            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            // The count message from main is searched in this buffer, and the finally restores the
            // console even if main throws.
            System.setOut(new PrintStream(printed, true));
            try {
                JSonFile2Cassandra.main(new String[]{"-host", "127.0.0.1", "-port", "9042", "-keyspace", "Resto_NY",
                        "-columnFamily", "InspectionRestaurant", "-file", file.getPath()});
            } finally {
                System.setOut(out);
            }
            assertTrue(printed.toString().contains("Number of JSon inserted: 2"));
            Map<Integer, String> rows = new HashMap<>();
            for (Row row : session.execute("SELECT idRestaurant, name, score FROM InspectionRestaurant"))
                rows.put(row.getInt("idRestaurant"), row.getString("name") + " " + row.getInt("score"));
            // Exact map equality also proves that no row with id 2 was written.
            assertEquals(Map.of(1, "Joe's Deli 12", 3, "Sushi Bar 7"), rows);
        }
    }

    // -help prints the usage and the defaults, then ends with 0
    @Test
    public void helpPrintsUsageAndDefaults() throws Exception {
        Process help = run("-help");
        String printed = new String(help.getInputStream().readAllBytes());
        // exitValue does not throw here because run returns only after the process has ended.
        assertEquals(0, help.exitValue());
        assertTrue(printed.contains("USAGE : java -jar JSonFile2Cassandra [-host <host>] [-port <port>]"));
        // The help text is expected to show a sample command line with the default values.
        assertTrue(printed.contains("-port 32783 -keyspace Resto_NY -columnFamily InspectionRestaurant InspectionsRestaurant.json"));
    }

    // each option sets its value; the file is taken after -file and bare, as the usage shows
    @Test
    public void readArgsSetsEachOptionAndTheFile() {
        JSonFile2Cassandra.readArgs(new String[]{"-host", "h", "-port", "1234", "-keyspace", "k", "-columnFamily", "c", "-file", "a.json"});
        assertEquals("h", JSonFile2Cassandra.host);
        assertEquals(1234, JSonFile2Cassandra.port);
        assertEquals("k", JSonFile2Cassandra.keySpace);
        assertEquals("c", JSonFile2Cassandra.columnFamily);
        assertEquals("a.json", JSonFile2Cassandra.file);
        // With no option in front, the lone argument is taken as the file.
        JSonFile2Cassandra.readArgs(new String[]{"b.json"});
        assertEquals("b.json", JSonFile2Cassandra.file);
    }

    // a missing file is reported and ends the program before anything connects; an unknown keyspace ends it too
    @Test
    public void missingFileOrKeyspaceEndsTheProgram() throws Exception {
        Process missing = run("-host", "127.0.0.1", "-port", "9042", "-file", "target/nothere.json");
        assertTrue(new String(missing.getInputStream().readAllBytes()).contains("java.io.FileNotFoundException"));
        // pom.xml exists, so the file check passes and the run gets as far as the keyspace, whose
        // absence is expected in the output.
        Process unknown = run("-host", "127.0.0.1", "-port", "9042", "-keyspace", "nokeyspace", "-file", "pom.xml");
        assertTrue(new String(unknown.getInputStream().readAllBytes()).contains("Keyspace 'nokeyspace' does not exist"));
    }

    // the main class in a child JVM on the test classpath, which must end within a bounded wait
    private static Process run(String... args) throws Exception {
        // The child uses this JVM's java binary and classpath, so it loads the same compiled
        // classes.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"), JSonFile2Cassandra.class.getName()));
        command.addAll(Arrays.asList(args));
        // Merging stderr into stdout puts exception text in the one stream that the tests read.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // A run that hangs past 30 seconds is killed, and the test fails instead of blocking.
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            fail("the program did not end");
        }
        return process;
    }
}
