// Stand-in for the maker's licensing host, which can't be had: on this machine it refuses every
// licence call and records the impressions it gets.
package licensing.server;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class LicensingServer extends Dispatcher {

    private final MockWebServer server = new MockWebServer();
    private final List<String> impressions = new CopyOnWriteArrayList<>();
    private volatile boolean impressionsFailing;

    /** Starts on 127.0.0.1 and returns the base URL, e.g. {@code http://127.0.0.1:PORT/}. */
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** The bodies of the impressions received, in order. */
    public List<String> getImpressions() {
        return impressions;
    }

    /** While set, impression calls lose their connection, as on a network failure. */
    public void setImpressionsFailing(boolean failing) {
        impressionsFailing = failing;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath() == null ? "" : request.getPath();
        if (path.endsWith("/impression")) {
            if (impressionsFailing) {
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
            impressions.add(request.getBody().readUtf8());
            return new MockResponse().setResponseCode(200);
        }
        if (path.endsWith("/licensing")) {
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/json")
                    .setBody("{\"status\":\"denied\",\"message\":\"No licence is held for this key.\"}");
        }
        return new MockResponse().setResponseCode(404);
    }
}
