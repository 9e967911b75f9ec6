/*
 * Command-line entry point that fills static settings from the arguments, opens the JSON file,
 * connects to Cassandra and streams the file's lines into the table. The static fields are shared
 * state, so readArgs must run first because both the file reader and CassandraConnexion read them
 * when they are built. Only a missing file is caught here; a non-numeric port or a connection
 * failure escapes main.
 */
package fr.ixvitix.b3d;

import java.io.FileNotFoundException;

/**
 * Main class
 * parameters :
 * -host
 * -port
 * -keyspace
 * -columnFamily
 * -file
 */


public class JSonFile2Cassandra {
    public static String host = "192.168.99.101";
    public static String file = "InspectionsRestaurant.json";
    public static String keySpace = "Resto_NY";
    public static String columnFamily = "InspectionRestaurant";
    public static int port = 32783;

    public static void main(String[] args) {
        try {
            //read arguments
            readArgs(args);
            //read the JSon file
            JSonFileReader jfr= importJSon();
            // connexion to cassandra
            CassandraConnexion cc = connexion();
            // put JSon in Cassandra
            jfr.readJSon(cc);
            // close connexion
            cc.close();
        } catch (FileNotFoundException e) {
            // A missing file is reported here and the program ends without connecting, because the
            // file is opened before the connection.
            e.printStackTrace();
        }
    }

    //read arguments
    public static void readArgs(String[] args){
        int option=0; // 0 : nothing
                      // 1 : port
                      // 2 : host
                      // 3 : keyspace
                      // 4 : columnFamily 
                      // 5 : file 
        for (String arg : args){
            // A flag only records which setting the next argument fills; the value itself is
            // stored in the else branch below.
            if (arg.equals("-port")) option=1;
            else if (arg.equals("-host")) option=2;
            else if (arg.equals("-keyspace")) option=3;
            else if (arg.equals("-columnFamily")) option=4;
            else if (arg.equals("-file")) option=5;
            else if (arg.equals("-h") || arg.equals("-help") || arg.equals("--help")){
                System.out.println("USAGE : java -jar JSonFile2Cassandra [-host <host>] [-port <port>] [-keyspace <keyspace>] [-columnFamily <columnFamily>] [file]");
                System.out.println(new StringBuilder("\tdefault : java -jar JSonFile2Cassandra -host ").append(host)
                                                                    .append(" -port ").append(port)
                                                                    .append(" -keyspace ").append(keySpace)
                                                                    .append(" -columnFamily ").append(columnFamily)
                                                                    .append(" ").append(file).toString());
                System.exit(0);
            } else {
                // Any argument not consumed by -port, -host, -keyspace or -columnFamily becomes
                // the file path, so -file is optional. Option 5 is never reset, so a later bare
                // argument replaces the path again. Example: -port 9042 data.json sets port to
                // 9042, then file to data.json.
                if (option==1) {
                    // A non-numeric port throws NumberFormatException, which main does not catch.
                    port=new Integer(arg);
                    option=0;
                }
                else if (option==2) {
                    host=arg;
                    option=0;
                }
                else if (option==3) {
                    keySpace=arg;
                    option=0;
                }
                else if (option==4) {
                   columnFamily=arg;
                    option=0;
                }
                else
                    file=arg;
            }
        }
    }
    
    //initialise connexion
    public static CassandraConnexion connexion (){
        return new CassandraConnexion(host, port);
    }

    //read the JSon file
    public static JSonFileReader importJSon() throws FileNotFoundException{
        return new JSonFileReader(file);
    }

}
