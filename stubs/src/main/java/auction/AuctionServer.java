// Plain stand-in for the Mi ads server-to-server auction (colbidding) that XmAdapter posts to,
// written for this project: a loopback HTTP server that bids fixed prices and records notices.
package auction;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AuctionServer {

    private static final String AUCTION_PATH = "/colbidding/auction";
    private static final String NOTICE_PATH = "/notice/";

    private final Map<String, Integer> priceCentsByTagId;
    private final HttpServer server;
    private final String base;
    private final List<String> notices = new CopyOnWriteArrayList<>();
    private final AtomicInteger bidRequests = new AtomicInteger();

    private AuctionServer(Map<String, Integer> priceCentsByTagId) throws IOException {
        this.priceCentsByTagId = new HashMap<>(priceCentsByTagId);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext(AUCTION_PATH, this::handleAuction);
        server.createContext(NOTICE_PATH, this::handleNotice);
    }

    /** Starts a server on a free loopback port that bids the given price (cents) for each tag id. */
    public static AuctionServer start(Map<String, Integer> priceCentsByTagId) throws IOException {
        AuctionServer auctionServer = new AuctionServer(priceCentsByTagId);
        auctionServer.server.start();
        return auctionServer;
    }

    public String auctionUrl() {
        return base + AUCTION_PATH;
    }

    /** The win/loss notices received so far, each as "path?query". */
    public List<String> notices() {
        return new ArrayList<>(notices);
    }

    public int bidRequests() {
        return bidRequests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handleAuction(HttpExchange exchange) throws IOException {
        try {
            int bidNumber = bidRequests.incrementAndGet();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String answer;
            try {
                String tagId = new JSONObject(body).getJSONObject("clientInfo")
                        .getJSONArray("impRequests").getJSONObject(0).getString("tagId");
                answer = answerFor(tagId, bidNumber);
            } catch (JSONException e) {
                answer = new JSONObject().put("code", 400).put("msg", "bad request").toString();
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private String answerFor(String tagId, int bidNumber) throws JSONException {
        JSONArray bids = new JSONArray();
        Integer priceCents = priceCentsByTagId.get(tagId);
        if (priceCents != null) {
            JSONObject payload = new JSONObject()
                    .put("bidId", bidNumber)
                    .put("tagId", tagId)
                    .put("title", "Ad " + tagId)
                    .put("body", "Body of ad " + tagId)
                    .put("brand", "Brand " + tagId)
                    .put("cta", "Install");
            String tag = URLEncoder.encode(tagId, StandardCharsets.UTF_8);
            bids.put(new JSONObject()
                    .put("price", priceCents.intValue())
                    .put("payLoad", payload.toString())
                    .put("nurl", base + NOTICE_PATH + "win?tag=" + tag
                            + "&price=${AUCTION_PRICE}&cost=${AUCTION_BID_TO_WIN}")
                    .put("lurl", base + NOTICE_PATH + "loss?tag=" + tag
                            + "&code=${AUCTION_LOSS}&price=${AUCTION_PRICE}"));
        }
        return new JSONObject().put("code", 0).put("bids", bids).toString();
    }

    private void handleNotice(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            notices.add(query == null ? path : path + "?" + query);
            exchange.sendResponseHeaders(200, -1);
        } finally {
            exchange.close();
        }
    }
}
