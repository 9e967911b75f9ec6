/*
 * Reads a file opened at construction line by line, treating each line as one JSON document and
 * handing it to CassandraConnexion.insertJSon, so the input must hold one complete object per
 * line.
 */
package fr.ixvitix.b3d;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * The only class which knows the JSon file
 *
 */
public class JSonFileReader {
    private BufferedReader reader;

    /**
     * ---------------------------------------------------------------------
     * CONSTRUCTEUR
     * ---------------------------------------------------------------------
     */
    public JSonFileReader(String file) throws FileNotFoundException{
        this.reader = new BufferedReader(new FileReader(file));
    }

    /**
     * ---------------------------------------------------------------------
     * METHODES
     * ---------------------------------------------------------------------
     */

    //read the json file and insert each line in Cassandra
    public void readJSon(CassandraConnexion cc){
        int number = 0;
        try {
            String jSon;
            while ((jSon = reader.readLine()) != null) {
                // Errors on one line are printed and skipped, so a bad record does not stop the
                // remaining lines.
                try {
                    // Only lines whose insert returns true are counted; empty lines return false
                    // and are not counted.
                    if (cc.insertJSon(jSon)){
                        number++;
                        // Progress prints at 5000, 10000 and so on; the final total is printed
                        // once after the loop.
                        if (number % 5000 == 0) System.out.println(new StringBuilder("Number of JSon inserted: ").append(number).toString());
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            // close the file
            System.out.println(new StringBuilder("Number of JSon inserted: ").append(number).toString());
            reader.close();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
