// Stand-in for the call centre, which writes its orders into TICKETS_CALLCENTER of the caisse's
// database: it inserts the orders of its command line, five arguments each (number, customer, phone,
// address, total), CREATED and NOTIFIED keeping their defaults, then prints the orders not yet
// notified. The database is the caisse's (db.URL of <user.home>/dorreria-properties/dorreria.properties,
// else the database beside it), created by the caisse's first start. Embedded Derby opens in one
// program at a time: run this while the caisse is stopped.
// Run: java -cp "$CP" stubs/CallCentre.java 1001 "Jean Dupont" 0601020304 "3 rue des Lilas" 24.50
import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

public class CallCentre {

    public static void main(String[] args) throws Exception {
        File folder = new File(System.getProperty("user.home"), "dorreria-properties");
        Properties settings = new Properties();
        File file = new File(folder, "dorreria.properties");
        if (file.exists()) {
            try (FileReader in = new FileReader(file, StandardCharsets.UTF_8)) {
                settings.load(in);
            }
        }
        String url = settings.getProperty("db.URL", "jdbc:derby:" + new File(folder, "database").getPath());
        try (Connection c = DriverManager.getConnection(url)) {
            try (PreparedStatement insert = c.prepareStatement(
                    "INSERT INTO TICKETS_CALLCENTER (NUM_ORDER, CUSTOMER, PHONE, ADDRESS, TOTAL) VALUES (?, ?, ?, ?, ?)")) {
                for (int i = 0; i + 4 < args.length; i += 5) {
                    insert.setInt(1, Integer.parseInt(args[i]));
                    insert.setString(2, args[i + 1]);
                    insert.setString(3, args[i + 2]);
                    insert.setString(4, args[i + 3]);
                    insert.setDouble(5, Double.parseDouble(args[i + 4]));
                    insert.executeUpdate();
                }
            }
            try (ResultSet rs = c.createStatement().executeQuery(
                    "SELECT NUM_ORDER, CREATED, CUSTOMER, PHONE, ADDRESS, TOTAL FROM TICKETS_CALLCENTER WHERE NOTIFIED = FALSE ORDER BY CREATED")) {
                System.out.println("Commandes non notifiées :");
                while (rs.next()) {
                    System.out.println(rs.getInt(1) + "  " + rs.getTimestamp(2) + "  " + rs.getString(3) + "  "
                            + rs.getString(4) + "  " + rs.getString(5) + "  " + rs.getDouble(6) + " €");
                }
            }
        }
    }
}
