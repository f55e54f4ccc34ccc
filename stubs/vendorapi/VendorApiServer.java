// Stand-in for the vendor's mobile API (https://api.vendor.example/v1/), the file server behind
// the payload's FileServerUrl, the partner sign-in server's connect/userinfo endpoint and the
// payment (billing) service behind braintreetransaction, none of which can be had. It serves the
// paths the app's requests (app.brimevio.request) call, on 127.0.0.1 only, with plain JDK HTTP.
// Clients, users and files come from plain files in stubs/vendorapi/data (system property
// vendorapi.data); devices, roles, logins and reports are kept in memory. Payments are declined
// unless a test calls setPaymentsApproved(true).
package vendorapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * No card is ever charged, and no sign-in token is ever issued, expires or is revoked. Apart from
 * start, stop and the URL getters, the public methods let a test steer billing and read back what
 * was received, including the private payment key. None of these exist in the vendor's HTTP API.
 */
public class VendorApiServer {

    /** A device as the server keeps it: its JSON, its partner client and its signed-in user. */
    private static class DeviceRecord {
        final JsonObject json = new JsonObject();
        final int clientId;
        String userProfileId;

        DeviceRecord(int clientId) {
            this.clientId = clientId;
        }
    }

    /** Ends a request with an HTTP error status. */
    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final Map<String, String> CONTENT_TYPES = Map.of("png", "image/png", "zip", "application/zip",
            "html", "text/html; charset=utf-8", "css", "text/css; charset=utf-8", "js", "application/javascript; charset=utf-8");

    private final HttpServer http;
    private final ExecutorService executor;
    private final File dataDir;
    private final File filesDir;
    private final List<JsonObject> clients = new ArrayList<>();
    private final JsonArray users;
    private final Map<UUID, DeviceRecord> devices = new ConcurrentHashMap<>();
    private final List<JsonObject> locationEvents = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> positionReports = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> notificationOpens = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> logins = Collections.synchronizedList(new ArrayList<>());
    private final List<JsonObject> paymentsReceived = Collections.synchronizedList(new ArrayList<>());
    private final KeyPair paymentKeys;
    private final SecureRandom random = new SecureRandom();
    private volatile boolean paymentsApproved;

    private VendorApiServer(int port) throws IOException {
        dataDir = new File(System.getProperty("vendorapi.data", "stubs/vendorapi/data"));
        filesDir = new File(dataDir, "files");
        File[] clientFiles = new File(dataDir, "clients").listFiles((dir, name) -> name.endsWith(".json"));
        if (clientFiles == null) {
            throw new IOException("No client data in " + dataDir.getAbsolutePath());
        }
        for (File f : clientFiles) {
            clients.add(readJson(f).getAsJsonObject());
        }
        users = readJson(new File(dataDir, "users.json")).getAsJsonArray();
        try {
            String b64 = new String(Files.readAllBytes(new File(dataDir, "payment-key.pkcs8.b64").toPath()), StandardCharsets.US_ASCII);
            KeyFactory rsa = KeyFactory.getInstance("RSA");
            RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(b64)));
            paymentKeys = new KeyPair(rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent())), key);
        } catch (GeneralSecurityException e) {
            throw new IOException("Bad payment key", e);
        }

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "vendorapi");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    //region Public API

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static VendorApiServer start(int port) {
        try {
            return new VendorApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Could not start the vendor API stand-in", e);
        }
    }

    public String apiBase() {
        return root() + "/v1/";
    }

    public String userInfoUrl() {
        return root() + "/connect/userinfo";
    }

    /** The FileServerUrl the payloads carry. */
    public String fileServerUrl() {
        return root() + "/files/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Billing: every transaction is declined until a test's own call approves them. */
    public void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    /** A copy of the stored device, or null. */
    public synchronized JsonObject device(String brimevioUniqueId) {
        DeviceRecord rec = devices.get(UUID.fromString(brimevioUniqueId));
        return rec == null ? null : rec.json.deepCopy();
    }

    public synchronized List<JsonObject> devices() {
        return devices.values().stream().map(r -> r.json.deepCopy()).collect(Collectors.toList());
    }

    /** Region events: essenzaUniqueId, geoFenceId, isEntering or isExiting, as received. */
    public List<JsonObject> locationEvents() {
        return copy(locationEvents);
    }

    /** Position reports: the LocationUpdate bodies (brimevioUniqueId, lat, lng). */
    public List<JsonObject> positionReports() {
        return copy(positionReports);
    }

    /** Notification opens: notificationId, brimevioUniqueId. */
    public List<JsonObject> notificationOpens() {
        return copy(notificationOpens);
    }

    /** AppLogin calls: brimevioUniqueId, ssoUserName, success. */
    public List<JsonObject> logins() {
        return copy(logins);
    }

    /** The braintreetransaction bodies as received (their card fields are encrypted by the app). */
    public List<JsonObject> paymentsReceived() {
        return copy(paymentsReceived);
    }

    /** The key pair whose public half the partner payload carries as BraintreeClientSideEncryptionKey. */
    public KeyPair paymentKeyPair() {
        return paymentKeys;
    }

    /** Starts on the port given (default 0), prints the API base and runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        VendorApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.apiBase());
        Thread.currentThread().join();
    }

    //endregion

    //region Routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
            String route = path.toLowerCase().replaceAll("/$", "");
            Map<String, String> q = query(ex);
            if (route.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            switch (route) {
                case "/connect/userinfo":
                    userInfo(ex);
                    break;
                case "/v1/mobileapp":
                    mobileApp(ex, q);
                    break;
                case "/v1/devices":
                    devices(ex, q);
                    break;
                case "/v1/geofences":
                    geofences(ex, q);
                    break;
                case "/v1/location":
                    location(ex, q);
                    break;
                case "/v1/devicenotificationopen":
                    notificationOpen(ex, q);
                    break;
                case "/v1/applogin":
                    appLogin(ex, q);
                    break;
                case "/v1/braintreetransaction":
                    payment(ex, q);
                    break;
                default:
                    throw new Fail(404, "No such endpoint: " + path);
            }
        } catch (Fail f) {
            send(ex, f.status, "text/plain", f.getMessage().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    //endregion

    //region Endpoints

    /** POST mobileApp/?partnerClientId=N or ?sandboxCode=C with the Device: stores it and answers the payload. */
    private void mobileApp(HttpExchange ex, Map<String, String> q) throws IOException {
        method(ex, "POST");
        JsonObject caller = authClient(ex);
        JsonObject client;
        if (q.containsKey("sandboxCode")) {
            client = clients.stream().filter(c -> q.get("sandboxCode").equals(str(c, "SandboxCode"))).findFirst()
                    .orElseThrow(() -> new Fail(404, "Unknown sandbox code"));
        } else if (q.containsKey("partnerClientId")) {
            if (!q.get("partnerClientId").equals(String.valueOf(clientId(caller)))) {
                throw new Fail(403, "Credentials do not belong to partner client " + q.get("partnerClientId"));
            }
            client = caller;
        } else {
            throw new Fail(400, "partnerClientId or sandboxCode required");
        }
        DeviceRecord rec = register(client, body(ex).getAsJsonObject());
        sendJson(ex, payload(client, rec));
    }

    /** Devices/: get by id, add/remove roles, clear user auth, device token, unread count. */
    private void devices(HttpExchange ex, Map<String, String> q) throws IOException {
        authClient(ex);
        if (!"GET".equals(ex.getRequestMethod())) {
            method(ex, "POST");
        }
        JsonElement answer;
        synchronized (this) {
            DeviceRecord rec;
            if ("GET".equals(ex.getRequestMethod())) {
                rec = device(q);
            } else if (q.containsKey("brimevioUniqueId")) {
                rec = device(q);
                if ("true".equalsIgnoreCase(q.get("clearUserAuth"))) {
                    rec.userProfileId = null;
                    rec.json.add("RolesArray", defaultRoles(rec.clientId));
                }
                if (q.containsKey("deviceToken")) {
                    rec.json.addProperty("NotificationDeviceToken", q.get("deviceToken"));
                }
                if (q.containsKey("unreadNotificationCount")) {
                    int count = Integer.parseInt(q.get("unreadNotificationCount"));
                    rec.json.addProperty("UnreadNotificationCount", count);
                }
            } else {
                JsonObject model = body(ex).getAsJsonObject();
                rec = devices.get(uuid(str(model, "BrimevioUniqueId")));
                if (rec == null) {
                    throw new Fail(404, "Unknown device");
                }
                changeRoles(rec, strings(model.get("AddRoles")), strings(model.get("RemoveRoles")));
            }
            // The unread count request reads its answer as a JSON string; the others read the Device.
            answer = q.containsKey("unreadNotificationCount") ? new JsonPrimitive(rec.json.get("UnreadNotificationCount").getAsString()) : rec.json.deepCopy();
        }
        sendJson(ex, answer);
    }

    /** GET Geofences: the caller's enabled regions, beacons only if asked, filtered by the device's roles. */
    private void geofences(HttpExchange ex, Map<String, String> q) throws IOException {
        method(ex, "GET");
        JsonObject client = authClient(ex);
        List<String> roles = strings(device(q).json.get("RolesArray"));
        boolean includeBeacons = "true".equalsIgnoreCase(q.get("includeBeacons"));
        boolean forDevice = "true".equalsIgnoreCase(q.get("getRegionsForDevice"));
        JsonArray result = new JsonArray();
        for (JsonElement e : array(client, "Geofences")) {
            JsonObject g = e.getAsJsonObject();
            if (bool(g, "IsDeleted") || !bool(g, "IsEnabled") || (bool(g, "IsBeacon") && !includeBeacons)) {
                continue;
            }
            JsonObject perms = g.getAsJsonObject("GeofenceRolePermissions");
            if (forDevice && perms != null) {
                List<String> grant = strings(perms.get("grant"));
                List<String> deny = strings(perms.get("deny"));
                if (roles.stream().noneMatch(grant::contains) || roles.stream().anyMatch(deny::contains)) {
                    continue;
                }
            }
            result.add(g.deepCopy());
        }
        sendJson(ex, result);
    }

    /** POST Location: a position report (skipGeofenceTriggers) or a region event that runs the region's role triggers. */
    private void location(HttpExchange ex, Map<String, String> q) throws IOException {
        method(ex, "POST");
        JsonObject client = authClient(ex);
        if ("true".equalsIgnoreCase(q.get("skipGeofenceTriggers"))) {
            JsonObject report = body(ex).getAsJsonObject();
            if (!devices.containsKey(uuid(str(report, "brimevioUniqueId")))) {
                throw new Fail(404, "Unknown device");
            }
            positionReports.add(report);
            send(ex, 204, null, null);
            return;
        }
        DeviceRecord rec = devices.get(uuid(q.get("essenzaUniqueId")));
        JsonObject region = null;
        for (JsonElement e : array(client, "Geofences")) {
            if (String.valueOf(e.getAsJsonObject().get("ID")).equals(q.get("geoFenceId"))) {
                region = e.getAsJsonObject();
            }
        }
        if (rec == null || region == null) {
            throw new Fail(404, "Unknown device or region");
        }
        String side = "true".equalsIgnoreCase(q.get("isEntering")) ? "Enter" : "Exit";
        synchronized (this) {
            List<String> add = bool(region, "Is" + side + "AddRolesEnabled") ? split(str(region, "On" + side + "RolesToAdd")) : Collections.emptyList();
            List<String> remove = bool(region, "Is" + side + "RemoveRolesEnabled") ? split(str(region, "On" + side + "RolesToRemove")) : Collections.emptyList();
            changeRoles(rec, add, remove);
        }
        locationEvents.add(record(q));
        send(ex, 204, null, null);
    }

    /** POST DeviceNotificationOpen?notificationId=N&brimevioUniqueId=U */
    private void notificationOpen(HttpExchange ex, Map<String, String> q) throws IOException {
        method(ex, "POST");
        authClient(ex);
        device(q);
        notificationOpens.add(record(q));
        send(ex, 204, null, null);
    }

    /** POST AppLogin?brimevioUniqueId=U&ssoUserName=N: signs the device's user in and answers a LoginResult. */
    private void appLogin(HttpExchange ex, Map<String, String> q) throws IOException {
        method(ex, "POST");
        authClient(ex);
        DeviceRecord rec = device(q);
        JsonObject user = findUser(q.get("ssoUserName"));
        JsonObject result = new JsonObject();
        result.addProperty("success", user != null);
        if (user != null) {
            synchronized (this) {
                rec.userProfileId = str(user, "ProfileId");
                changeRoles(rec, strings(user.get("Roles")), Collections.emptyList());
                result.add("userData", userJson(rec));
            }
        }
        JsonObject login = record(q);
        login.addProperty("success", user != null);
        logins.add(login);
        sendJson(ex, result);
    }

    /** POST braintreetransaction?partnerClientId=N: keeps the body; declined unless payments were approved. */
    private void payment(HttpExchange ex, Map<String, String> q) throws IOException {
        method(ex, "POST");
        JsonObject client = authClient(ex);
        if (!String.valueOf(clientId(client)).equals(q.get("partnerClientId"))) {
            throw new Fail(403, "Credentials do not belong to partner client " + q.get("partnerClientId"));
        }
        if (str(client.getAsJsonObject("AppSettings"), "BraintreeMerchantId") == null) {
            throw new Fail(400, "Partner client has no merchant account");
        }
        JsonObject transaction = body(ex).getAsJsonObject();
        paymentsReceived.add(transaction);
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(transaction, "Amount"));
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            throw new Fail(400, "Amount must be a positive number");
        }
        for (String field : new String[]{"CardNumber", "ExpirationDate", "Cvv"}) {
            decrypt(str(transaction, field));
        }
        boolean approved = paymentsApproved;
        JsonObject result = new JsonObject();
        result.addProperty("Success", approved);
        result.addProperty("ProcessorResponseCode", approved ? "1000" : "2000");
        result.addProperty("ProcessorResponseText", approved ? "Approved" : "Declined");
        if (approved) {
            result.addProperty("TransactionId", Long.toString(random.nextLong() & Long.MAX_VALUE, 36));
            result.addProperty("ProcessorAuthorizationCode", String.format("%06d", random.nextInt(1000000)));
        }
        sendJson(ex, result);
    }

    /** Reads a card field the app encrypted with the payload's key: "$bt1$" RSA(aesKey) "$" iv+AES(text), in Base64. */
    private String decrypt(String value) {
        try {
            String[] parts = value.substring("$bt1$".length()).split("\\$");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, paymentKeys.getPrivate());
            byte[] aesKey = rsa.doFinal(Base64.getMimeDecoder().decode(parts[0]));
            byte[] ivAndBody = Base64.getMimeDecoder().decode(parts[1]);
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(ivAndBody, 0, 16));
            return new String(aes.doFinal(ivAndBody, 16, ivAndBody.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new Fail(400, "Card fields do not decrypt");
        }
    }

    /** GET connect/userinfo with a bearer token: the user's claims, including wli_profileid. */
    private void userInfo(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        JsonObject user = null;
        for (JsonElement e : users) {
            if (token.equals(str(e.getAsJsonObject(), "AccessToken"))) {
                user = e.getAsJsonObject();
            }
        }
        if (user == null) {
            throw new Fail(401, "Invalid access token");
        }
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", str(user, "ProfileId"));
        claims.addProperty("name", str(user, "Name"));
        claims.addProperty("given_name", str(user, "GivenName"));
        claims.addProperty("family_name", str(user, "FamilyName"));
        claims.addProperty("email", str(user, "Email"));
        claims.addProperty("role", String.join(",", strings(user.get("Roles"))));
        claims.addProperty("wli_profileid", str(user, "ProfileId"));
        claims.addProperty("wli_username", str(user, "UserName"));
        sendJson(ex, claims);
    }

    /** GET files/...: a data file, or a zip built from the folder of the same name without ".zip". */
    private void serveFile(HttpExchange ex, String rel) throws IOException {
        method(ex, "GET");
        if (Stream.of(rel.split("/")).anyMatch(".."::equals)) {
            throw new Fail(403, "Bad path");
        }
        File file = new File(filesDir, rel);
        File folder = new File(filesDir, rel.replaceAll("\\.zip$", ""));
        if (file.isFile()) {
            send(ex, 200, contentType(rel), Files.readAllBytes(file.toPath()));
        } else if (rel.endsWith(".zip") && folder.isDirectory()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (String name : listFiles(folder)) {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(new File(folder, name).toPath()));
                    zip.closeEntry();
                }
            }
            send(ex, 200, "application/zip", bytes.toByteArray());
        } else {
            throw new Fail(404, "No such file: " + rel);
        }
    }

    //endregion

    //region Devices and payloads

    /** The same installation (DeviceUniqueId) of the same client keeps its BrimevioUniqueId, roles and token. */
    private synchronized DeviceRecord register(JsonObject client, JsonObject posted) {
        int clientId = clientId(client);
        String installation = str(posted, "DeviceUniqueId");
        DeviceRecord rec = devices.values().stream()
                .filter(d -> d.clientId == clientId && installation != null && installation.equals(str(d.json, "DeviceUniqueId")))
                .findFirst().orElse(null);
        if (rec == null) {
            rec = new DeviceRecord(clientId);
            UUID id = UUID.randomUUID();
            rec.json.addProperty("BrimevioUniqueId", id.toString());
            rec.json.addProperty("UnreadNotificationCount", 0);
            rec.json.add("RolesArray", defaultRoles(clientId));
            devices.put(id, rec);
        }
        for (Map.Entry<String, JsonElement> e : posted.entrySet()) {
            if (!Set.of("BrimevioUniqueId", "RolesArray", "UnreadNotificationCount").contains(e.getKey())) {
                rec.json.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return rec;
    }

    private JsonObject payload(JsonObject client, DeviceRecord rec) throws IOException {
        JsonObject payload = new JsonObject();
        JsonObject partnerClient = client.getAsJsonObject("PartnerClient").deepCopy();
        for (JsonElement e : array(partnerClient, "Modules")) {
            JsonObject module = e.getAsJsonObject();
            module.addProperty("Manifest", manifest(module).toString());
        }
        payload.add("AppSettings", client.get("AppSettings").deepCopy());
        payload.add("PartnerClient", partnerClient);
        synchronized (this) {
            payload.add("Device", rec.json.deepCopy());
            payload.add("User", userJson(rec));
        }
        payload.addProperty("FileServerUrl", fileServerUrl());
        return payload;
    }

    /** The module manifest the app reads: its main page and every file in the module's folder. */
    private JsonObject manifest(JsonObject module) throws IOException {
        File folder = new File(filesDir, str(module, "Path") + str(module, "PackageName").replaceAll("\\.zip$", ""));
        JsonArray files = new JsonArray();
        for (String name : listFiles(folder)) {
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            file.addProperty("type", name.substring(name.lastIndexOf('.') + 1));
            files.add(file);
        }
        JsonObject manifest = new JsonObject();
        manifest.addProperty("main", "index.html");
        manifest.add("files", files);
        return manifest;
    }

    /** The payload's User (id, name, roles, data): the signed-in user, with the device's roles. */
    private JsonObject userJson(DeviceRecord rec) {
        JsonObject user = new JsonObject();
        JsonObject known = findUser(rec.userProfileId);
        if (known != null) {
            user.addProperty("id", str(known, "ProfileId"));
            user.addProperty("name", str(known, "Name"));
            JsonObject data = new JsonObject();
            data.addProperty("userName", str(known, "UserName"));
            data.addProperty("email", str(known, "Email"));
            user.add("data", data);
        }
        user.addProperty("roles", String.join(",", strings(rec.json.get("RolesArray"))));
        return user;
    }

    private JsonArray defaultRoles(int clientId) {
        JsonObject client = clients.stream().filter(c -> clientId(c) == clientId).findFirst().orElseThrow();
        return client.has("DefaultRoles") ? client.getAsJsonArray("DefaultRoles").deepCopy() : new JsonArray();
    }

    private void changeRoles(DeviceRecord rec, List<String> add, List<String> remove) {
        Set<String> roles = new LinkedHashSet<>(strings(rec.json.get("RolesArray")));
        roles.addAll(add);
        roles.removeAll(remove);
        JsonArray array = new JsonArray();
        roles.forEach(array::add);
        rec.json.add("RolesArray", array);
    }

    private DeviceRecord device(Map<String, String> q) {
        DeviceRecord rec = devices.get(uuid(q.get("brimevioUniqueId")));
        if (rec == null) {
            throw new Fail(404, "Unknown device");
        }
        return rec;
    }

    private JsonObject findUser(String nameOrProfileId) {
        for (JsonElement e : users) {
            JsonObject u = e.getAsJsonObject();
            if (nameOrProfileId != null && (nameOrProfileId.equals(str(u, "ProfileId")) || nameOrProfileId.equalsIgnoreCase(str(u, "UserName")))) {
                return u;
            }
        }
        return null;
    }

    /** The client whose APIKey:APIPhoneSecret the request's Basic auth carries. */
    private JsonObject authClient(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String creds;
            try {
                creds = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw new Fail(401, "Malformed credentials");
            }
            for (JsonObject c : clients) {
                JsonObject pc = c.getAsJsonObject("PartnerClient");
                if (creds.equals(str(pc, "APIKey") + ":" + str(pc, "APIPhoneSecret"))) {
                    return c;
                }
            }
        }
        throw new Fail(401, "Unauthorized");
    }

    //endregion

    //region Helpers

    private String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private static int clientId(JsonObject client) {
        return client.getAsJsonObject("PartnerClient").get("ID").getAsInt();
    }

    private static void method(HttpExchange ex, String method) {
        if (!method.equals(ex.getRequestMethod())) {
            throw new Fail(405, "Method not allowed");
        }
    }

    private static UUID uuid(String value) {
        try {
            return UUID.fromString(value);
        } catch (RuntimeException e) {
            throw new Fail(400, "Bad brimevioUniqueId: " + value);
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(item -> list.add(item.getAsString()));
        }
        return list;
    }

    private static List<String> split(String roles) {
        return roles == null ? Collections.emptyList() : Stream.of(roles.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private static List<JsonObject> copy(List<JsonObject> list) {
        synchronized (list) {
            return list.stream().map(JsonObject::deepCopy).collect(Collectors.toList());
        }
    }

    private static JsonObject record(Map<String, String> q) {
        JsonObject o = new JsonObject();
        q.forEach(o::addProperty);
        return o;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                if (!part.isEmpty()) {
                    q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8),
                            eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private static JsonElement body(HttpExchange ex) throws IOException {
        try {
            return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Fail(400, "Bad JSON body");
        }
    }

    private static JsonElement readJson(File f) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }

    private static List<String> listFiles(File folder) throws IOException {
        if (!folder.isDirectory()) {
            throw new Fail(404, "No such folder: " + folder.getName());
        }
        Path root = folder.toPath();
        try (Stream<Path> walk = Files.walk(root)) {
            return walk.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                    .sorted().collect(Collectors.toList());
        }
    }

    private static String contentType(String name) {
        return CONTENT_TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1).toLowerCase(), "application/octet-stream");
    }

    private static void sendJson(HttpExchange ex, JsonElement json) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    //endregion
}
