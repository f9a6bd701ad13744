/* Stand-in for the DH ad server (remote service, not reachable in tests): hands out the given campaigns in rotation. */
package com.dh.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AdServer {
    private final int port;
    private final List<JsonObject> campaigns = new ArrayList<>();
    private int next;
    private HttpServer server;

    /** Each campaign is a JSON object string, e.g. {"adChannel":"vungle","adType":1,...}. */
    public AdServer(int port, List<String> campaigns) {
        this.port = port;
        for (String c : campaigns) {
            this.campaigns.add(JsonParser.parseString(c).getAsJsonObject());
        }
    }

    public void start() throws IOException {
        server = StandinHttp.start(port, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                StandinHttp.reply("ad", ex, 200, nextCampaign());
            }
        });
    }

    private synchronized JsonObject nextCampaign() {
        if (campaigns.isEmpty()) {
            return StandinHttp.refuse("no ad");
        }
        JsonObject c = campaigns.get(next++ % campaigns.size());
        return StandinHttp.ok(c.deepCopy());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
