/*
 * Wraps one Cassandra driver cluster and session, bound to the keyspace and table named in
 * JSonFile2Cassandra, and turns each JSON text into a CQL INSERT ... JSON statement. The
 * constructor opens the connection, insertJSon may then be called any number of times, and close
 * releases both the session and the cluster.
 */
package fr.ixvitix.b3d;

import com.datastax.driver.core.Cluster;
import com.datastax.driver.core.ResultSet;
import com.datastax.driver.core.Session;

/**
 * The only class with a Datastax Cassandra connection
 *
 */
public class CassandraConnexion {
    private Cluster cluster;
    private Session session;
    /**
     * The prefix is fixed at construction, so the table name must be set before the object is
     * built; later changes to columnFamily are not seen here.
     */
    private String insertQuery;

    /**
     * ---------------------------------------------------------------------
     * CONSTRUCTEUR
     * ---------------------------------------------------------------------
     */

    public CassandraConnexion (String host, int port){
        // base of the insert query
        insertQuery = new StringBuilder("INSERT INTO ").append(JSonFile2Cassandra.columnFamily)
                                                        .append(" JSON '").toString();
        // connexion initialization
        cluster = Cluster.builder().withPort(port).addContactPoint(host).build();
        try {
            session = cluster.connect(JSonFile2Cassandra.keySpace);
        } catch (RuntimeException e) {
            // an unknown keyspace must not leave the driver threads running
            cluster.close();
            throw e;
        }
    }

    /**
     * ---------------------------------------------------------------------
     * METHODES
     * ---------------------------------------------------------------------
     */

    //insert a json
    public boolean insertJSon (String json){
        if (json.equals("")) return false;
        StringBuffer query = new StringBuffer(insertQuery);
        // Doubling each single quote escapes it inside the CQL string literal, for example
        // {"n":"O'Neil"} becomes INSERT INTO InspectionRestaurant JSON '{"n":"O''Neil"}';.
        query.append(json.replaceAll("\'","\'\'")).append("\';");
        ResultSet rs = session.execute(query.toString());
        if (rs.wasApplied()) return true;
        else return false;
    }

    // close the connexion
    public boolean close (){
        session.close();
        cluster.close();
        return  true;
    }
}
