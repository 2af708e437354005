/*
 * Stand-in for the app's server, which can't be had. It answers the app's POST /<api> calls on
 * 127.0.0.1 from the data in stubs/data/server.json, filtering and paging by the values each
 * request sends, and issues sign-in tokens signed with the private key in stubs/data/.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * A small HTTP server on the loopback address that serves the data file's homepage data and
 * signs verify answers.
 */
public class StandInServer {
    private final HttpServer server;
    private final JSONObject data;
    private final PrivateKey signingKey;

    private StandInServer(HttpServer server, JSONObject data, PrivateKey signingKey) {
        this.server = server;
        this.data = data;
        this.signingKey = signingKey;
    }

    /**
     * Reads server.json and signing_key.pem from dataDir and starts serving on 127.0.0.1:port
     * (0 picks a free port).
     */
    public static StandInServer start(File dataDir, int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(new File(dataDir, "server.json").toPath()),
                StandardCharsets.UTF_8));
        String pem = new String(Files.readAllBytes(new File(dataDir, "signing_key.pem").toPath()), StandardCharsets.US_ASCII);
        PrivateKey key;
        try {
            byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
            key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final StandInServer standIn = new StandInServer(http, data, key);
        http.createContext("/", standIn::handle);
        http.start();
        return standIn;
    }

    /** The address to put in ServerConfig.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring(1);
        JSONObject request;
        try {
            request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] body = answer(api, request).toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Computes the answer of one api from the request's values. */
    private JSONObject answer(String api, JSONObject req) {
        JSONObject result = new JSONObject();
        result.put("code", "0000");
        switch (api) {
            case "location_qry":
                result.put("locations", select("locations", "location_type", req.getString("location_type")));
                break;
            case "banners_qry":
                result.put("banners", select("banners", "group", req.getString("name")));
                break;
            case "works_qry":
                result.put("works", select("works", "works_type", req.getString("works_type")));
                break;
            case "works_qry_by_prog": {
                List<Object> works = select("works", "prog_id", req.getString("prog_id"));
                if (req.getBooleanValue("recommend_only")) {
                    works.removeIf(w -> !((JSONObject) w).getBooleanValue("recommended"));
                }
                if (req.getBooleanValue("newest_first")) {
                    works.sort(Comparator.comparingLong((Object w) -> ((JSONObject) w).getLongValue("works_id")).reversed());
                }
                result.put("works", page(works, req));
                break;
            }
            case "video_templates_qry":
                result.put("videoTemplates", select("video_templates", "template_type", req.getString("template_type")));
                break;
            case "video_template_qry_by_prog": {
                List<Object> templates = select("video_templates", "prog_id", req.getString("prog_id"));
                templates.removeIf(t -> !((JSONObject) t).getString("template_type").equals(req.getString("template_type")));
                result.put("templates", page(templates, req));
                break;
            }
            case "speakers_qry_by_prog":
                result.put("speakers", select("speakers", "prog_id", req.getString("prog_id")));
                break;
            case "category_qry_by_prog":
                result.put("categories", select("categories", "prog_id", req.getString("prog_id")));
                break;
            case "app_base_config":
                result.putAll(data.getJSONObject("app_base_config"));
                break;
            case "verify":
                return verify(req);
            default:
                result.put("code", "9999");
                result.put("desc", "unknown api: " + api);
                break;
        }
        return result;
    }

    /** The entries of the data file's list whose key equals value (compared as text). */
    private List<Object> select(String list, String key, String value) {
        List<Object> found = new ArrayList<>();
        for (Object item : data.getJSONArray(list)) {
            if (((JSONObject) item).getString(key).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The part of items from the request's start offset, at most size entries. */
    private static List<Object> page(List<Object> items, JSONObject req) {
        int from = Math.min(req.getIntValue("start"), items.size());
        int to = Math.min(from + req.getIntValue("size"), items.size());
        return new JSONArray(items.subList(from, to));
    }

    /**
     * Issues a token and authData to every request that carries a nonce, and signs
     * nonce + token + authData (SHA256withRSA) so the app can check the answer.
     */
    private JSONObject verify(JSONObject req) {
        JSONObject result = new JSONObject();
        String nonce = req.getString("nonce");
        if (nonce == null || nonce.isEmpty()) {
            result.put("code", "1001");
            result.put("desc", "nonce missing");
            return result;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String authData = req.getString("client_id") + ":" + System.currentTimeMillis() / 1000;
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(signingKey);
            signer.update((nonce + token + authData).getBytes(StandardCharsets.UTF_8));
            result.put("signature", Base64.getEncoder().encodeToString(signer.sign()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        result.put("code", "0000");
        result.put("token", token);
        result.put("authData", authData);
        return result;
    }
}
