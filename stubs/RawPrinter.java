// Stand-in for a raw network printer (ESC/POS over TCP), such as printer.ticket or printer.label
// point at: it listens on a port and prints on its standard output what each connection sends, the
// text as the printer's code page (PC858) and the control bytes readably, as <ESC>, <GS>, <0x19>.
// Run: java stubs/RawPrinter.java 9100
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

public class RawPrinter {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("Imprimante en écoute sur le port " + port);
            while (true) {
                try (Socket socket = server.accept(); InputStream in = socket.getInputStream()) {
                    System.out.println("----- " + socket.getInetAddress().getHostAddress() + " -----");
                    System.out.println(readable(in.readAllBytes()));
                    System.out.flush();
                }
            }
        }
    }

    static String readable(byte[] data) {
        StringBuilder out = new StringBuilder();
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        for (byte b : data) {
            int c = b & 0xFF;
            if (c >= 0x20 || c == '\n') {
                text.write(c);
                continue;
            }
            out.append(new String(text.toByteArray(), Charset.forName("IBM00858")));
            text.reset();
            out.append(c == 0x1B ? "<ESC>" : c == 0x1D ? "<GS>" : String.format("<0x%02X>", c));
        }
        return out.append(new String(text.toByteArray(), Charset.forName("IBM00858"))).toString();
    }
}
