package host;

import com.cyralin.stubserver.StubServer;

/**
 * The script line {@code push TEXT}: someone outside the device sends a push message through the
 * push server (the stand-in's push/send), to every client it knows, or to one client id. The sender
 * is not the phone: the message reaches the push server while the phone is offline too.
 */
public class PushSender {

    /** Sends the message to the client id, or to every client if it is null; returns to how many. */
    public static int send(String clientId, String text) {
        String sent = StubServer.push(clientId, text);
        System.out.println("  push server: " + sent);
        return Integer.parseInt(sent.replaceAll("\\D", ""));
    }
}
