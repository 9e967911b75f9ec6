// Starts the real Apache Cassandra (cassandra-all) in this JVM, then applies the statements of the
// schema file given as argument; run by stubs/cassandra, it is not part of the program.
import java.nio.file.Files;
import java.nio.file.Path;
import org.apache.cassandra.cql3.QueryProcessor;
import org.apache.cassandra.db.ConsistencyLevel;
import org.apache.cassandra.service.CassandraDaemon;

public class CassandraServer {
    public static void main(String[] args) throws Exception {
        new CassandraDaemon(true).activate();
        for (String statement : Files.readString(Path.of(args[0])).split(";")) {
            if (!statement.isBlank()) QueryProcessor.process(statement, ConsistencyLevel.ONE);
        }
        System.out.println("Cassandra ready on 127.0.0.1:9042");
    }
}
