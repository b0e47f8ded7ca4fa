// Stand-in for the app's backend, which can't be had: a JDK HttpServer on 127.0.0.1 (any free
// port) serving the paths that the app's PApi, PApiCoroutines and CarWashApi call. It keeps its
// state in memory and computes each answer from the requests: accounts made by registration and
// confirmed with the SMS code it issued (a registered phone with one of its cars gets a new code: a login), cars added, edited and deleted, parkings started and
// stopped with their cost from the zone's price and the time (each account's ended ones on its report page), the cities and zones around a place,
// fuellings started and stopped (with the fuelling password a user sets and the wrong tries that block
// it), car wash orders, the account's language and marketing mails, and the params, strings and app
// links it holds.
package stubs.pango;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PangoServer {

    /** The key requests are signed with; the app holds the same (NetworkUtils.SIGNATURE_KEY). */
    public static final String SIGNATURE_KEY = "YOUR_SIGNATURE_KEY";

    /** A parking zone it sells parking in: its city, id, name and price per hour. */
    public static final class Zone {
        public final int cityId;
        public final int zoneId;
        public final String name;
        public final double pricePerHour;

        Zone(int cityId, int zoneId, String name, double pricePerHour) {
            this.cityId = cityId;
            this.zoneId = zoneId;
            this.name = name;
            this.pricePerHour = pricePerHour;
        }
    }

    static final class Car {
        final int id;
        String number;
        String description;
        boolean temp;
        /** The vehicle type the car is registered with for car washing (2 private, 3 commercial), 0 for none. */
        int washType;

        Car(int id, String number, String description, boolean temp) {
            this.id = id;
            this.number = number;
            this.description = description;
            this.temp = temp;
        }
    }

    static final class Account {
        final int id;
        final String phone;
        String email;
        final int driverId;
        final Map<Integer, Car> cars = new LinkedHashMap<>();
        /** The drivers by id: phone, first and last name; the account's own (contact) driver first. */
        final Map<Integer, String[]> drivers = new LinkedHashMap<>();
        String smsCode;
        boolean verified;
        boolean registered;
        int langId = 1;
        String validationToken;
        /** The fuelling password the user set (null: not registered to fuelling) and the wrong tries since the last right one. */
        String fuelPin;
        int fuelPinMisses;
        /** The account joined the marketing mails. */
        boolean marketingMails;
        /** The parkings it ended, newest first: car, city and zone, minutes, cost. */
        final List<String[]> endedParkings = new ArrayList<>();

        Account(int id, String phone, String email, int driverId) {
            this.id = id;
            this.phone = phone;
            this.email = email;
            this.driverId = driverId;
            drivers.put(driverId, new String[]{phone, "", ""});
        }
    }

    static final class Parking {
        final int transactionId;
        final Zone zone;
        final long startMillis;
        /** Where the app said the car parked: latitude, longitude. */
        double[] place;

        Parking(int transactionId, Zone zone, long startMillis) {
            this.transactionId = transactionId;
            this.zone = zone;
            this.startMillis = startMillis;
        }
    }

    static final class Fuelling {
        final String transactionId;
        final int stationId;
        final int pump;
        final String carNumber;
        int status = FUELLING_ACTIVE;
        int accountId;
        /** The sum the driver allowed (0: a full tank), when the pump opened, and the litres when it stopped. */
        int sumLimit;
        long startMillis;
        double stoppedLiters = -1;

        Fuelling(String transactionId, int stationId, int pump, String carNumber) {
            this.transactionId = transactionId;
            this.stationId = stationId;
            this.pump = pump;
            this.carNumber = carNumber;
        }

        /** The litres so far: LITRES_PER_MINUTE for each whole minute since the pump opened, up to the sum limit, or what was in when it stopped. */
        double liters(long now) {
            if (stoppedLiters >= 0) {
                return stoppedLiters;
            }
            double liters = (now - startMillis) / 60_000 * LITRES_PER_MINUTE;
            return sumLimit > 0 ? Math.min(liters, sumLimit / PRICE_PER_LITRE) : liters;
        }
    }

    /** Fuelling states as the app reads them: under way, done (the sum limit reached), stopped by the driver. */
    public static final int FUELLING_ACTIVE = 3;
    public static final int FUELLING_COMPLETE = 5;
    public static final int FUELLING_STOPPED = 6;
    /** The fuelling profile's sum limit, and the wrong fuelling passwords that block it. */
    static final int FUEL_SUM_LIMIT = 500;
    static final int FUEL_PIN_TRIES = 3;
    /** How fast a pump fills, the fuel's price, and the sum that earns one point. */
    static final double LITRES_PER_MINUTE = 10;
    static final double PRICE_PER_LITRE = 7.5;
    static final int SUM_PER_POINT = 10;

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Parking> parkings = new LinkedHashMap<>();
    private final Map<String, Fuelling> fuellings = new LinkedHashMap<>();
    private final Map<String, String> avatars = new LinkedHashMap<>();
    private final List<Zone> zones = new ArrayList<>();
    /** Each city's centre (latitude, longitude); the dynamic location answers the cities near a place. */
    private final Map<Integer, double[]> cityCenters = new LinkedHashMap<>();
    private final Map<Integer, Map<String, String>> strings = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    /** The car number rules the params carry (NumberFormats). */
    private final Map<String, Object> numberFormats = new LinkedHashMap<>();
    private final List<Map<String, Object>> appLinks = new ArrayList<>();
    private final Map<Integer, String> stations = new LinkedHashMap<>();
    private final Map<Integer, Object[]> washServices = new LinkedHashMap<>();
    private final List<String> orders = new ArrayList<>();
    private final List<Map<String, String>> zaztiMessages = new ArrayList<>();
    /** Police sessions by key: their stop token, and whether the enforcement still goes on. */
    private final Map<String, String> policeStopTokens = new LinkedHashMap<>();
    private final List<double[]> policeLocations = new ArrayList<>();
    private boolean policeEnforcementEnded;
    private long clockOffsetMillis;
    private HttpServer server;

    public PangoServer() {
        zones.add(new Zone(1, 1, "Center", 12.0));
        zones.add(new Zone(1, 2, "Port", 8.0));
        zones.add(new Zone(2, 1, "Old City", 6.0));
        cityCenters.put(1, new double[]{32.0853, 34.7818});
        cityCenters.put(2, new double[]{31.7767, 35.2345});
        lots.add(new Lot(101, "Center Lot", "1 Main St, City 1", 2, 32.0860, 34.7820, "12.00"));
        lots.add(new Lot(102, "Port Garage", "5 Harbour Rd, City 1", 3, 32.0950, 34.7750, "8.00"));
        lots.add(new Lot(103, "Old City Lot", "2 Gate St, City 2", 2, 31.7770, 35.2340, "6.00"));
        params.put("Location_Updates_Interval_In_Seconds_v7_Android", "300");
        params.put("Parking_Max_Hours", "24");
        params.put("Support_Email", "support@example.com");
        params.put("EmailValidationRegex", "^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
        // What the app's rules read: a car number is 7 or 8 digits (what else is typed is dropped),
        // typed on the numeric keyboard (2); fuelling is offered
        numberFormats.putAll(map("CleanRegex", "[^0-9]", "ValidationRegex", "^[0-9]{7,8}$", "MobileInputTypeId", 2,
                "RegexFormatters", List.of()));
        params.put("Fuelling_Enabled", "1");
        Map<String, String> hebrew = new LinkedHashMap<>();
        hebrew.put("AppGeneral_PangoPhoneNum", "*0000");
        hebrew.put("Parking_Start_Button", "\u05d4\u05ea\u05d7\u05dc \u05d7\u05e0\u05d9\u05d4");
        hebrew.put("GeneralError_InvalidPhone", "\u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df \u05e9\u05d2\u05d5\u05d9");
        hebrew.put("General_ErrorInvalidPhoneStart", "\u05d4\u05de\u05e1\u05e4\u05e8 \u05de\u05ea\u05d7\u05d9\u05dc \u05d1-05");
        hebrew.put("General_CarNum_ValidationMessage", "\u05de\u05e1\u05e4\u05e8 \u05e8\u05db\u05d1 \u05e9\u05d2\u05d5\u05d9");
        hebrew.put("Login_SmsCodeWrong", "\u05d4\u05e7\u05d5\u05d3 \u05e9\u05d2\u05d5\u05d9");
        hebrew.put("Login_LoginButton", "\u05db\u05e0\u05d9\u05e1\u05d4");
        hebrew.put("Login_RegistrationButton", "\u05d4\u05e8\u05e9\u05de\u05d4");
        hebrew.put("Login_PhoneNumber", "\u05de\u05e1\u05e4\u05e8 \u05d8\u05dc\u05e4\u05d5\u05df");
        hebrew.put("Login_CarNumber", "\u05de\u05e1\u05e4\u05e8 \u05e8\u05db\u05d1");
        strings.put(1, hebrew);
        Map<String, String> english = new LinkedHashMap<>();
        english.put("AppGeneral_PangoPhoneNum", "*0000");
        english.put("Parking_Start_Button", "Start parking");
        english.put("GeneralError_InvalidPhone", "The phone number is not valid");
        english.put("General_ErrorInvalidPhoneStart", "A mobile number starts with 05");
        english.put("General_CarNum_ValidationMessage", "The car number is not valid");
        english.put("Login_SmsCodeWrong", "The code is wrong");
        english.put("Login_LoginButton", "Log in");
        english.put("Login_RegistrationButton", "Sign up");
        english.put("Login_PhoneNumber", "Phone number");
        english.put("Login_CarNumber", "Car number");
        strings.put(2, english);
        // The car screens' texts and the car Bluetooth row
        String[][] carTexts = {
                {"EditVehicleScreen_TitleAddCar", "\u05d4\u05d5\u05e1\u05e4\u05ea \u05e8\u05db\u05d1", "Add a car"},
                {"EditVehicleScreen_TitleEditCar", "\u05e2\u05e8\u05d9\u05db\u05ea \u05e8\u05db\u05d1", "Edit the car"},
                {"EditVehicleScreen_CarNumberText", "\u05de\u05e1\u05e4\u05e8 \u05e8\u05db\u05d1", "Car number"},
                {"EditVehicleScreen_AddNickname", "\u05db\u05d9\u05e0\u05d5\u05d9 \u05dc\u05e8\u05db\u05d1", "Car nickname"},
                {"EditVehicleScreen_Save", "\u05e9\u05de\u05d9\u05e8\u05d4", "Save"},
                {"EditVehicleScreen_AddCarSuccess", "\u05d4\u05e8\u05db\u05d1 \u05e0\u05d5\u05e1\u05e3", "The car was added"},
                {"EditVehicleScreen_EditCarSuccess", "\u05d4\u05e8\u05db\u05d1 \u05e2\u05d5\u05d3\u05db\u05df", "The car was updated"},
                {"EditVehicleScreen_AddCarFailed", "\u05dc\u05d0 \u05e0\u05d9\u05ea\u05df \u05dc\u05d4\u05d5\u05e1\u05d9\u05e3 \u05d0\u05ea \u05d4\u05e8\u05db\u05d1", "The car can't be added"},
                {"EditVehicleScreen_CarBluetoothTitle", "\u05d1\u05dc\u05d5\u05d8\u05d5\u05ea' \u05d4\u05e8\u05db\u05d1", "The car's Bluetooth"},
                {"CarOptions_Car_Exists_Title", "\u05d4\u05e8\u05db\u05d1 {0} \u05db\u05d1\u05e8 \u05e8\u05e9\u05d5\u05dd", "The car {0} is registered already"},
                {"CarOptions_Keep_Car_In_Account_Title", "\u05dc\u05d4\u05d5\u05e1\u05d9\u05e3 \u05dc\u05d7\u05e9\u05d1\u05d5\u05df", "Keep it in the account"},
                {"CarOptions_Temp_Car_Title", "\u05e8\u05db\u05d1 \u05d6\u05de\u05e0\u05d9", "A car for a while"},
                {"AppGeneral_OkAction", "\u05d0\u05d9\u05e9\u05d5\u05e8", "OK"},
                {"SettingsScreen_ZaztiService", "\u05d7\u05e0\u05d9\u05d4 \u05d0\u05d5\u05d8\u05d5\u05de\u05d8\u05d9\u05ea", "Automatic parking"},
                {"Zazti_Settings_AutoEnd", "\u05e1\u05d9\u05d5\u05dd \u05d7\u05e0\u05d9\u05d4 \u05d0\u05d5\u05d8\u05d5\u05de\u05d8\u05d9", "End the parking by itself"},
                {"Zazti_BlueTooth_DefentionScreen_SaveButton", "\u05e9\u05de\u05d9\u05e8\u05d4", "Save"}};
        for (String[] text : carTexts) {
            hebrew.put(text[0], text[1]);
            english.put(text[0], text[2]);
        }
        params.put("Bluetooth_Enabled", "1");
        appLinks.add(link(1, "Terms", "terms"));
        appLinks.add(link(2, "Privacy", "privacy"));
        // Screens of the app itself, opened by their universal link name
        appLinks.add(nativeLink(3, "MyProfile"));
        appLinks.add(nativeLink(4, "Extra"));
        // The rest of a full menu, a link for each screen the app opens by its universal name (Parking
        // the app's own id 16); the screens the app opens from its other screens are among its links, not in the menu
        for (String name : new String[]{"MyServices", "Settings", "Languages", "Rates", "CarWash", "Police", "SearchParking",
                "ParkingLocator", "ParkingLotsPayment", "PangoPublicTransportation", "ZaztiSettings", "Parking"}) {
            appLinks.add(nativeLink(appLinks.size() + 1, name));
        }
        for (String name : new String[]{"PersonalDetails", "EmailUpdate", "bluetooth", "EditVehicle", "EditDriver",
                "EditDrivers", "AddCar", "AddDriver", "Hunter", "ParkingLots", "HiddenWebItem", "UpdatePassword"}) {
            ownLinks.add(nativeLink(20 + ownLinks.size(), name));
        }
        params.put("ZaztiAutomati_IsEnabled", "1"); // automatic parking is offered: the settings' row
        // The settings screen's marketing mails row
        params.put("AppGeneral_IsMarketingUpdates", "true");
        stations.put(7, "Station 7");
        stations.put(8, "Station 8");
        washServices.put(1, new Object[]{"Outside wash", 45f});
        washServices.put(2, new Object[]{"Full wash", 80f});
        addRegisterStrings();

        iParkedFuelData();
    }

    private Map<String, Object> link(int id, String description, String page) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("LinkId", id);
        link.put("LinkType", 1);
        link.put("LinkURL", "pages/" + page);
        link.put("Description", description);
        return link;
    }

    private Map<String, Object> nativeLink(int id, String universalLinkName) {
        Map<String, Object> link = link(id, universalLinkName, universalLinkName.toLowerCase(Locale.ROOT));
        link.put("UniversalLinkName", universalLinkName);
        link.put("IsNative", true);
        return link;
    }

    // ---- running it ----

    public static PangoServer start() throws IOException {
        PangoServer pangoServer = new PangoServer();
        pangoServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pangoServer.server.createContext("/", pangoServer::handle);
        pangoServer.server.start();
        return pangoServer;
    }

    /** The address to set as the app's base URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Moves the server's clock on, as if that many minutes had passed. */
    public synchronized void advanceMinutes(long minutes) {
        clockOffsetMillis += minutes * 60_000L;
    }

    /** The SMS code last sent to a phone by a registration, null when none was sent. */
    public synchronized String lastSmsCode(String phone) {
        Account account = byPhone(phone);
        return account == null ? null : account.smsCode;
    }

    public List<Zone> zones() {
        return zones;
    }

    /** The locations the police sessions received, each latitude and longitude, in order. */
    public synchronized List<double[]> policeLocations() {
        return new ArrayList<>(policeLocations);
    }

    /** The police enforcement ends: each session's next report is answered its stop token. */
    public synchronized void endPoliceEnforcement() {
        policeEnforcementEnded = true;
    }

    /** The automatic parking ("zazti") reports received (PangoAPI/Zazti/Message), each as its fields. */
    public synchronized List<Map<String, String>> zaztiMessages() {
        return new ArrayList<>(zaztiMessages);
    }

    /** Where the car's parking under way was started (latitude, longitude, as the app sent them); null when it is not parked. */
    public synchronized double[] parkingPlaceOf(String carNumber) {
        Parking parking = parkings.get(carNumber);
        return parking == null ? null : parking.place;
    }

    /** A city's centre: latitude, longitude. */
    public double[] cityCenter(int cityId) {
        return cityCenters.get(cityId);
    }

    /** Starts the server on a port given as the first argument (0 or none: any free port). */
    public static void main(String[] args) throws IOException {
        PangoServer pangoServer = new PangoServer();
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        pangoServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pangoServer.server.createContext("/", pangoServer::handle);
        pangoServer.server.start();
        System.out.println("Pango stand-in server at " + pangoServer.baseUrl());
    }

    private long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    // ---- requests ----

    /** One request: its path, its query and form values in the order sent, and its body. */
    static final class Request {
        String method;
        String path;
        final List<String[]> values = new ArrayList<>();
        String body;
        JsonObject json;
        String header(HttpExchange exchange, String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String get(String name) {
            for (String[] value : values) {
                if (value[0].equalsIgnoreCase(name)) {
                    return value[1];
                }
            }
            return null;
        }

        int getInt(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (RuntimeException e) {
                return otherwise;
            }
        }

        /** The JSON request's payload, or the body itself when it has none. */
        JsonObject payload() {
            if (json == null) {
                return new JsonObject();
            }
            return json.has("Payload") && json.get("Payload").isJsonObject() ? json.getAsJsonObject("Payload") : json;
        }

        /** The command of a JSON request: its action token, else its command. */
        String command() {
            if (json == null) {
                return "";
            }
            for (String key : new String[]{"actionToken", "Command"}) {
                if (json.has(key) && !json.get(key).isJsonNull()) {
                    return json.get(key).getAsString();
                }
            }
            return "";
        }
    }

    private static void readPairs(String text, List<String[]> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.add(new String[]{URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8)});
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        readPairs(exchange.getRequestURI().getRawQuery(), request.values);
        request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            readPairs(request.body, request.values);
        } else if (request.body.trim().startsWith("{")) {
            request.json = JsonParser.parseString(request.body).getAsJsonObject();
        }
        int status = 200;
        String answer;
        synchronized (this) {
            if (!signatureHolds(request)) {
                status = 401;
                answer = "The request's signature does not match its values";
            } else {
                answer = route(request, exchange);
                if (answer == null) {
                    status = 404;
                    answer = "No such path: " + request.path;
                }
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") || answer.startsWith("[")
                ? "application/json; charset=utf-8" : answer.startsWith("<!DOCTYPE html>") ? "text/html; charset=utf-8"
                : answer.startsWith("<") ? "text/xml; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- signatures ----

    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGNATURE_KEY.getBytes(), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean matches(String received, String signed) {
        String expected = sign(signed);
        return received != null && (received.equals(expected)
                || received.equals(URLEncoder.encode(expected, StandardCharsets.UTF_8)));
    }

    private static final String[] JSON_SIGNED = {"ShopNumber", "UserName", "Password", "AccountId", "PhoneNumber", "CarNumber", "DriverId"};

    /**
     * A query or form request that carries a signature must be signed over the values sent before
     * it, in their order. A JSON request of the fuelling, public transport and car wash services
     * must be signed over its shop, credentials, account, phone, car and driver.
     */
    private boolean signatureHolds(Request request) {
        for (int i = 0; i < request.values.size(); i++) {
            if (request.values.get(i)[0].equalsIgnoreCase("signature")) {
                StringBuilder signed = new StringBuilder();
                for (int j = 0; j < i; j++) {
                    signed.append(request.values.get(j)[1]);
                }
                return matches(request.values.get(i)[1], signed.toString());
            }
        }
        if (request.json != null && (request.path.contains("/Fueling/") || request.path.contains("/Moovit/")
                || request.path.contains("/CarWash/CarWashOrders"))) {
            JsonObject payload = request.payload();
            StringBuilder signed = new StringBuilder();
            for (String key : JSON_SIGNED) {
                if (payload.has(key) && !payload.get(key).isJsonNull()) {
                    signed.append(payload.get(key).getAsString());
                }
            }
            return matches(text(payload, "Signature"), signed.toString());
        }
        return true;
    }

    // ---- answers ----

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The common XML answer: its code, details and, where there is one, the account's id. */
    private static String xmlAnswer(int code, String details, int accountId) {
        return "<NewDataSet><tblAnswer><p_OutIntAnswer>" + code + "</p_OutIntAnswer><p_OutStrAnswerDetails>"
                + escape(details) + "</p_OutStrAnswerDetails><p_OutIntAccountId>" + accountId
                + "</p_OutIntAccountId></tblAnswer></NewDataSet>";
    }

    private String json(Object value) {
        return gson.toJson(value);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int number(JsonObject object, String key, int otherwise) {
        try {
            return Integer.parseInt(text(object, key).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (account.phone.equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private Account accountOf(Request request) {
        JsonObject payload = request.payload();
        int id = request.json != null ? number(payload, "AccountId", 0)
                : request.getInt("AccountId", request.getInt("p_intAccountId", request.getInt("accountId", 0)));
        Account account = accounts.get(id);
        if (account == null) {
            String phone = request.json != null ? text(payload, "PhoneNumber") : firstOf(request, "PhoneNumber", "p_strPhoneNumber", "phoneNumber", "strPhoneNumber");
            account = phone == null ? null : byPhone(phone);
        }
        return account;
    }

    private static String firstOf(Request request, String... names) {
        for (String name : names) {
            String value = request.get(name);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    private Car carByNumber(Account account, String number) {
        for (Car car : account.cars.values()) {
            if (car.number.equals(number)) {
                return car;
            }
        }
        return null;
    }

    private String route(Request request, HttpExchange exchange) {
        String path = request.path;
        String iParkedFuelAnswer = iParkedFuel(path, request);
        if (iParkedFuelAnswer != null) {
            return iParkedFuelAnswer;
        }
        if (path.startsWith("PangoAPI/Registration/RegisterStageOne")) {
            return registerStageOne(request);
        }
        if (path.startsWith("PangoAPI/Registration/RegisterStageTwo")) {
            Account account = accounts.get(request.getInt("p_IntAccountID", 0));
            boolean done = account != null && account.verified;
            if (done) {
                account.registered = true;
            }
            return xmlAnswer(done ? 1 : 0, done ? "" : "The phone number was not confirmed", done ? account.id : 0);
        }
        if (path.matches("PangoAPI/Account/\\d+/AccountDetailsBlocked")) {
            return accountDetails(Integer.parseInt(path.split("/")[2]), request);
        }
        if (path.startsWith("PangoAPI/Cars/") || path.startsWith("PangoAPI/Parking/")) {
            return path.startsWith("PangoAPI/Cars/") ? cars(path.substring(14), request) : parking(path.substring(17), request);
        }
        if (path.startsWith("PangoAPI/Drivers/")) {
            return drivers(path.substring(17), request);
        }
        if (path.startsWith("PangoAPI/Fueling/")) {
            return fuelling(path.substring(17), request, exchange);
        }
        if (path.startsWith("PangoAPI/CarWash/")) {
            return carWash(path.substring(17), request);
        }
        switch (path) {
            case "PangoAPI/Registration/SmsValidation": {
                Account account = byPhone(request.get("strPhoneNumber"));
                boolean valid = account != null && account.smsCode != null && account.smsCode.equals(request.get("validate"));
                if (valid) {
                    account.verified = true;
                }
                return xmlAnswer(valid ? 1 : 0, valid ? "" : "Wrong code", valid ? account.id : 0);
            }
            case "PangoAPI/Account/LogOut":
                return xmlAnswer(1, "", 0);
            case "PangoAPI/Account/ChangeLanguage": {
                Account account = accountOf(request);
                if (account != null) {
                    account.langId = request.getInt("LangId", account.langId);
                }
                return json(map("AnswerCode", account != null ? 1 : 0));
            }
            case "PangoAPI/Account/MarketingMails":
                return marketingMails(request);
            case "PangoAPI/Account/ReLoginStageOne": {
                Account account = accountOf(request);
                if (account == null) {
                    return json(map());
                }
                account.validationToken = UUID.randomUUID().toString();
                return json(map("ValidationToken", account.validationToken));
            }
            case "PangoAPI/Account/ReLoginStageTwo": {
                Account account = accountOf(request);
                boolean valid = account != null && account.validationToken != null
                        && account.validationToken.equals(request.get("ValidationToken"));
                // the new login car must be one of the account's cars
                if (valid && request.get("NewLoginCar") != null && carByNumber(account, request.get("NewLoginCar")) == null) {
                    return json(map("AnswerCode", 0, "AnswerDetails", "The car is not in the account"));
                }
                return json(map("AnswerCode", valid ? 1 : 0));
            }
            case "PangoAPI/Account/GetAvatar": {
                JsonObject body = request.json;
                String value = avatars.get(text(body, "Key"));
                return value == null ? "" : value;
            }
            case "PangoAPI/Account/SetAvatar": {
                JsonObject body = request.json;
                avatars.put(text(body, "Key"), text(body, "Value"));
                return text(body, "Value");
            }
            case "PangoAPI/Account/UpdateEmail": {
                Account account = accounts.get(request.getInt("accountId", 0));
                String email = request.get("email");
                String code = account == null || email == null || !email.contains("@") ? "0"
                        : "1".equals(request.get("ownershipVerified")) ? "1" : "321";
                if (code.equals("1")) {
                    account.email = email;
                }
                return json(map("Results", map("tblAnswer", map("p_OutIntAnswer", code))));
            }
            case "PangoAPI/Account/SetLorvivel":
                return String.valueOf(accountOf(request) != null);
            case "PangoAPI/Account/MissingSteps":
                return moovit("missingsteps", request);
            case "PangoAPI/Config/Params":
                return json(map("Results", map("Params", params, "NumberFormats", numberFormats, "SupportedLanguages",
                        List.of(map("Id", "1", "Code", "he", "DisplayText", "\u05e2\u05d1\u05e8\u05d9\u05ea", "IsDefault", "1"),
                                map("Id", "2", "Code", "en", "DisplayText", "English", "IsDefault", "0")))));
            case "PangoAPI/Config/Strings": {
                Map<String, String> table = strings.getOrDefault(request.getInt("LangId", 1), strings.get(1));
                return json(map("Strings", table));
            }
            case "PangoAPI/Config/AppMenu": {
                // The side menu, one section with an item per app link
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> link : appLinks) {
                    items.add(map("ItemName", link.get("Description"), "LinkCode", link.get("LinkId"),
                            "LinkUrl", link.get("LinkURL")));
                }
                return json(map("MenuVersion", request.get("menuVersion"),
                        "SectionsArray", List.of(map("SectionCode", 1, "SectionTitle", "", "ItemsArray", items))));
            }
            case "PangoAPI/Config/MainScreenMenu":
                return json(map("Version", firstOf(request, "menuVersion", "mainScreenMenuVersion")));
            case "PangoAPI/Config/ValidateLink":
                return json(map("isSuccess", accountOf(request) != null));
            case "PangoAPI/Moovit/Gateway":
                return moovit(request.command().toLowerCase(Locale.ROOT), request);
            case "PangoAPI/Zazti/Message": {
                Map<String, String> message = new LinkedHashMap<>();
                for (String[] value : request.values) {
                    message.put(value[0], value[1]);
                }
                zaztiMessages.add(message);
                return "OK";
            }
            case "PangoAPI/Zazti/DataAfterParkingOperation":
                return "OK";
            case "PangoAPI/Police/StartSession": {
                if (request.get("PhoneNumber") == null || request.get("PhoneNumber").isEmpty()) {
                    return json(map("Results", map("tblAnswer", map("p_OutIntAnswer", 106))));
                }
                String sessionKey = "s" + ids.incrementAndGet();
                String stopToken = "stop-" + sessionKey;
                policeStopTokens.put(sessionKey, stopToken);
                return json(map("sessionKey", sessionKey, "stopTrackingID", stopToken));
            }
            case "PangoAPI/Police/SendLocation": {
                String stopToken = policeStopTokens.get(request.get("SessionKey"));
                if (stopToken == null) {
                    return json(map("Results", map("tblAnswer", map("p_OutIntAnswer", 500))));
                }
                int action = request.getInt("Action", 0);
                if (action == 3) {
                    policeStopTokens.remove(request.get("SessionKey"));
                    return json(map("token", stopToken));
                }
                policeLocations.add(new double[]{Double.parseDouble(request.get("Latitude")), Double.parseDouble(request.get("Longitude"))});
                return json(map("token", policeEnforcementEnded ? stopToken : "t" + ids.incrementAndGet()));
            }
            case "PangoAPI/ParkingLots/ByLocation":
                return "[]";
            case "PangoAPI/ParkingLots/Closest":
                return json(map("Results", map()));
            case "maps/api/place/autocomplete/json":
                return placesAutocomplete(request);
            case "maps/api/place/details/json":
                return placeDetails(request);
            case "maps/api/distancematrix/json":
                return travelTime(request);
            case "PangoAPI/ParkingLots/Hunter":
                return lotsAround(request);
            case "maps/api/geocode/json":
                return json(map("status", "ZERO_RESULTS", "results", new ArrayList<>()));
            default:
                break;
        }
        if (path.startsWith("PangoAPI/Config/AppLinks/")) {
            List<Map<String, Object>> links = new ArrayList<>(appLinks);
            links.addAll(ownLinks); // the links that are not in the side menu
            Account account = accountOf(request);
            if (account != null) { // the account's report of its ended parkings
                links.add(link(44, "ParkingReport", "parkingreport?accountId=" + account.id));
            }
            return json(links);
        }
        if (path.startsWith("PangoAPI/Config/Promotion/")) {
            return json(map("Results", map()));
        }
        if (path.startsWith("PangoAPI/Config/GiftSms") || path.startsWith("PangoAPI/Zazti/")) {
            return "OK";
        }
        if (path.startsWith("PangoAPI/ParkingLots/Payment")) {
            return lotPayment(request);
        }
        if (path.startsWith("PangoAPI/Extra/Register")) {
            return xmlAnswer(accountOf(request) != null ? 1 : 0, "", 0);
        }
        return register(path, request);
    }

    /** A parking lot the parking search shows: its id, name, address, kind (2 paid through the app), place and first hour's price. */
    static final class Lot {
        final int id;
        final String name;
        final String address;
        final int type;
        final double lat;
        final double lng;
        final String price;

        Lot(int id, String name, String address, int type, double lat, double lng, String price) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.type = type;
            this.lat = lat;
            this.lng = lng;
            this.price = price;
        }
    }

    private final List<Lot> lots = new ArrayList<>();

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return 6_371_000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The parking lots within the radius (metres) of the point. */
    private synchronized String lotsAround(Request request) {
        double lat = number(request.get("latitude"), Double.NaN);
        double lng = number(request.get("longitude"), Double.NaN);
        int radius = request.getInt("radius", 0);
        List<Object> found = new ArrayList<>();
        for (Lot lot : lots) {
            if (meters(lat, lng, lot.lat, lot.lng) <= radius) {
                found.add(map("p_OutIntLotID", lot.id, "p_OutStrLotName", lot.name, "p_OutStrLongName", lot.name,
                        "p_OutIntLotType", lot.type, "p_OutStrLotAddress", lot.address, "p_OutDecLotLatitude", lot.lat,
                        "p_OutDecLotLongitude", lot.lng, "p_OutStrPriceForFirstHour", lot.price,
                        "p_OutStrWorkingParkStatusName", "Open", "p_OutIsBarCodePL", lot.type == 2 ? "1" : "0"));
            }
        }
        return json(found);
    }

    /** Places (the lots' addresses) whose name or address holds the typed text, without regard to case. */
    private synchronized String placesAutocomplete(Request request) {
        String input = request.get("input") == null ? "" : request.get("input").toLowerCase(Locale.ROOT);
        List<Object> predictions = new ArrayList<>();
        for (Lot lot : lots) {
            if (!input.isEmpty() && (lot.name + " " + lot.address).toLowerCase(Locale.ROOT).contains(input)) {
                predictions.add(map("description", lot.address, "place_id", "lot-" + lot.id));
            }
        }
        return json(map("predictions", predictions, "status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK"));
    }

    private synchronized String placeDetails(Request request) {
        String placeId = request.get("placeid");
        for (Lot lot : lots) {
            if (("lot-" + lot.id).equals(placeId)) {
                return json(map("status", "OK", "result", map("geometry", map("location", map("lat", lot.lat, "lng", lot.lng)))));
            }
        }
        return json(map("status", "NOT_FOUND"));
    }

    /** The time between two points ("lat,lng"): straight-line distance at 5 km/h walking, 30 km/h driving. */
    private String travelTime(Request request) {
        String[] from = String.valueOf(request.get("origins")).split(",");
        String[] to = String.valueOf(request.get("destinations")).split(",");
        if (from.length != 2 || to.length != 2) {
            return json(map("status", "INVALID_REQUEST", "rows", new ArrayList<>()));
        }
        double distance = meters(number(from[0], 0), number(from[1], 0), number(to[0], 0), number(to[1], 0));
        double metersPerSecond = "walking".equals(request.get("mode")) ? 5000 / 3600.0 : 30000 / 3600.0;
        long seconds = Math.round(distance / metersPerSecond);
        Map<String, Object> duration = map("value", seconds, "text", Math.max(1, Math.round(seconds / 60.0)) + " min");
        return json(map("status", "OK", "rows", List.of(map("elements", List.of(map("duration", duration))))));
    }

    /** Parking lot tickets paid through the app: the ticket's code and the account that paid it. */
    private final Map<String, Integer> paidTickets = new HashMap<>();

    /** A parking lot ticket paid by its code (typed or scanned): each ticket is paid once. */
    private synchronized String lotPayment(Request request) {
        Account account = accountOf(request);
        String code = request.get("p_strParkingCode");
        if (account == null) {
            return xmlAnswer(2, "No such account", 0);
        }
        if (code == null || code.isEmpty()) {
            return xmlAnswer(0, "The ticket's code is missing", account.id);
        }
        if (paidTickets.containsKey(code)) {
            return xmlAnswer(0, "Ticket " + code + " was paid already", account.id);
        }
        paidTickets.put(code, account.id);
        boolean scanned = "2".equals(request.get("p_intWasCodeScanned"));
        return xmlAnswer(1, "Ticket " + code + (scanned ? " (scanned)" : "") + " paid", account.id);
    }

    /** The account that paid the ticket, or 0. */
    public synchronized int ticketPaidBy(String code) {
        return paidTickets.getOrDefault(code, 0);
    }

    private String registerStageOne(Request request) {
        String phone = request.get("p_strPhoneNumber");
        String carNumber = request.get("p_strCarNumber");
        if (phone == null || phone.isEmpty() || carNumber == null || carNumber.isEmpty()) {
            return xmlAnswer(0, "Phone and car number are needed", 0);
        }
        Account account = byPhone(phone);
        if (account != null && account.registered && carByNumber(account, carNumber) == null) {
            return xmlAnswer(0, "The phone number is registered already", 0);
        }
        if (account == null) {
            account = new Account(ids.incrementAndGet(), phone, request.get("p_strEmail"), ids.incrementAndGet());
            accounts.put(account.id, account);
            Car car = new Car(ids.incrementAndGet(), carNumber, "", false);
            account.cars.put(car.id, car);
        }
        account.smsCode = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        return xmlAnswer(1, "An SMS code was sent to " + phone, account.id);
    }

    private String accountDetails(int accountId, Request request) {
        Account account = accounts.get(accountId);
        if (account == null || !account.phone.equals(request.get("p_strPhoneNumber")) || !account.verified) {
            return xmlAnswer(2, "No such account", 0);
        }
        Car car = carByNumber(account, request.get("p_strCarNumber"));
        if (car == null) {
            return xmlAnswer(3, "The car is not in the account", account.id);
        }
        Car first = account.cars.values().iterator().next();
        return "<NewDataSet><tblAnswer><p_OutIntAnswer>1</p_OutIntAnswer><p_OutStrAnswerDetails/></tblAnswer>"
                + "<tblAccount><p_OutIntAccountId>" + account.id + "</p_OutIntAccountId>"
                + "<p_OutIntAccountType>0</p_OutIntAccountType>"
                + "<p_OutStrPhoneNumber>" + escape(account.phone) + "</p_OutStrPhoneNumber>"
                + "<p_OutIntDefaultDriverId>" + account.driverId + "</p_OutIntDefaultDriverId>"
                + "<p_OutIntDefaultCarId>" + first.id + "</p_OutIntDefaultCarId>"
                + "<p_OutStrContactEmail>" + escape(account.email) + "</p_OutStrContactEmail>"
                + "<p_OutBitAllowedEditCars>1</p_OutBitAllowedEditCars>"
                + "<p_OutBitAllowEmailUpdate>1</p_OutBitAllowEmailUpdate>"
                + "<p_OutAllowedMarketingEmails>" + (account.marketingMails ? 1 : 0) + "</p_OutAllowedMarketingEmails>"
                // The drivers may be edited; car wash: 1 registered (a car has a wash type), 2 may register
                + "<p_intAllowedEditAccountSimple>1</p_intAllowedEditAccountSimple>"
                + "<p_OutIntStifomatStatus>" + (account.cars.values().stream().anyMatch(c -> c.washType != 0) ? 1 : 2)
                + "</p_OutIntStifomatStatus>"
                + "<p_OutAllowZazti>1</p_OutAllowZazti>"
                // The personal area's rows, and the last four digits of the card the card page took
                + "<p_OutBitAllowedEditPersonalDetails>1</p_OutBitAllowedEditPersonalDetails>"
                + "<p_OutBitPackageAllow>1</p_OutBitPackageAllow>"
                + "<p_OutBitParkingAndPaymentHistoryAllow>1</p_OutBitParkingAndPaymentHistoryAllow>"
                + "<p_OutBitAllowCreditUpdate>1</p_OutBitAllowCreditUpdate>"
                + (cards.containsKey(account.id) ? "<p_OutStrLastFourDigits>" + cards.get(account.id) + "</p_OutStrLastFourDigits>" : "")
                + "</tblAccount></NewDataSet>";
    }

    // ---- settings ----

    /** Joins the account to the marketing mails or takes it off them (intMarketingEmails 1 or 0). */
    private String marketingMails(Request request) {
        Account account = accountOf(request);
        if (account != null) {
            account.marketingMails = "1".equals(request.get("intMarketingEmails"));
        }
        return xmlAnswer(account != null ? 1 : 0, "", 0);
    }

    /** Whether the phone's account takes the marketing mails. */
    public synchronized boolean marketingMailsOf(String phone) {
        Account account = byPhone(phone);
        return account != null && account.marketingMails;
    }

    /** The language (its id) the phone's account asked for. */
    public synchronized int languageOf(String phone) {
        Account account = byPhone(phone);
        return account != null ? account.langId : 0;
    }

    // ---- cars ----

    private Map<String, Object> carRow(Account account, Car car) {
        Parking parking = parkings.get(car.number);
        return map("p_OutIntCarId", car.id, "p_OutStrCarNumber", car.number, "p_OutStrCarNumberFormatted", car.number,
                "p_OutIntAccount", account.id, "p_OutIntDriverId", account.driverId,
                "p_CarType", car.temp ? 2 : 1, "p_OutIsAllowedEditing", 1,
                "p_OutbitDefaultCar", car == account.cars.values().iterator().next() ? 1 : 0,
                "p_OutIntActiveTransactionId", parking == null ? 0 : parking.transactionId,
                "p_OutIntActiveParkingCity", parking == null ? 0 : parking.zone.cityId,
                "p_OutIntActiveParkingZone", parking == null ? 0 : parking.zone.zoneId,
                "p_OutBitIsAutoContinueParking", parking == null ? -1 : 0,
                "p_OutStrBusinessNickname", car.description,
                "p_CarTypeArray", List.of(map("carAccountType", 1, "carId", car.id)));
    }

    private String cars(String name, Request request) {
        Account account = accountOf(request);
        if (account == null) {
            return request.json != null ? json(map("isSuccess", false, "answerCode", 0)) : xmlAnswer(0, "No such account", 0);
        }
        switch (name) {
            case "GetCars":
            case "EditableCarsAndDrivers": {
                List<Object> own = new ArrayList<>();
                List<Object> temp = new ArrayList<>();
                for (Car car : account.cars.values()) {
                    (car.temp ? temp : own).add(carRow(account, car));
                }
                if (name.equals("GetCars")) {
                    return json(map("isSuccess", true, "data", map("tblCars", own, "tblTempCars", temp.isEmpty() ? null : temp)));
                }
                List<Object> drivers = new ArrayList<>();
                account.drivers.forEach((id, driver) -> drivers.add(map("p_OutIntDriverId", String.valueOf(id),
                        "p_OutStrPhoneNumber", driver[0], "p_OutStrFirstName", driver[1], "p_OutStrLastName", driver[2])));
                return json(map("isSuccess", true, "answerCode", 1, "payload", map("tblCars", own, "tblDrivers", drivers)));
            }
            case "CheckCarExist":
                return json(map("AnswerCode", carByNumber(account, request.get("NewCarNumber")) != null ? 1 : 0));
            case "AddCar":
            case "EditCar": {
                JsonObject fields = request.payload().getAsJsonObject("CarFields");
                String newNumber = text(fields, "newCarNum");
                if (newNumber == null || newNumber.isEmpty() || carByNumber(account, newNumber) != null) {
                    return json(map("isSuccess", true, "payload", map("answerCode", 0)));
                }
                if (name.equals("AddCar")) {
                    Car car = new Car(ids.incrementAndGet(), newNumber, text(fields, "carDescription"), false);
                    account.cars.put(car.id, car);
                    return json(map("isSuccess", true, "payload", map("answerCode", 1)));
                }
                Car car = account.cars.get(number(fields, "carId", 0));
                if (car == null) {
                    return json(map("isSuccess", true, "payload", map("answerCode", 0)));
                }
                if (parkings.containsKey(car.number)) {
                    return json(map("isSuccess", true, "payload", map("answerCode", 2)));
                }
                car.number = newNumber;
                car.description = text(fields, "carDescription");
                return json(map("isSuccess", true, "payload", map("answerCode", 1)));
            }
            case "DeleteCar": {
                Car car = account.cars.get(request.getInt("p_intCarRemoveID", 0));
                if (car == null || account.cars.size() == 1) {
                    return xmlAnswer(0, "The car cannot be removed", account.id);
                }
                if (parkings.containsKey(car.number)) {
                    return xmlAnswer(2, "The car is parking", account.id);
                }
                account.cars.remove(car.id);
                return xmlAnswer(1, "", account.id);
            }
            case "AddTempCar": {
                String number = request.get("NewCarNumber");
                if (number == null || carByNumber(account, number) != null) {
                    return json(map("AnswerCode", 0));
                }
                Car car = new Car(ids.incrementAndGet(), number, "", true);
                account.cars.put(car.id, car);
                return json(map("AnswerCode", 1));
            }
            default:
                return null;
        }
    }

    // ---- drivers ----

    /**
     * Adding (a phone already among the drivers answers 3), changing and removing a driver (the
     * account's own driver can't be removed: 2).
     */
    private String drivers(String name, Request request) {
        Account account = accountOf(request);
        if (account == null) {
            return xmlAnswer(0, "No such account", 0);
        }
        String phone = request.get("p_strDriverPhoneNumber");
        String[] details = {phone, request.get("p_strFirstName"), request.get("p_strLastName")};
        switch (name) {
            case "AddDriver": {
                for (String[] driver : account.drivers.values()) {
                    if (driver[0].equals(phone)) {
                        return xmlAnswer(3, "The phone number is a driver already", account.id);
                    }
                }
                int id = ids.incrementAndGet();
                account.drivers.put(id, details);
                return xmlAnswer(1, "", account.id);
            }
            case "EditDriver": {
                String[] driver = account.drivers.get(request.getInt("p_intDriverId", 0));
                if (driver == null) {
                    return xmlAnswer(0, "No such driver", account.id);
                }
                account.drivers.put(request.getInt("p_intDriverId", 0), details);
                return xmlAnswer(1, "", account.id);
            }
            case "DeleteDriver": {
                int id = request.getInt("p_intDriverId", 0);
                if (id == account.driverId) {
                    return xmlAnswer(2, "The account's own driver", account.id);
                }
                return xmlAnswer(account.drivers.remove(id) != null ? 1 : 0, "", account.id);
            }
            default:
                return null;
        }
    }

    // ---- parking ----

    private Zone zone(int cityId, int zoneId) {
        for (Zone zone : zones) {
            if (zone.cityId == cityId && zone.zoneId == zoneId) {
                return zone;
            }
        }
        return null;
    }

    private static String serverTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }

    /**
     * Start (1), extend (2) and end (3) of a parking. The end answers the parking's minutes and its
     * cost: the zone's price per hour over the whole minutes parked, rounded to the cent.
     */
    private String parking(String name, Request request) {
        switch (name) {
            case "ParkingAction": {
                Account account = accountOf(request);
                String carNumber = firstOf(request, "ParkingCarNumber", "CarNumber");
                if (account == null || carByNumber(account, carNumber) == null) {
                    return json(map("Results", map("tblAnswer1", map("p_OutIntAnswer", "99"))));
                }
                int operation = request.getInt("ParkingOperation", 0);
                Parking parking = parkings.get(carNumber);
                if (operation == 1) {
                    if (parking != null) {
                        return json(map("Results", map("tblAnswer1", fields("7", carNumber, parking, 0, 0))));
                    }
                    Zone zone = zone(request.getInt("ParkingCity", 0), request.getInt("ParkingZone", 0));
                    if (zone == null) {
                        return json(map("Results", map("tblAnswer1", map("p_OutIntAnswer", "0"))));
                    }
                    parking = new Parking(ids.incrementAndGet(), zone, now());
                    parking.place = new double[]{number(request.get("Latitude"), 0), number(request.get("Longitude"), 0)};
                    parkings.put(carNumber, parking);
                    return json(map("Results", map("tblAnswer1", fields("1", carNumber, parking, 0, 0))));
                }
                if (parking == null) {
                    return json(map("Results", map("tblAnswer1", map("p_OutIntAnswer", "0"))));
                }
                long minutes = (now() - parking.startMillis) / 60_000L;
                if (operation == 3) {
                    parkings.remove(carNumber);
                    double cost = Math.round(parking.zone.pricePerHour * minutes / 60.0 * 100.0) / 100.0;
                    account.endedParkings.add(0, new String[]{carNumber, "City " + parking.zone.cityId + " " + parking.zone.name,
                            String.valueOf(minutes), String.format(Locale.US, "%.2f", cost)});
                    return json(map("Results", map("tblAnswer1", fields("3", carNumber, parking, minutes, cost))));
                }
                return json(map("Results", map("tblAnswer1", fields("2", carNumber, parking, minutes, 0))));
            }
            case "ParkingStatus": {
                boolean parked = parkings.containsKey(request.get("carNumber"));
                return json(map("Results", map("AnswerCode", 1, "IsParked", parked ? "1" : "0")));
            }
            case "StaticLocations": {
                List<Object> cities = new ArrayList<>();
                List<Object> zoneRows = new ArrayList<>();
                for (Zone zone : zones) {
                    if (cities.stream().noneMatch(c -> ((Map<?, ?>) c).get("CityId").equals(zone.cityId))) {
                        cities.add(map("CityId", zone.cityId, "StaticCityName", "City " + zone.cityId));
                    }
                    zoneRows.add(map("id", zone.zoneId, "cityId", zone.cityId, "name", zone.name));
                }
                return json(map("Cities", cities, "ParkingZones", zoneRows));
            }
            case "DynamicLocation":
                return dynamicLocation(request);
            default:
                return null;
        }
    }

    /** The cities within 3 km of the place asked about, each one geo zone (a square around it) holding its zones. */
    private String dynamicLocation(Request request) {
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(request.get("centerLat"));
            lng = Double.parseDouble(request.get("centerLong"));
        } catch (RuntimeException e) {
            return json(map());
        }
        List<Object> cities = new ArrayList<>();
        cityCenters.forEach((cityId, center) -> {
            double dLat = Math.toRadians(lat - center[0]);
            double dLng = Math.toRadians(lng - center[1]) * Math.cos(Math.toRadians(center[0]));
            if (6_371_000 * Math.sqrt(dLat * dLat + dLng * dLng) > 3000) {
                return;
            }
            List<Object> zoneRows = new ArrayList<>();
            for (Zone zone : zones) {
                if (zone.cityId == cityId) {
                    zoneRows.add(map("id", zone.zoneId, "cityId", cityId, "name", zone.name));
                }
            }
            double r = 0.02;
            List<Object> square = List.of(map("Lat", center[0] - r, "Lng", center[1] - r), map("Lat", center[0] - r, "Lng", center[1] + r),
                    map("Lat", center[0] + r, "Lng", center[1] + r), map("Lat", center[0] + r, "Lng", center[1] - r));
            Map<String, Object> geoZone = map("GeoZoneId", cityId * 10, "CityId", cityId, "GeoZoneName", "City " + cityId,
                    "Polygons", List.of(map("PolygonTypeId", "1", "Coordinates", square)), "ParkingZones", zoneRows);
            cities.add(map("CityId", cityId, "CityName", "City " + cityId, "GeoZones", List.of(geoZone)));
        });
        return json(map("Cities", cities));
    }

    private static Map<String, Object> fields(String answer, String carNumber, Parking parking, long minutes, double cost) {
        return map("p_OutIntAnswer", answer, "p_OutStrActiveCar", carNumber,
                "p_OutIntActiveParkingCity", String.valueOf(parking.zone.cityId),
                "p_OutActiveParkingStartingTime", serverTime(parking.startMillis),
                "p_OutMinutesNumberActiveParking", String.valueOf(minutes),
                "p_OutAmountActiveParking", String.format(Locale.US, "%.2f", cost));
    }

    // ---- fuelling ----

    private String fuelling(String name, Request request, HttpExchange exchange) {
        JsonObject payload = request.payload();
        Account account = accountOf(request);
        if (account == null) {
            return json(map("isSuccess", false, "payload", map("errorCode", 1, "errorDescription", "No such account")));
        }
        switch (name) {
            case "UserProfile": {
                if (account.fuelPin == null) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 6, "errorDescription", "Not registered to fuelling")));
                }
                // The account's card, whose expiry date and holder's id fuelling was not given (FuellingCardScreen)
                if (cards.containsKey(account.id) && !cards.get(account.id).equals(fuellingCards.get(account.id))) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 10, "errorDescription", "The card's expiry date is missing")));
                }
                List<Object> cars = new ArrayList<>();
                account.cars.values().forEach(car -> cars.add(map("carNumber", car.number, "fuelTypeId", 1)));
                return json(map("isSuccess", true, "payload", map("cars", cars, "sumLimit", FUEL_SUM_LIMIT)));
            }
            case "Register": {
                String code = text(payload, "Code");
                if (code == null || !code.matches("[0-9]{4}")) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 8, "errorDescription", "The password must have 4 digits")));
                }
                account.fuelPin = code;
                account.fuelPinMisses = 0;
                return json(map("isSuccess", true, "payload", map()));
            }
            case "CheckAuth": {
                if (account.fuelPin == null) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 6, "errorDescription", "Not registered to fuelling")));
                }
                if (account.fuelPinMisses < FUEL_PIN_TRIES && account.fuelPin.equals(text(payload, "Code"))) {
                    account.fuelPinMisses = 0;
                    return json(map("isSuccess", true, "payload", map("isAuthorized", true, "actionToken", UUID.randomUUID().toString())));
                }
                if (++account.fuelPinMisses >= FUEL_PIN_TRIES) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 7, "errorDescription", "The fuelling password is blocked")));
                }
                return json(map("isSuccess", true, "payload", map("isAuthorized", false, "errorDescription", "Wrong password")));
            }
            case "FuelingDetails": {
                Fuelling last = null;
                for (Fuelling fuelling : fuellings.values()) {
                    if (fuelling.accountId == account.id) {
                        last = fuelling;
                    }
                }
                if (last == null) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 5, "errorDescription", "No such fuelling")));
                }
                double liters = last.liters(now());
                double amount = liters * PRICE_PER_LITRE;
                return json(map("isSuccess", true, "payload", map("transactionId", last.transactionId,
                        "stationName", stations.get(last.stationId), "amount", String.format(Locale.US, "%.2f", amount),
                        "liters", String.format(Locale.US, "%.2f", liters), "points", String.valueOf((int) (amount / SUM_PER_POINT)))));
            }
            case "AllStations":
            case "StationsByLocation": {
                List<Object> list = new ArrayList<>();
                stations.forEach((id, stationName) -> list.add(map("stationId", id, "stationName", stationName)));
                return json(map("isSuccess", true, "payload", map("stations", list)));
            }
            case "SubmitFueling": {
                String token = exchange.getRequestHeaders().getFirst("Authorization");
                int stationId = number(payload, "StationId", 0);
                int pump = number(payload, "PumpNumber", 0);
                if (token == null || token.isEmpty()) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 2, "errorDescription", "Not authorized")));
                }
                if (!stations.containsKey(stationId) || pump <= 0) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 3, "errorDescription", "No such station or pump")));
                }
                for (Fuelling fuelling : fuellings.values()) {
                    if (fuelling.stationId == stationId && fuelling.pump == pump && fuelling.status == FUELLING_ACTIVE) {
                        return json(map("isSuccess", false, "payload", map("errorCode", 4, "errorDescription", "The pump is busy")));
                    }
                }
                Fuelling fuelling = new Fuelling(UUID.randomUUID().toString(), stationId, pump, text(payload, "FueledCarNumber"));
                fuelling.accountId = account.id;
                fuelling.sumLimit = number(payload, "SumLimit", 0);
                fuelling.startMillis = now();
                fuellings.put(fuelling.transactionId, fuelling);
                return json(map("isSuccess", true, "payload", map("transactionId", fuelling.transactionId)));
            }
            case "FuelingStatus": {
                Fuelling fuelling = fuellings.get(text(payload, "TransactionId"));
                if (fuelling == null) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 5, "errorDescription", "No such fuelling")));
                }
                if (fuelling.status == FUELLING_ACTIVE && fuelling.sumLimit > 0
                        && fuelling.liters(now()) >= fuelling.sumLimit / PRICE_PER_LITRE) {
                    fuelling.stoppedLiters = fuelling.liters(now());
                    fuelling.status = FUELLING_COMPLETE;
                }
                return json(map("isSuccess", true, "payload", map("status", fuelling.status)));
            }
            case "StopFueling": {
                String process = text(payload, "FuelingProcessId");
                Fuelling fuelling = fuellings.get(process);
                if (fuelling == null || fuelling.status != FUELLING_ACTIVE) {
                    return json(map("isSuccess", false, "payload", map("errorCode", 5, "errorDescription", "No fuelling under way")));
                }
                fuelling.stoppedLiters = fuelling.liters(now());
                fuelling.status = FUELLING_STOPPED;
                return json(map("isSuccess", true));
            }
            case "Store": // the fuelling store's coupons
                return json(map("isSuccess", true, "payload", map("title", "Fuel store", "subtitle", "Coupons for your next stop",
                        "coupons", storeCoupons)));
            default:
                return json(map("isSuccess", true, "payload", map()));
        }
    }

    // ---- public transport (through the gateway) ----

    private String moovit(String command, Request request) {
        Account account = accountOf(request);
        if (account == null || !account.registered) {
            return json(map("isSuccess", false, "payload", map("title", "Public transport",
                    "text", "The account is not registered", "code", 3)));
        }
        if (command.endsWith("getactivationlink")) {
            return json(map("isSuccess", true, "payload", map("code", 0, "link", baseUrl() + "pt/activate/" + account.id)));
        }
        if (command.endsWith("getpaymenturl")) {
            return json(map("isSuccess", true, "payload", map("transactionId", String.valueOf(ids.incrementAndGet()),
                    "url", baseUrl() + "pt/pay/" + account.id)));
        }
        if (command.endsWith("missingsteps")) {
            return json(map("isSuccess", true, "payload", map("missingSteps", List.of("CreditCard"))));
        }
        return json(map("isSuccess", true));
    }

    // ---- car wash ----

    private String carWash(String name, Request request) {
        switch (name) {
            case "List":
                return "<NewDataSet><wash><id>1</id><pango_id>31</pango_id><name>Wash One</name><address>1 Main St</address>"
                        + "<latitude>32.08</latitude><longitude>34.78</longitude><phone_number>000</phone_number>"
                        + "<rate>4</rate><comments/></wash></NewDataSet>";
            case "Prices": {
                StringBuilder xml = new StringBuilder("<NewDataSet>");
                washServices.forEach((id, service) -> xml.append("<wash_price><id>").append(id).append("</id><type>")
                        .append(id).append("</type><car_desc>").append(escape((String) service[0]))
                        .append("</car_desc><price>").append(service[1]).append("</price></wash_price>"));
                return xml.append("</NewDataSet>").toString();
            }
            case "Register":
                return "<NewDataSet><tblAnswer><p_OutIntAnswer>" + (registerToCarWash(request) ? 1 : 0)
                        + "</p_OutIntAnswer><p_OutStrAnswerDetails/></tblAnswer></NewDataSet>";
            case "CarWashOrders":
                return carWashOrders(request);
            default:
                return null;
        }
    }

    /**
     * Registers the account's cars for car washing from "carId:type;" pairs (p_dsCars); refused, with
     * nothing kept, when one car is not the account's or a type is not a vehicle type (1 to 3).
     */
    private boolean registerToCarWash(Request request) {
        Account account = accountOf(request);
        String pairs = request.get("p_dsCars");
        if (account == null || pairs == null || pairs.isEmpty()) {
            return false;
        }
        Map<Car, Integer> types = new LinkedHashMap<>();
        for (String pair : pairs.split(";")) {
            String[] idType = pair.split(":");
            Car car = idType.length == 2 ? account.cars.get(Integer.parseInt(idType[0].trim())) : null;
            int type = idType.length == 2 ? Integer.parseInt(idType[1].trim()) : 0;
            if (car == null || type < 1 || type > 3) {
                return false;
            }
            types.put(car, type);
        }
        types.forEach((car, type) -> car.washType = type);
        return true;
    }

    /** The vehicle type a car is registered with for car washing, 0 when it is not. */
    /** The status of the last fuelling at the station's pump (0: none). */
    public synchronized int fuellingStatusAt(int stationId, int pump) {
        int status = 0;
        for (Fuelling fuelling : fuellings.values()) {
            if (fuelling.stationId == stationId && fuelling.pump == pump) {
                status = fuelling.status;
            }
        }
        return status;
    }

    public int carWashTypeOf(String carNumber) {
        for (Account account : accounts.values()) {
            for (Car car : account.cars.values()) {
                if (car.number.equals(carNumber)) {
                    return car.washType;
                }
            }
        }
        return 0;
    }

    private String carWashOrders(Request request) {
        Account account = accountOf(request);
        JsonObject payload = request.payload();
        if (account == null) {
            return json(map("payload", null));
        }
        if (request.command().equals("CarWash/CreateCarWashOrder")) {
            Object[] service = washServices.get(number(payload, "serviceId", 0));
            Car car = carByNumber(account, text(payload, "carToWash"));
            if (service == null || car == null) {
                return json(map("payload", map("code", 1, "title", "Car wash", "text", "No such service or car")));
            }
            String orderId = String.valueOf(ids.incrementAndGet());
            orders.add(orderId);
            return json(map("payload", map("code", 0, "title", "Car wash", "text", "Ordered", "serviceName", service[0],
                    "orderInformation", map("orderId", orderId, "carNumber", car.number, "carNumberFormatted", car.number,
                            "price", service[1], "orderTime", serverTime(now())))));
        }
        List<Object> collection = new ArrayList<>();
        for (Car car : account.cars.values()) {
            List<Object> services = new ArrayList<>();
            washServices.forEach((id, service) -> services.add(map("serviceId", id, "serviceName", service[0],
                    "price", service[1], "alternatePrice", service[1], "washCarType", 2)));
            collection.add(map("carId", car.id, "carNumber", car.number, "carNumberFormatted", car.number,
                    "washServicesAvailable", services));
        }
        return json(map("payload", map("accountID", account.id, "carsCollection", collection)));
    }

    // ---- the card page and its two stages, the web pages, the zones' rates, the contact form ----

    /** The card pages handed out (their session) and the account each is for. */
    private final Map<String, Integer> cardSessions = new HashMap<>();
    /** Each account's payment card: its last four digits. */
    private final Map<Integer, String> cards = new HashMap<>();
    /** The contact messages received: the account's phone and the message. */
    private final List<String[]> contactMessages = new ArrayList<>();
    /** The pages it serves under pages/: their title and text. */
    private final Map<String, String[]> pages = new LinkedHashMap<>();

    private void addRegisterStrings() {
        pages.put("terms", new String[]{"Terms", "The terms of use."});
        pages.put("privacy", new String[]{"Privacy", "How the service keeps your details."});
        pages.put("parking_info", new String[]{"Parking", "Choose the zone you park in, then start the parking."});
        pages.put("extra_reminder_help", new String[]{"Parking reminder", "A reminder before the parking's time ends."});
        pages.put("extra_rescue_help", new String[]{"Rescue", "Help on the road when the car breaks down."});
        pages.put("extra_shtifomat_help", new String[]{"Towing alert", "A message when the car is about to be towed."});
        String[][] texts = {
                {"CreditCard_Title", "\u05db\u05e8\u05d8\u05d9\u05e1 \u05d0\u05e9\u05e8\u05d0\u05d9", "Payment card"},
                {"CreditCard_CannotUpdate", "\u05dc\u05d0 \u05e0\u05d9\u05ea\u05df \u05dc\u05e8\u05e9\u05d5\u05dd \u05db\u05e8\u05d8\u05d9\u05e1",
                        "The card cannot be registered"},
                {"AppGeneral_Error", "\u05d0\u05d9\u05e8\u05e2\u05d4 \u05e9\u05d2\u05d9\u05d0\u05d4", "Something went wrong"},
                {"Registration_Title", "\u05d4\u05e8\u05e9\u05de\u05d4", "Sign up"},
                {"Registration_Email", "\u05d3\u05d5\u05d0\u05f4\u05dc", "E-mail"},
                {"Registration_Continue", "\u05d4\u05de\u05e9\u05da", "Continue"},
                {"Rates_Title", "\u05ea\u05e2\u05e8\u05d9\u05e4\u05d9\u05dd", "Rates"},
                {"Rates_PerHour", "\u05dc\u05e9\u05e2\u05d4", "per hour"},
                {"Rates_PerDay", "\u05dc\u05d9\u05d5\u05dd", "per day"},
                {"ContactUs_Title", "\u05e6\u05d5\u05e8 \u05e7\u05e9\u05e8", "Contact us"},
                {"ContactUs_Send", "\u05e9\u05dc\u05d7", "Send"},
                {"ContactUs_EmptyMessage", "\u05e0\u05d0 \u05dc\u05db\u05ea\u05d5\u05d1 \u05d4\u05d5\u05d3\u05e2\u05d4", "Please write a message"},
                {"ContactUs_Sent", "\u05d4\u05d4\u05d5\u05d3\u05e2\u05d4 \u05e0\u05e9\u05dc\u05d7\u05d4", "The message was sent"},
                {"AppGeneral_OK", "\u05d0\u05d9\u05e9\u05d5\u05e8", "OK"}};
        for (String[] text : texts) {
            strings.get(1).put(text[0], text[1]);
            strings.get(2).put(text[0], text[2]);
        }
    }

    private String register(String path, Request request) {
        switch (path) {
            case "PangoAPI/Account/CreditCardStageOne": {
                Account account = accountOf(request);
                if (account == null) {
                    return json(map("responseType", "CannotUpdate", "responseCode", 2));
                }
                String session = UUID.randomUUID().toString();
                cardSessions.put(session, account.id);
                return json(map("responseType", "OK", "url", baseUrl() + "pages/card?session=" + session, "responseCode", 1));
            }
            case "PangoAPI/Account/CreditCardStageTwo": {
                Account account = accountOf(request);
                String card = account == null ? null : cards.get(account.id);
                return card == null ? xmlAnswer(0, "No card was registered", 0) : xmlAnswer(1, "Card ending " + card, account.id);
            }
            case "PangoAPI/Config/Rates": {
                List<Object> rows = new ArrayList<>();
                for (Zone zone : zones) {
                    rows.add(map("zone_id", String.valueOf(zone.zoneId), "city_id", String.valueOf(zone.cityId),
                            "city_name", "City " + zone.cityId, "zone_name", zone.name, "pango_zone_code", zone.cityId + "-" + zone.zoneId,
                            "price_per_hour", String.format(Locale.US, "%.2f", zone.pricePerHour),
                            "res_price_per_hour", String.format(Locale.US, "%.2f", zone.pricePerHour / 2),
                            "daily_price", String.format(Locale.US, "%.2f", zone.pricePerHour * 8), "max_park_time", params.get("Parking_Max_Hours")));
                }
                return json(map("item", rows));
            }
            case "PangoAPI/Account/ContactUs": {
                Account account = accountOf(request);
                String message = request.get("strMessage");
                if (account == null || message == null || message.trim().isEmpty()) {
                    return xmlAnswer(0, "The message is empty", 0);
                }
                contactMessages.add(new String[]{account.phone, message});
                return xmlAnswer(1, "", account.id);
            }
            default:
                return path.startsWith("pages/") ? page(path.substring(6), request) : null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    /**
     * A page: the card page (a form for the card's number, expiry and the holder's id; a card taken
     * goes on to pages/card/success, a refused one shows the form again with why), the account's
     * parking report (its ended parkings, newest first), or one of the text pages.
     */
    private String page(String name, Request request) {
        if (name.equals("card/success")) {
            return html("Payment card", "<p>The card was registered.</p>");
        }
        if (name.equals("parkingreport")) {
            Account account = accountOf(request);
            if (account == null) {
                return null;
            }
            StringBuilder rows = new StringBuilder();
            for (String[] parking : account.endedParkings) {
                rows.append("<tr>");
                for (String cell : parking) {
                    rows.append("<td>").append(escape(cell)).append("</td>");
                }
                rows.append("</tr>");
            }
            return html("Parking report", rows.length() == 0 ? "<p>No parkings have ended.</p>"
                    : "<table><tr><th>Car</th><th>City</th><th>Minutes</th><th>Cost</th></tr>" + rows + "</table>");
        }
        if (!name.equals("card")) {
            String[] page = pages.get(name);
            return page == null ? null : html(page[0], "<p>" + escape(page[1]) + "</p>");
        }
        String session = request.get("session");
        Integer accountId = cardSessions.get(session);
        if (accountId == null) {
            return html("Payment card", "<p>The page has expired.</p>");
        }
        String error = "";
        if ("POST".equals(request.method)) {
            String number = String.valueOf(request.get("cardNumber")).replace(" ", "");
            error = !luhn(number) ? "The card number is not valid"
                    : badExpiry(request.get("expiry")) ? "The expiry date is not valid" : "";
            if (error.isEmpty()) {
                cardSessions.remove(session);
                cards.put(accountId, number.substring(number.length() - 4));
                String next = baseUrl() + "pages/card/success?session=" + session;
                return "<!DOCTYPE html><html><head><meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"></head></html>";
            }
        }
        return html("Payment card", "<form method=\"post\" action=\"card?session=" + session + "\">"
                + "<p>" + escape(error) + "</p><input name=\"cardNumber\" inputmode=\"numeric\">"
                + "<input name=\"expiry\" placeholder=\"MM/YY\"><input name=\"personalId\" inputmode=\"numeric\">"
                + "<button type=\"submit\">OK</button></form>");
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    /** Whether an expiry is not a month (MM/YY) or lies before the server's current month. */
    private boolean badExpiry(String expiry) {
        if (!String.valueOf(expiry).matches("(0[1-9]|1[0-2])/\\d\\d")) {
            return true;
        }
        String current = new SimpleDateFormat("yyMM", Locale.US).format(new Date(now()));
        return (expiry.substring(3) + expiry.substring(0, 2)).compareTo(current) < 0;
    }

    /** The last four digits of the card the phone's account registered, null when none. */
    public synchronized String cardOf(String phone) {
        Account account = byPhone(phone);
        return account == null ? null : cards.get(account.id);
    }

    /** The contact messages received, each the account's phone and the message. */
    public synchronized List<String[]> contactMessages() {
        return new ArrayList<>(contactMessages);
    }

    // ---- iParked and fuelling offered, the fuelling store's coupons, the promotions it holds, gift messages ----

    /** The link ids of the screens that iParked, the fuelling and its store open. */
    public static final int LINK_IPARKED = 41;
    public static final int LINK_GAS = 42;
    public static final int LINK_STORE = 43;

    /** The app links of these screens (and those of the screens the app opens from its other screens): among the app's links, not in the side menu. */
    private final List<Map<String, Object>> ownLinks = new ArrayList<>();
    /** The fuelling store's coupons: sale id, image, title, subtitle. */
    private final List<Map<String, Object>> storeCoupons = new ArrayList<>();
    /** The promotions it holds, by the screen code they are shown on (PromotionScreenId). */
    private final Map<Integer, Map<String, Object>> promotions = new LinkedHashMap<>();
    /** The gift messages asked for (Config/GiftSms), each as its fields. */
    private final List<Map<String, String>> giftMessages = new ArrayList<>();

    private void iParkedFuelData() {
        params.put("IParked_IsEnabled", "1");
        for (Map<String, String> table : strings.values()) {
            table.put("IParked_Main_Title", "iParked");
            table.put("IParked_Main_Subtitle", "Reminds you to pay when you leave the car");
            table.put("IParked_Main_AreasTitle", "Places without reminders");
            table.put("IParked_Main_AreasSubtitle", "None yet");
            table.put("IParked_Main_TimingTitle", "When to remind");
            table.put("IParked_Schedule_AllWeek", "All week");
            table.put("IParked_Schedule_WorkingDays", "Working days");
            table.put("IParked_Schedule_Off", "Never");
        }
        ownLinks.add(nativeLink(LINK_IPARKED, "IParked"));
        ownLinks.add(nativeLink(LINK_GAS, "Gas"));
        ownLinks.add(nativeLink(LINK_STORE, "Store"));
        storeCoupons.add(map("salesId", 38, "image", "store/welcome.png", "title", "Welcome gift", "subtitle", "A free coffee"));
        storeCoupons.add(map("salesId", 51, "image", "store/wash.png", "title", "Car wash", "subtitle", "20% off a full wash"));
        storeCoupons.add(map("salesId", 52, "image", "store/snack.png", "title", "Snack", "subtitle", "Two for one"));
        // the gas station screen (11) shows the store's promotion; its banner opens the store
        promotions.put(11, map("p_OutIntScreenId", "11", "p_OutStrPromotionId", "701", "p_OutStrName", "Store week",
                "p_OutStrBigImage", "promotions/store_week.png", "p_OutLink", String.valueOf(LINK_STORE),
                "p_OutStrPromotionCode", "STORE10", "p_OutStrCouponId", "C-701"));
    }

    /** The gift messages asked for so far, each as its fields (p_strPromotionId, p_strCouponId, ...). */
    public synchronized List<Map<String, String>> giftMessages() {
        return new ArrayList<>(giftMessages);
    }

    /** The answers for the fuelling card, the promotions and the gift messages; null for a path they do not cover. */
    private String iParkedFuel(String path, Request request) {
        if (path.equals("PangoAPI/Fueling/CreditCard")) {
            return fuellingCard(request);
        }
        if (path.startsWith("PangoAPI/Config/Promotion/")) {
            Map<String, Object> promotion = promotions.get(request.getInt("p_intScreenId", 0));
            return promotion == null ? null : json(map("Results", map("tblAnswer", List.of(map("p_OutIntAnswer", "1")),
                    "tblPromotion", List.of(promotion))));
        }
        if (path.startsWith("PangoAPI/Config/GiftSms")) {
            Map<String, String> message = new LinkedHashMap<>();
            for (String[] value : request.values) {
                message.put(value[0], value[1]);
            }
            giftMessages.add(message);
            return "OK";
        }
        return null;
    }
    /**
     * The fuelling card: the account's registered card (the card page's), its expiry (MM of ExpiryMonth,
     * ExpiryYear; not past) and the holder's id (9 digits) join the account to fuelling with that card.
     */
    private String fuellingCard(Request request) {
        Account account = accountOf(request);
        JsonObject payload = request.payload();
        String card = account == null ? null : cards.get(account.id);
        String error = account == null ? "No such account"
                : card == null ? "No payment card is registered"
                : String.valueOf(text(payload, "PersonalId")).matches("\\d{9}") ? null : "The id is not valid";
        if (error == null) {
            String expiry = String.format(Locale.US, "%02d/%02d", number(payload, "ExpiryMonth", 0), number(payload, "ExpiryYear", 0) % 100);
            error = badExpiry(expiry) ? "The expiry date is not valid" : null;
        }
        if (error != null) {
            return json(map("isSuccess", false, "payload", map("errorCode", 9, "errorDescription", error)));
        }
        fuellingCards.put(account.id, card);
        return json(map("isSuccess", true, "payload", map("lastFourDigits", card)));
    }

    /** The accounts joined to fuelling with a card, and its last four digits. */
    private final Map<Integer, String> fuellingCards = new HashMap<>();

    /** The last four digits of the card the phone's account joined fuelling with, null when none. */
    public synchronized String fuellingCardOf(String phone) {
        Account account = byPhone(phone);
        return account == null ? null : fuellingCards.get(account.id);
    }
}
