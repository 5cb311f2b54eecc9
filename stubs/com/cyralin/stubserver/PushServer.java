// Stand-in for the Getui push server. A client registers (push/register, with the client id it was
// given before, if any) and is given its client id; it then waits for its messages (push/pull, held
// until a message comes or 20 s pass). A user sends a message with push/send: text, and cid for one
// client (else every client); a message waits in the client's queue until a pull of the client's
// live connection takes it: when the phone's connections drop, the waiting pulls end and leave the
// queue as it was. What it issues and delivers appears in its log.
package com.cyralin.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PushServer {

    private static final long PULL_WAIT_MS = 20_000;

    /** Messages not yet delivered, by client id. */
    private final Map<String, List<String>> queues = new HashMap<>();
    /** Counts the drops of the phone's connections; a pull waits only while it is the same. */
    private int connections;

    StubServer.Response handle(StubServer.Request request) {
        switch (request.path) {
            case "/push/register":
                return StubServer.Response.json(register(request.param("cid")));
            case "/push/pull":
                return StubServer.Response.json(pull(request.param("cid")));
            case "/push/send":
                return StubServer.Response.json(send(request.param("cid"), request.param("text")));
        }
        return null;
    }

    private synchronized Map<String, String> register(String cid) {
        if (cid == null || cid.isEmpty()) {
            cid = UUID.randomUUID().toString().replace("-", "");
        }
        if (!queues.containsKey(cid)) {
            queues.put(cid, new ArrayList<>());
            System.out.println("push: client id " + cid);
        }
        Map<String, String> body = new HashMap<>();
        body.put("cid", cid);
        return body;
    }

    private synchronized List<String> pull(String cid) {
        List<String> queue = queues.get(cid);
        if (queue == null) {
            throw new IllegalArgumentException("unknown client id " + cid);
        }
        int connection = connections;
        long end = System.currentTimeMillis() + PULL_WAIT_MS;
        long left;
        while (queue.isEmpty() && connection == connections && (left = end - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                break;
            }
        }
        if (connection != connections) {
            // its connection is gone: the messages wait for the client's next pull
            return new ArrayList<>();
        }
        List<String> messages = new ArrayList<>(queue);
        queue.clear();
        return messages;
    }

    /** The phone's connections dropped: the pulls waiting on them end and take nothing. */
    synchronized void dropConnections() {
        connections++;
        notifyAll();
    }

    synchronized Map<String, Integer> send(String cid, String text) {
        int sent = 0;
        for (Map.Entry<String, List<String>> client : queues.entrySet()) {
            if (cid == null || cid.equals(client.getKey())) {
                client.getValue().add(text == null ? "" : text);
                System.out.println("push: to " + client.getKey() + ": " + text);
                sent++;
            }
        }
        notifyAll();
        Map<String, Integer> body = new HashMap<>();
        body.put("sent", sent);
        return body;
    }
}
