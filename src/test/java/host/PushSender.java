package host;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The script line {@code push TEXT}: someone outside the device sends a push message through the
 * push server (the stand-in's push/send), to every client it knows, or to one client id.
 */
public class PushSender {

    /** Sends the message to the client id, or to every client if it is null; returns to how many. */
    public static int send(String clientId, String text) throws Exception {
        String base = System.getProperty("duoduo.server");
        HttpURLConnection http = (HttpURLConnection) new URL(base + (base.endsWith("/") ? "" : "/") + "push/send").openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("text=" + URLEncoder.encode(text, "UTF-8") + (clientId == null ? "" : "&cid=" + clientId))
                    .getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream(); Scanner answer = new Scanner(in, "UTF-8")) {
            String sent = answer.useDelimiter("\\A").next();
            System.out.println("  push server: " + sent);
            return Integer.parseInt(sent.replaceAll("\\D", ""));
        }
    }
}
