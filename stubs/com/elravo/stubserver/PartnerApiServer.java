/*
 * Stand-in for the partner API server (https://www.portal.example/PartnerApi/v1/...) that the app
 * talks to and that cannot be had here. It serves, on 127.0.0.1 only, the endpoints some screen
 * calls, with the parameter names of ApiInterface and the JSON names of the app's Gson models. Its
 * state lives in memory, loaded from a JSON seed (stubs/partner-api-seed.json); SMS and mail
 * gateways are stood in for by lines printed on stdout ("SMS to <phone>: <otp>",
 * "Mail to <email>: <text>"). Uploaded documents are kept in a temp folder and served back under
 * /PartnerApi/uploads/. Every refusal is an HTTP 200 reply with "error": true and a message, as the
 * screens expect.
 */
package com.elravo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class PartnerApiServer {

    private static final String ROOT = "/PartnerApi/";
    private static final String API = ROOT + "v1/";
    private static final String UPLOADS = ROOT + "uploads/";
    private static final String[] DOCUMENTS = {"pan_card_image", "cheque_number_image", "address_proof_image"};

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static PartnerApiServer sInstance;

    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final JsonObject mData;
    private final File mUploadDir;
    private final String mBaseUrl;
    // phone_no -> pending registration OTP; user id -> pending reset OTP; users cleared to reset.
    private final Map<String, String> mRegistrationOtps = new HashMap<>();
    private final Map<String, String> mResetOtps = new HashMap<>();
    private final Set<String> mResetAllowed = new HashSet<>();
    private final Map<String, String> mOutbox = new HashMap<>();

    private PartnerApiServer(JsonObject data, File uploadDir, String baseUrl) {
        mData = data;
        mUploadDir = uploadDir;
        mBaseUrl = baseUrl;
    }

    /**
     * Starts the stand-in on 127.0.0.1 (port 0 picks a free port) with the state of the seed file,
     * replacing any instance already running, and returns its base URL, ending in "/PartnerApi/".
     */
    public static synchronized String start(int port, String seedPath) throws IOException {
        stop();
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(new File(seedPath).toPath(), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        File uploadDir = Files.createTempDirectory("partner-api-uploads").toFile();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
        final PartnerApiServer instance = new PartnerApiServer(data, uploadDir, baseUrl);
        try {
            instance.drawSeedDocuments();
        } catch (IOException e) {
            server.stop(0);
            throw e;
        }
        server.createContext(ROOT, exchange -> instance.handle(exchange));
        sExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "partner-api");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(sExecutor);
        server.start();
        sServer = server;
        sInstance = instance;
        return baseUrl;
    }

    /**
     * Stops the running instance, if any, and deletes its uploaded files.
     */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            File[] files = sInstance.mUploadDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            sInstance.mUploadDir.delete();
        }
        sServer = null;
        sExecutor = null;
        sInstance = null;
    }

    /**
     * The last SMS or mail "sent" to a phone number or email address (for an SMS, the OTP itself),
     * or null; the same text is printed on stdout.
     */
    public static synchronized String lastMessageTo(String address) {
        if (sInstance == null) {
            return null;
        }
        synchronized (sInstance) {
            return sInstance.mOutbox.get(address);
        }
    }

    /**
     * Standalone run: args are the port (default 8080) and the seed path (default
     * stubs/partner-api-seed.json); runs until the process is stopped.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/partner-api-seed.json";
        String baseUrl = start(port, seed);
        Runtime.getRuntime().addShutdownHook(new Thread(PartnerApiServer::stop));
        System.out.println("Partner API stand-in at " + baseUrl + " (seed " + seed + ")");
        System.out.println("Point the app at it with -Dapi.base.url=" + baseUrl);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            if (method.equals("GET") && path.startsWith(UPLOADS)) {
                serveUpload(exchange, decode(path.substring(UPLOADS.length())));
                return;
            }
            JsonObject reply = null;
            if (path.startsWith(API)) {
                String[] raw = path.substring(API.length()).split("/");
                String[] segments = new String[raw.length];
                for (int i = 0; i < raw.length; i++) {
                    segments[i] = decode(raw[i]);
                }
                Map<String, String> form = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                if (method.equals("POST")) {
                    readBody(exchange, form, files);
                }
                synchronized (this) {
                    reply = route(method, segments, form, files, exchange.getRequestHeaders().getFirst("X-Api-Key"));
                }
            }
            if (reply == null) {
                send(exchange, 404, "application/json; charset=utf-8",
                        mGson.toJson(fail("Unknown endpoint " + method + " " + path)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8",
                        mGson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json; charset=utf-8",
                    mGson.toJson(fail("Server error: " + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject route(String method, String[] s, Map<String, String> f, Map<String, byte[]> files, String key) {
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        switch (s[0]) {
            case "app_version":
                return post && s.length == 1 ? appVersion(f.get("package_name")) : null;
            case "userlogin":
                return post && s.length == 1 ? login(f.get("email"), f.get("password")) : null;
            case "createuser":
                return post && s.length == 1 ? createUser(f) : null;
            case "reg_mobile_otp_check":
                return post && s.length == 1 ? checkRegistrationOtp(f.get("phone_no"), f.get("verify_no")) : null;
            case "reg_resend_mobile_otp_check":
                return post && s.length == 1 ? resendRegistrationOtp(f.get("phone_no")) : null;
            case "forgotpassword":
                return post && s.length == 1 ? forgotPassword(f.get("email")) : null;
            case "forgotpasswordmobile":
                return post && s.length == 1 ? forgotPasswordMobile(f.get("mobile_no")) : null;
            case "mobile_otp_check":
                return post && s.length == 1 ? checkResetOtp(f.get("user_id"), f.get("otp_no")) : null;
            case "reset_password":
                return post && s.length == 1
                        ? resetPassword(f.get("user_id"), f.get("new_password"), f.get("confirm_password")) : null;
            case "getcountrystate":
                return get && s.length == 2 ? states(s[1]) : null;
            case "getstatecity":
                return get && s.length == 2 ? cities(s[1]) : null;
            case "updateprofile":
                return post && s.length == 1 ? updateProfile(f, files) : null;
            case "updateprofileaddress":
                return post && s.length == 1 ? updateAddress(f) : null;
            case "updateprofilecompany":
                return post && s.length == 1 ? updateCompany(f.get("id"), f.get("company_name")) : null;
            case "getuserloanlist":
                return get && s.length == 2 ? loans(key, s[1]) : null;
            case "getuserloanemilist":
                return get && s.length == 2 ? emis(key, s[1]) : null;
            case "updateemistatus":
                return get && s.length == 4 ? updateEmiStatus(key, s[1], s[2], s[3]) : null;
            case "getuserrelationshipmanager":
                return get && s.length == 2 ? manager(key, s[1]) : null;
            case "getnotifications":
                return get && s.length == 2 ? notifications(key, s[1], null) : null;
            case "hidenotifications":
                return get && s.length == 3 ? hideNotification(key, s[1], s[2]) : null;
            case "getuserfeedbacklist":
                return get && s.length == 2 ? feedbacks(key, s[1]) : null;
            case "createfeedback":
                return post && s.length == 1
                        ? createFeedback(f.get("user_id"), f.get("title"), f.get("description")) : null;
            case "getuserreferrallist":
                return get && s.length == 2 ? referrals(key, s[1], null, null) : null;
            case "getuserreferrallistbyselectvalue":
                // The value is "<status id>-<label>", e.g. "1-Loan Approved"; only the id counts.
                return get && s.length == 3 ? referrals(key, s[1], s[2].split("-", 2)[0].trim(), null) : null;
            case "getuserreferrallistbyselectvaluefirst":
                return get && s.length == 3 ? referrals(key, s[1], null, s[2].trim()) : null;
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject appVersion(String packageName) {
        JsonObject version = find("app_versions", "package_name", packageName);
        if (version == null) {
            return fail("No version found for package " + packageName + ".");
        }
        JsonObject reply = ok("App version found.");
        copy(version, reply, "new_version", "old_version");
        return reply;
    }

    private JsonObject login(String email, String password) {
        JsonObject user = findIgnoreCase("users", "email", trim(email));
        if (user == null || password == null || !password.equals(str(user, "password"))) {
            return fail("Invalid Email-ID or password.");
        }
        user.addProperty("login_date", now());
        // An unverified mobile still logs in; the app reads mobile_verified and sends it to the OTP.
        return userReply(user, "1".equals(str(user, "mobile_verified"))
                ? "Login successfully." : "Login successfully. Please verify your mobile number.");
    }

    private JsonObject createUser(Map<String, String> f) {
        String name = trim(f.get("name"));
        String email = trim(f.get("email"));
        String password = f.get("password");
        String phone = trim(f.get("phone_no"));
        if (isEmpty(name) || isEmpty(email) || isEmpty(password) || isEmpty(phone)) {
            return fail("Name, Email-ID, password and phone number are required.");
        }
        String problem = checkContact(null, email, phone);
        if (problem != null) {
            return fail(problem);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", nextId("users"));
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("api_key", randomHex(32));
        user.addProperty("phone_no", phone);
        user.addProperty("mobile_verified", "0");
        user.addProperty("status", "Active");
        user.addProperty("created_at", now());
        user.addProperty("company_name", trim(f.get("company_name")));
        user.addProperty("address", trim(f.get("address")));
        user.addProperty("country_id", trim(f.get("country_id")));
        user.addProperty("state_id", trim(f.get("state_id")));
        user.addProperty("city_id", trim(f.get("city_id")));
        user.addProperty("imei_number", trim(f.get("imei_number")));
        JsonArray managers = list("managers");
        if (managers.size() > 0) {
            user.addProperty("relationship_manager_id", str(managers.get(0).getAsJsonObject(), "id"));
        }
        list("users").add(user);
        sendRegistrationOtp(phone);
        return ok("Registered successfully. An OTP has been sent to your mobile number.");
    }

    private JsonObject checkRegistrationOtp(String phone, String otp) {
        JsonObject user = find("users", "phone_no", trim(phone));
        if (user == null) {
            return fail("Mobile number is not registered.");
        }
        String expected = mRegistrationOtps.get(str(user, "phone_no"));
        if (expected == null && "1".equals(str(user, "mobile_verified"))) {
            return fail("Mobile number is already verified.");
        }
        if (expected == null || !expected.equals(trim(otp))) {
            return fail("Invalid OTP.");
        }
        mRegistrationOtps.remove(str(user, "phone_no"));
        user.addProperty("mobile_verified", "1");
        return ok("Mobile number verified successfully. Please login.");
    }

    private JsonObject resendRegistrationOtp(String phone) {
        JsonObject user = find("users", "phone_no", trim(phone));
        if (user == null) {
            return fail("Mobile number is not registered.");
        }
        if ("1".equals(str(user, "mobile_verified"))) {
            return fail("Mobile number is already verified.");
        }
        sendRegistrationOtp(str(user, "phone_no"));
        return ok("OTP has been sent to your mobile number.");
    }

    private JsonObject forgotPassword(String email) {
        JsonObject user = findIgnoreCase("users", "email", trim(email));
        if (user == null) {
            return fail("Email-ID is not registered.");
        }
        String password = randomHex(8);
        user.addProperty("password", password);
        mail(str(user, "email"), "Your new password is " + password);
        return ok("A new password has been sent to your Email-ID.");
    }

    private JsonObject forgotPasswordMobile(String mobile) {
        JsonObject user = find("users", "phone_no", trim(mobile));
        if (user == null) {
            return fail("Mobile number is not registered.");
        }
        String otp = otp();
        mResetOtps.put(str(user, "id"), otp);
        mResetAllowed.remove(str(user, "id"));
        sms(str(user, "phone_no"), otp);
        JsonObject reply = ok("OTP has been sent to your mobile number.");
        reply.addProperty("user_id", str(user, "id"));
        return reply;
    }

    private JsonObject checkResetOtp(String userId, String otp) {
        JsonObject user = find("users", "id", trim(userId));
        if (user == null) {
            return fail("User not found.");
        }
        String expected = mResetOtps.get(str(user, "id"));
        if (expected == null || !expected.equals(trim(otp))) {
            return fail("Invalid OTP.");
        }
        mResetOtps.remove(str(user, "id"));
        mResetAllowed.add(str(user, "id"));
        JsonObject reply = ok("OTP verified successfully.");
        reply.addProperty("user_id", str(user, "id"));
        return reply;
    }

    private JsonObject resetPassword(String userId, String password, String confirm) {
        JsonObject user = find("users", "id", trim(userId));
        if (user == null) {
            return fail("User not found.");
        }
        if (isEmpty(password) || !password.equals(confirm)) {
            return fail("Password and confirm password must be the same.");
        }
        if (!mResetAllowed.remove(str(user, "id"))) {
            return fail("Please verify the OTP first.");
        }
        user.addProperty("password", password);
        JsonObject reply = ok("Password changed successfully. Please login.");
        reply.addProperty("user_id", str(user, "id"));
        return reply;
    }

    private JsonObject states(String countryId) {
        JsonArray states = new JsonArray();
        for (JsonObject state : all("states", "country_id", countryId)) {
            states.add(pick(state, "id", "state_name"));
        }
        // The list is always present: the address dialog adds its hint entry to it unchecked.
        JsonObject reply = states.size() > 0 ? ok("States found.") : fail("No states found.");
        reply.add("statelist", states);
        return reply;
    }

    private JsonObject cities(String stateId) {
        JsonArray cities = new JsonArray();
        for (JsonObject city : all("cities", "state_id", stateId)) {
            cities.add(pick(city, "id", "city_name"));
        }
        JsonObject reply = cities.size() > 0 ? ok("Cities found.") : fail("No cities found.");
        reply.add("citylist", cities);
        return reply;
    }

    private JsonObject updateProfile(Map<String, String> f, Map<String, byte[]> files) {
        JsonObject user = find("users", "id", trim(f.get("id")));
        if (user == null) {
            return fail("User not found.");
        }
        String name = trim(f.get("name"));
        String email = trim(f.get("email"));
        String phone = trim(f.get("phone_no"));
        if (isEmpty(name) || isEmpty(email) || isEmpty(phone)) {
            return fail("Name, Email-ID and phone number are required.");
        }
        String problem = checkContact(str(user, "id"), email, phone);
        if (problem != null) {
            return fail(problem);
        }
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("phone_no", phone);
        if (f.containsKey("imei_number")) {
            user.addProperty("imei_number", trim(f.get("imei_number")));
        }
        for (String document : DOCUMENTS) {
            byte[] bytes = files.get(document);
            if (bytes != null && bytes.length > 0) {
                String file = document + "_" + str(user, "id") + "_" + System.nanoTime() + "." + extension(bytes);
                try {
                    Files.write(new File(mUploadDir, file).toPath(), bytes);
                } catch (IOException e) {
                    return fail("Could not save " + document + ": " + e.getMessage());
                }
                user.addProperty(document, file);
            }
        }
        JsonObject reply = ok("Profile updated successfully.");
        copy(user, reply, "name", "email", "phone_no");
        addDocuments(user, reply);
        return reply;
    }

    private JsonObject updateAddress(Map<String, String> f) {
        JsonObject user = find("users", "id", trim(f.get("id")));
        if (user == null) {
            return fail("User not found.");
        }
        JsonObject state = find("states", "id", trim(f.get("state_id")));
        if (state == null || !str(state, "country_id").equals(trim(f.get("country_id")))) {
            return fail("Please select a valid state.");
        }
        JsonObject city = find("cities", "id", trim(f.get("city_id")));
        if (city == null || !str(city, "state_id").equals(str(state, "id"))) {
            return fail("Please select a valid city.");
        }
        if (isEmpty(trim(f.get("address")))) {
            return fail("Please enter address.");
        }
        user.addProperty("address", trim(f.get("address")));
        user.addProperty("country_id", str(state, "country_id"));
        user.addProperty("state_id", str(state, "id"));
        user.addProperty("city_id", str(city, "id"));
        return userReply(user, "Address updated successfully.");
    }

    private JsonObject updateCompany(String userId, String companyName) {
        JsonObject user = find("users", "id", trim(userId));
        if (user == null) {
            return fail("User not found.");
        }
        if (isEmpty(trim(companyName))) {
            return fail("Please enter company name.");
        }
        user.addProperty("company_name", trim(companyName));
        return userReply(user, "Company name updated successfully.");
    }

    private JsonObject loans(String key, String userId) {
        JsonObject refused = refuse(key, userId);
        if (refused != null) {
            return refused;
        }
        JsonArray loans = new JsonArray();
        for (JsonObject loan : all("loans", "user_id", userId)) {
            loans.add(pick(loan, "id", "loan_ac_no", "loan_name_of_bank", "loan_name", "loan_amount",
                    "loan_duration", "loan_emi_amount", "note", "emi_start_from_date"));
        }
        JsonObject reply = loans.size() > 0 ? ok("Loans found.") : fail("No loans found.");
        reply.add("loanslist", loans);
        return reply;
    }

    private JsonObject emis(String key, String loanId) {
        JsonObject loan = find("loans", "id", loanId);
        if (loan == null) {
            return fail("Loan not found.");
        }
        JsonObject refused = refuse(key, str(loan, "user_id"));
        return refused != null ? refused : emiReply(loanId, "EMI list found.");
    }

    private JsonObject updateEmiStatus(String key, String emiId, String loanId, String status) {
        JsonObject loan = find("loans", "id", loanId);
        if (loan == null) {
            return fail("Loan not found.");
        }
        JsonObject refused = refuse(key, str(loan, "user_id"));
        if (refused != null) {
            return refused;
        }
        JsonObject emi = find("emis", "id", emiId);
        if (emi == null || !loanId.equals(str(emi, "loan_id"))) {
            return fail("EMI not found for this loan.");
        }
        if (!status.equals("0") && !status.equals("1")) {
            return fail("Invalid EMI status.");
        }
        emi.addProperty("emi_status", status);
        return emiReply(loanId, "EMI status updated successfully.");
    }

    private JsonObject manager(String key, String userId) {
        JsonObject refused = refuse(key, userId);
        if (refused != null) {
            return refused;
        }
        JsonObject manager = find("managers", "id", str(find("users", "id", userId), "relationship_manager_id"));
        if (manager == null) {
            return fail("Relationship manager not assigned.");
        }
        JsonObject reply = ok("Relationship manager found.");
        copy(manager, reply, "name", "phone_no", "email");
        return reply;
    }

    private JsonObject hideNotification(String key, String notificationId, String userId) {
        JsonObject refused = refuse(key, userId);
        if (refused != null) {
            return refused;
        }
        JsonObject notification = find("notifications", "id", notificationId);
        if (notification == null || !userId.equals(str(notification, "user_id"))
                || "1".equals(str(notification, "hidden"))) {
            return fail("Notification not found.");
        }
        notification.addProperty("hidden", "1");
        return notifications(key, userId, "Notification hidden successfully.");
    }

    /**
     * The user's notifications still shown, newest first, with their count.
     */
    private JsonObject notifications(String key, String userId, String message) {
        JsonObject refused = refuse(key, userId);
        if (refused != null) {
            return refused;
        }
        JsonArray notifications = new JsonArray();
        for (JsonObject notification : all("notifications", "user_id", userId)) {
            if (!"1".equals(str(notification, "hidden"))) {
                notifications.add(pick(notification, "id", "user_id", "title", "message", "sent_date"));
            }
        }
        JsonObject reply = notifications.size() > 0
                ? ok(message != null ? message : "Notifications found.") : fail("No notifications found.");
        reply.addProperty("notification_count", String.valueOf(notifications.size()));
        reply.add("notificationlist", newestFirst(notifications));
        return reply;
    }

    private JsonObject feedbacks(String key, String userId) {
        JsonObject refused = refuse(key, userId);
        if (refused != null) {
            return refused;
        }
        JsonArray feedbacks = new JsonArray();
        for (JsonObject feedback : all("feedbacks", "user_id", userId)) {
            feedbacks.add(pick(feedback, "title", "description", "sent_date", "status", "user_reply",
                    "feedbackreplylist"));
        }
        JsonObject reply = feedbacks.size() > 0 ? ok("Feedback found.") : fail("No feedback found.");
        reply.add("feedbacklist", newestFirst(feedbacks));
        return reply;
    }

    private JsonObject createFeedback(String userId, String title, String description) {
        if (find("users", "id", trim(userId)) == null) {
            return fail("User not found.");
        }
        if (isEmpty(trim(title)) || isEmpty(trim(description))) {
            return fail("Please enter title and description.");
        }
        JsonObject feedback = new JsonObject();
        feedback.addProperty("id", nextId("feedbacks"));
        feedback.addProperty("user_id", trim(userId));
        feedback.addProperty("title", trim(title));
        feedback.addProperty("description", trim(description));
        feedback.addProperty("sent_date", now());
        feedback.addProperty("status", "0");
        feedback.addProperty("user_reply", "");
        feedback.add("feedbackreplylist", new JsonArray());
        list("feedbacks").add(feedback);
        return ok("Your query has been sent successfully.");
    }

    /**
     * The user's referrals, optionally only those of one status id or one product name.
     */
    private JsonObject referrals(String key, String userId, String statusId, String product) {
        JsonObject refused = refuse(key, userId);
        if (refused != null) {
            return refused;
        }
        JsonArray referrals = new JsonArray();
        for (JsonObject referral : all("referrals", "reference_user_id", userId)) {
            if ((statusId == null || statusId.equals(str(referral, "re_status")))
                    && (product == null || product.equalsIgnoreCase(str(referral, "re_product_name")))) {
                referrals.add(referral.deepCopy());
            }
        }
        JsonObject reply = referrals.size() > 0 ? ok("Referrals found.") : fail("No referrals found.");
        reply.add("referrallist", referrals);
        return reply;
    }

    // ---------------------------------------------------------------- replies

    /**
     * A user in the login reply shape (LoginModel), with state and city names and document URLs.
     */
    private JsonObject userReply(JsonObject user, String message) {
        JsonObject reply = ok(message);
        copy(user, reply, "id", "api_key", "name", "email", "phone_no", "mobile_verified", "status", "created_at",
                "login_date", "company_name", "address", "relationship_manager_id");
        JsonObject state = find("states", "id", str(user, "state_id"));
        JsonObject city = find("cities", "id", str(user, "city_id"));
        if (state != null) {
            reply.addProperty("state_name", str(state, "state_name"));
        }
        if (city != null) {
            reply.addProperty("city_name", str(city, "city_name"));
        }
        addDocuments(user, reply);
        return reply;
    }

    private void addDocuments(JsonObject user, JsonObject reply) {
        for (String document : DOCUMENTS) {
            if (!isEmpty(str(user, document))) {
                reply.addProperty(document, mBaseUrl + "uploads/" + str(user, document));
            }
        }
    }

    private JsonObject emiReply(String loanId, String message) {
        JsonArray emis = new JsonArray();
        for (JsonObject emi : all("emis", "loan_id", loanId)) {
            emis.add(pick(emi, "id", "loan_id", "emi_amount", "emi_date", "emi_status"));
        }
        JsonObject reply = emis.size() > 0 ? ok(message) : fail("No EMI found for this loan.");
        reply.add("loansemilist", emis);
        return reply;
    }

    /**
     * Null when the key is that of the user, else the error reply to send.
     */
    private JsonObject refuse(String key, String userId) {
        JsonObject user = find("users", "id", userId);
        if (user == null) {
            return fail("User not found.");
        }
        if (key == null || !key.equals(str(user, "api_key"))) {
            return fail("Invalid Api key.");
        }
        return null;
    }

    /**
     * Null when the email and phone are well formed and no other user has them, else the problem.
     */
    private String checkContact(String userId, String email, String phone) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return "Please enter valid Email-ID.";
        }
        if (!phone.matches("\\d{10}")) {
            return "Please enter 10 digits phone number.";
        }
        JsonObject byEmail = findIgnoreCase("users", "email", email);
        if (byEmail != null && !str(byEmail, "id").equals(userId)) {
            return "Email-ID is already registered.";
        }
        JsonObject byPhone = find("users", "phone_no", phone);
        if (byPhone != null && !str(byPhone, "id").equals(userId)) {
            return "Mobile number is already registered.";
        }
        return null;
    }

    private static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", false);
        reply.addProperty("message", message);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", true);
        reply.addProperty("message", message);
        return reply;
    }

    // ---------------------------------------------------------------- gateways

    private void sendRegistrationOtp(String phone) {
        String otp = otp();
        mRegistrationOtps.put(phone, otp);
        sms(phone, otp);
    }

    private void sms(String phone, String text) {
        mOutbox.put(phone, text);
        System.out.println("SMS to " + phone + ": " + text);
    }

    private void mail(String email, String text) {
        mOutbox.put(email, text);
        System.out.println("Mail to " + email + ": " + text);
    }

    private String otp() {
        return String.valueOf(1000 + mRandom.nextInt(9000));
    }

    private String randomHex(int length) {
        StringBuilder builder = new StringBuilder();
        while (builder.length() < length) {
            builder.append(Integer.toHexString(mRandom.nextInt(16)));
        }
        return builder.toString();
    }

    // ---------------------------------------------------------------- data

    private JsonArray list(String name) {
        if (!mData.has(name)) {
            mData.add(name, new JsonArray());
        }
        return mData.getAsJsonArray(name);
    }

    private Iterable<JsonObject> all(String name, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : list(name)) {
            if (value != null && value.equals(str(element.getAsJsonObject(), field))) {
                found.add(element.getAsJsonObject());
            }
        }
        return found;
    }

    private JsonObject find(String name, String field, String value) {
        for (JsonObject object : all(name, field, value)) {
            return object;
        }
        return null;
    }

    private JsonObject findIgnoreCase(String name, String field, String value) {
        for (JsonElement element : list(name)) {
            if (value != null && value.equalsIgnoreCase(str(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private String nextId(String name) {
        long max = 0;
        for (JsonElement element : list(name)) {
            try {
                max = Math.max(max, Long.parseLong(str(element.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
                // Ids that are not numbers do not count.
            }
        }
        return String.valueOf(max + 1);
    }

    private static String str(JsonObject object, String field) {
        if (object == null || !object.has(field) || object.get(field).isJsonNull()) {
            return null;
        }
        return object.get(field).getAsString();
    }

    private static JsonObject pick(JsonObject from, String... fields) {
        JsonObject to = new JsonObject();
        copy(from, to, fields);
        return to;
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            if (from.has(field) && !from.get(field).isJsonNull()) {
                to.add(field, from.get(field).deepCopy());
            }
        }
    }

    private static JsonArray newestFirst(JsonArray array) {
        JsonArray reversed = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            reversed.add(array.get(i));
        }
        return reversed;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String trim(String value) {
        return value == null ? null : value.trim();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    // ---------------------------------------------------------------- request and response bodies

    private static void readBody(HttpExchange exchange, Map<String, String> form, Map<String, byte[]> files)
            throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return;
        }
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (type.toLowerCase(Locale.US).startsWith("multipart/form-data") && boundary.find()) {
            readMultipart(new String(body, StandardCharsets.ISO_8859_1), "--" + boundary.group(1), form, files);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                if (!pair.isEmpty()) {
                    int equals = pair.indexOf('=');
                    form.put(decodeForm(equals < 0 ? pair : pair.substring(0, equals)),
                            equals < 0 ? "" : decodeForm(pair.substring(equals + 1)));
                }
            }
        }
    }

    /**
     * Splits a multipart body (read as ISO-8859-1, so one char is one byte) into text fields and
     * file parts, the latter being the parts with a filename.
     */
    private static void readMultipart(String body, String delimiter, Map<String, String> form,
                                      Map<String, byte[]> files) {
        int position = body.indexOf(delimiter);
        while (position >= 0 && !body.startsWith("--", position + delimiter.length())) {
            int start = body.indexOf("\r\n", position) + 2;
            int end = body.indexOf("\r\n" + delimiter, start);
            int headersEnd = body.indexOf("\r\n\r\n", start);
            if (start < 2 || end < 0 || headersEnd < 0 || headersEnd > end) {
                return;
            }
            String headers = body.substring(start, headersEnd);
            byte[] content = body.substring(headersEnd + 4, end).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            position = end + 2;
        }
    }

    private static String attribute(String headers, String name) {
        Matcher matcher = Pattern.compile("[;\\s]" + name + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static String decode(String value) {
        return URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static String decodeForm(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        File file = new File(mUploadDir, name);
        if (name.contains("/") || name.contains("\\") || !file.isFile()) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String extension(byte[] bytes) {
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        return (bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) ? "jpg" : "bin";
    }

    // ---------------------------------------------------------------- seed documents

    /**
     * Draws a plain card-like PNG for every document file the seed names, so its URLs load.
     */
    private void drawSeedDocuments() throws IOException {
        int[] colours = {0x2e7d32, 0x1565c0, 0xef6c00};
        for (JsonElement element : list("users")) {
            for (int i = 0; i < DOCUMENTS.length; i++) {
                String name = str(element.getAsJsonObject(), DOCUMENTS[i]);
                if (!isEmpty(name) && !name.contains("/")) {
                    Files.write(new File(mUploadDir, name).toPath(), documentPng(240, 150, colours[i]));
                }
            }
        }
    }

    private static byte[] documentPng(int width, int height, int colour) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            pixels.write(0);
            for (int x = 0; x < width; x++) {
                boolean border = x < 4 || y < 4 || x >= width - 4 || y >= height - 4;
                boolean header = y < 36;
                boolean line = x > 20 && x < width - 20 && y > 56 && (y - 56) % 22 < 8 && y < height - 20;
                int rgb = border || header ? colour : line ? 0xbdbdbd : 0xfafafa;
                pixels.write(rgb >> 16);
                pixels.write((rgb >> 8) & 0xff);
                pixels.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(pixels.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        writeInt(header, width);
        writeInt(header, height);
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write((value >>> 16) & 0xff);
        out.write((value >>> 8) & 0xff);
        out.write(value & 0xff);
    }
}
