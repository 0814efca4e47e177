// Stand-in for the app's web API: a small HTTP server with an in-memory store, started
// from the seed data and the questionnaire files in stubs/server/data (paths relative to the
// project root). It answers the form posts of de.galvotia.combat.api.AsyncClient with the JSON the
// app's parsers and Gson response classes read.
package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.galvotia.combat.api.ConstantURL;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiServer {

  /** Seed data and questionnaires, relative to the working directory (the project root). */
  public static final String DATA_DIR = "stubs/server/data";
  /** The app parses dates with R.string.date_template_accounts, which must be this pattern. */
  public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

  private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
  private final SecureRandom random = new SecureRandom();
  private final HttpServer server;

  private final Map<String, User> users = new LinkedHashMap<>();
  private final Map<String, Account> accounts = new LinkedHashMap<>();
  private final Map<String, Site> sites = new LinkedHashMap<>();
  /** Session hash → user id. */
  private final Map<String, String> sessions = new HashMap<>();
  /** Next id for a new user, account or site. */
  private int nextId = 1;
  /** Path → the forms received there, in order. */
  private final Map<String, List<Map<String, String>>> received = new HashMap<>();

  public ApiServer(int port) throws IOException {
    Seed seed;
    try (Reader reader = Files.newBufferedReader(Paths.get(DATA_DIR, "seed.json"), StandardCharsets.UTF_8)) {
      seed = gson.fromJson(reader, Seed.class);
    }
    for (User user : seed.users) {
      user.password_sha1 = sha1(user.password);
      user.password = null;
      users.put(user.id, user);
      nextId = Math.max(nextId, Integer.parseInt(user.id) + 1);
    }
    for (Account account : seed.accounts) {
      accounts.put(account.user_id, account);
      nextId = Math.max(nextId, Integer.parseInt(account.user_id) + 1);
    }
    for (Site site : seed.sites) {
      sites.put(site.site_id, site);
      nextId = Math.max(nextId, Integer.parseInt(site.site_id) + 1);
    }

    server = HttpServer.create(new InetSocketAddress(port), 0);
    server.createContext("/", this::handle);
  }

  public void start() {
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  public int getPort() {
    return server.getAddress().getPort();
  }

  /** The value for the app's setting (system property combat.api.url). */
  public String getBaseUrl() {
    return "http://localhost:" + getPort() + "/";
  }

  /** What the store holds for a site: question id → option id (radio) or text (input). */
  public synchronized Map<String, String> getAnswers(String siteId) {
    Site site = sites.get(siteId);
    return site == null ? null : new LinkedHashMap<>(site.answers);
  }

  /** The forms the app posted to a path (e.g. ConstantURL.CREATE_PRODUCER), oldest first. */
  public synchronized List<Map<String, String>> getReceived(String path) {
    return new ArrayList<>(received.getOrDefault(path, List.of()));
  }

  public static void main(String[] args) throws IOException {
    ApiServer apiServer = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    apiServer.start();
    System.out.println("Stand-in API server at " + apiServer.getBaseUrl());
  }

  //----------------------------------------------------------------------------------------------
  // HTTP
  //----------------------------------------------------------------------------------------------

  private void handle(HttpExchange exchange) throws IOException {
    Map<String, String> form = new HashMap<>();
    parseForm(exchange.getRequestURI().getRawQuery(), form);
    parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);

    int status = 200;
    Object reply;
    try {
      synchronized (this) {
        String path = exchange.getRequestURI().getPath().substring(1);
        received.computeIfAbsent(path, p -> new ArrayList<>()).add(form);
        reply = dispatch(path, form);
      }
      if (reply == null) {
        status = 404;
        reply = refuse("Unknown endpoint");
      }
    } catch (RuntimeException e) {
      status = 500;
      reply = refuse(String.valueOf(e));
    }

    byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  private static void parseForm(String encoded, Map<String, String> form) {
    if (encoded == null || encoded.isEmpty()) return;
    for (String pair : encoded.split("&")) {
      int eq = pair.indexOf('=');
      String key = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
  }

  private Object dispatch(String path, Map<String, String> form) {
    switch (path) {
      case ConstantURL.LOGIN: return login(form);
      case ConstantURL.CREATE_USER: return createUser(form);
      case ConstantURL.CREATE_PRODUCER: return createProducer(form);
      case ConstantURL.GET_SITES: return getSites(form);
      case ConstantURL.CREATE_SITE: return createSite(form);
      case ConstantURL.DELETE_SITE: return deleteSite(form);
      case ConstantURL.GET_QUESTIONS: return getQuestions(form);
      case ConstantURL.RECEIVE_ANSWERS: return receiveAnswers(form);
      case ConstantURL.EDIT_QUESTION: return editQuestion(form);
      case ConstantURL.GET_BUBBLE_GRAPH_DATA: return getBubbleGraphData(form);
      default: return null;
    }
  }

  //----------------------------------------------------------------------------------------------
  // Endpoints
  //----------------------------------------------------------------------------------------------

  private Object login(Map<String, String> form) {
    User user = userByEmail(form.get(ConstantURL.USER_ID));
    String password = form.get(ConstantURL.LOGIN_PASSWORD);
    if (user == null || password == null || !password.startsWith(ConstantURL.PASSWORD_SHA1)
        || !sha1(password.substring(ConstantURL.PASSWORD_SHA1.length())).equals(user.password_sha1)) {
      return refuse("Wrong e-mail address or password");
    }
    return session(user, false);
  }

  private Object createUser(Map<String, String> form) {
    if (!ConstantURL.VENDOR_KEY_VALUE.equals(form.get(ConstantURL.VENDOR_KEY))) {
      return refuse("Unknown vendor key");
    }
    String email = form.get(ConstantURL.EMAIL);
    String password = form.get(ConstantURL.PASSWORD);
    if (isBlank(email) || isBlank(password)) {
      return refuse("E-mail address and password are required");
    }
    if (userByEmail(email) != null) {
      return refuse("This e-mail address is already registered");
    }
    User user = new User();
    user.id = String.valueOf(nextId++);
    user.email = email;
    user.password_sha1 = sha1(password);
    user.usertype = "practice";
    user.name = form.get(ConstantURL.NAME);
    user.country = orEmpty(form.get(ConstantURL.COUNTRY));
    user.phone = form.get(ConstantURL.PHONE);
    user.address = form.get(ConstantURL.ADDRESS);
    user.city = form.get(ConstantURL.CITY);
    user.zip = form.get(ConstantURL.ZIP);
    user.accounts = new ArrayList<>();
    users.put(user.id, user);
    return session(user, true);
  }

  private Object createProducer(Map<String, String> form) {
    User user = sessionUser(form.get(ConstantURL.PRODUCER_USER_HASH));
    if (user == null) return refuse("Unknown session");
    if (!"practice".equals(user.usertype)) return refuse("Only a practice can add producers");
    if (isBlank(form.get(ConstantURL.PRODUCER_NAME))) return refuse("The name is required");

    Account account = new Account();
    account.user_id = String.valueOf(nextId++);
    account.name = form.get(ConstantURL.PRODUCER_NAME);
    account.phone = form.get(ConstantURL.PRODUCER_PHONE);
    account.address = form.get(ConstantURL.PRODUCER_ADDRESS);
    account.city = form.get(ConstantURL.PRODUCER_CITY);
    account.zip = form.get(ConstantURL.PRODUCER_ZIP);
    account.country = user.country;
    account.type = ConstantURL.TYPE_PRRS;
    account.region = ConstantURL.REGION_EUROPE;
    account.created_date = now();
    account.last_update = account.created_date;
    accounts.put(account.user_id, account);
    user.accounts.add(account.user_id);
    return obj("result", 1, "account", accountJson(account));
  }

  private Object getSites(Map<String, String> form) {
    User user = sessionUser(form.get(ConstantURL.SITES_USER_HASH));
    if (user == null) return refuse("Unknown session");
    Account account = ownAccount(user, form.get(ConstantURL.SITES_CUSTOMER_ID));
    if (account == null) return refuse("Unknown customer");

    Map<String, Object> list = new LinkedHashMap<>();
    for (Site site : sites.values()) {
      if (site.customer_id.equals(account.user_id)) list.put(site.site_id, siteJson(site));
    }
    return obj("result", 1, "sites", list);
  }

  private Object createSite(Map<String, String> form) {
    User user = sessionUser(form.get(ConstantURL.SITE_USER_HASH));
    if (user == null) return refuse("Unknown session");
    Account account = ownAccount(user, form.get(ConstantURL.SITE_CUSTOMER_ID));
    if (account == null) return refuse("Unknown customer");
    if (isBlank(form.get(ConstantURL.SITE_NAME))) return refuse("The name is required");

    Site site = new Site();
    site.site_id = String.valueOf(nextId++);
    site.customer_id = account.user_id;
    site.name = form.get(ConstantURL.SITE_NAME);
    site.sows = form.get(ConstantURL.SITE_SOWS);
    site.nursery = form.get(ConstantURL.SITE_NURSERY);
    site.finisher = form.get(ConstantURL.SITE_FINISHER);
    site.gdu = form.get(ConstantURL.SITE_GDU);
    site.boar_stud = form.get(ConstantURL.SITE_BOAR_STUD);
    site.for_test = "true".equals(form.get(ConstantURL.SITE_FOR_TEST));
    site.last_finished = "false";
    site.answers = new LinkedHashMap<>();
    sites.put(site.site_id, site);
    account.last_update = now();
    return obj("result", 1, "site_id", Integer.parseInt(site.site_id));
  }

  private Object deleteSite(Map<String, String> form) {
    User user = sessionUser(form.get(ConstantURL.DELETE_USER_HASH));
    if (user == null) return refuse("Unknown session");
    Account account = ownAccount(user, form.get(ConstantURL.DELETE_CUSTOMER_ID));
    if (account == null) return refuse("Unknown customer");
    Site site = sites.get(form.get(ConstantURL.DELETE_SITE_ID));
    if (site == null || !site.customer_id.equals(account.user_id)) return refuse("Unknown site");

    sites.remove(site.site_id);
    account.last_update = now();
    return obj("result", 1);
  }

  /** With history "true" each question carries the site's stored answer in answer_value. */
  private Object getQuestions(Map<String, String> form) {
    User user = sessionUser(form.get(ConstantURL.QUESTIONS_USER_HASH));
    if (user == null) return refuse("Unknown session");
    Account account = ownAccount(user, form.get(ConstantURL.QUESTIONS_CUSTOMER_ID));
    if (account == null) return refuse("Unknown customer");
    Site site = sites.get(form.get(ConstantURL.SITE_ID));
    if (site == null || !site.customer_id.equals(account.user_id)) return refuse("Unknown site");
    Questionnaire questionnaire = questionnaire(form.get(ConstantURL.TYPE), form.get(ConstantURL.REGION));
    if (questionnaire == null) return refuse("No questionnaire for this type and region");
    boolean history = "true".equals(form.get(ConstantURL.QUESTIONS_HISTORY));

    List<Object> dimensions = new ArrayList<>();
    for (Dimension dimension : questionnaire.dimensions) {
      List<Object> pages = new ArrayList<>();
      for (Page page : dimension.pages) {
        List<Object> questions = new ArrayList<>();
        for (Question question : page.questions) {
          questions.add(questionJson(question, history ? site.answers.get(question.id) : null));
        }
        pages.add(obj("page", page.page, "questions", questions));
      }
      dimensions.add(obj("id", dimension.id, "name", dimension.name, "pages", pages));
    }
    return obj("result", 1, "dimensions", dimensions);
  }

  /**
   * Stores the posted answers (a JSON array of {question_id, answer, ip, date}) and marks the site
   * finished. An unknown question or option refuses the whole post.
   */
  private Object receiveAnswers(Map<String, String> form) {
    User user = sessionUser(form.get(ConstantURL.QUESTIONS_USER_HASH));
    if (user == null) return refuse("Unknown session");
    Account account = ownAccount(user, form.get(ConstantURL.QUESTIONS_CUSTOMER_ID));
    if (account == null) return refuse("Unknown customer");
    Site site = sites.get(form.get(ConstantURL.SITE_ID));
    if (site == null || !site.customer_id.equals(account.user_id)) return refuse("Unknown site");
    Questionnaire questionnaire = questionnaire(form.get(ConstantURL.TYPE), form.get(ConstantURL.REGION));
    if (questionnaire == null) return refuse("No questionnaire for this type and region");

    JsonArray posted;
    try {
      posted = JsonParser.parseString(String.valueOf(form.get(ConstantURL.ANSWERS_DATA))).getAsJsonArray();
    } catch (RuntimeException e) {
      return refuse("The answers are not a JSON array");
    }
    Map<String, String> answers = new LinkedHashMap<>();
    for (JsonElement element : posted) {
      JsonObject entry = element.getAsJsonObject();
      Question question = questionnaire.question(string(entry, ConstantURL.ANSWERS_DATA_ID));
      if (question == null) return refuse("Unknown question " + entry.get(ConstantURL.ANSWERS_DATA_ID));
      String value = string(entry, ConstantURL.ANSWERS_DATA_ANSWER);
      if (value == null) continue;
      if (question.isRadio() && question.option(value) == null) {
        return refuse("Unknown answer " + value + " to question " + question.id);
      }
      answers.put(question.id, value);
    }

    site.answers.putAll(answers);
    site.last_finished = now();
    account.last_update = site.last_finished;
    return obj("result", 1);
  }

  /** Changes one stored answer: the option id (answer_id) of a radio question, the text (value) of an input one. */
  private Object editQuestion(Map<String, String> form) {
    User user = sessionUser(form.get(ConstantURL.EDIT_QUESTION_USER_HASH));
    if (user == null) return refuse("Unknown session");
    Site site = sites.get(form.get(ConstantURL.EDIT_QUESTION_SITE_ID));
    if (site == null || ownAccount(user, site.customer_id) == null) return refuse("Unknown site");
    // The request names no type or region: sites are answered with the one questionnaire served.
    Questionnaire questionnaire = questionnaire(ConstantURL.TYPE_PRRS, ConstantURL.REGION_EUROPE);
    Question question = questionnaire.question(form.get(ConstantURL.EDIT_QUESTION_QUESTION_ID));
    if (question == null) return refuse("Unknown question");

    String value;
    if (question.isRadio()) {
      value = form.get(ConstantURL.EDIT_QUESTION_ANSWER_ID);
      if (question.option(value) == null) return refuse("Unknown answer");
    } else {
      value = orEmpty(form.get(ConstantURL.EDIT_QUESTION_VALUE));
    }
    site.answers.put(question.id, value);
    accounts.get(site.customer_id).last_update = now();
    return obj("result", 1, "question", questionJson(question, value));
  }

  /**
   * score_array: the four risk scores of each finished site of the customer. all_score_array
   * (when "all" is "true"): the same for every finished site in the store, with its account's
   * country and customer id.
   */
  private Object getBubbleGraphData(Map<String, String> form) {
    User user = sessionUser(form.get(ConstantURL.GET_BUBBLE_USER_HASH));
    if (user == null) return refuse("Unknown session");
    Account account = ownAccount(user, form.get(ConstantURL.GET_BUBBLE_CUSTOMER_ID));
    if (account == null) return refuse("Unknown customer");
    Questionnaire questionnaire = questionnaire(form.get(ConstantURL.GET_BUBBLE_TYPE), form.get(ConstantURL.GET_BUBBLE_REGION));
    if (questionnaire == null) return refuse("No questionnaire for this type and region");
    boolean all = "true".equals(form.get(ConstantURL.GET_BUBBLE_ALL));

    List<Object> scoreArray = new ArrayList<>();
    List<Object> allScoreArray = new ArrayList<>();
    for (Site site : sites.values()) {
      if ("false".equals(site.last_finished)) continue;
      Map<String, Integer> scores = scores(questionnaire, site);
      if (site.customer_id.equals(account.user_id)) {
        scoreArray.add(obj("site_id", site.site_id, "show_id", site.name, "date", site.last_finished,
            "x", scores.get("internal"), "y", scores.get("external"),
            "relative_risk", scores.get("management"), "location", scores.get("location")));
      }
      if (all) {
        allScoreArray.add(obj("site_id", site.site_id, "customer_id", site.customer_id,
            "country", accounts.get(site.customer_id).country,
            "x", scores.get("internal"), "y", scores.get("external"),
            "relative_risk", scores.get("management"), "location", scores.get("location")));
      }
    }
    return obj("result", 1, "score_array", scoreArray, "all_score_array", allScoreArray);
  }

  //----------------------------------------------------------------------------------------------
  // Store helpers
  //----------------------------------------------------------------------------------------------

  private Map<String, Object> session(User user, boolean withSites) {
    byte[] bytes = new byte[16];
    random.nextBytes(bytes);
    String hash = hex(bytes);
    sessions.put(hash, user.id);

    Map<String, Object> userAccounts = new LinkedHashMap<>();
    Map<String, Object> userSites = new LinkedHashMap<>();
    for (String accountId : user.accounts) {
      userAccounts.put(accountId, accountJson(accounts.get(accountId)));
      for (Site site : sites.values()) {
        if (site.customer_id.equals(accountId)) userSites.put(site.site_id, siteJson(site));
      }
    }
    Map<String, Object> reply = obj("result", 1, "hash", hash, "usertype", user.usertype, "accounts", userAccounts);
    if (withSites) reply.put("sites", userSites);
    return reply;
  }

  private User sessionUser(String hash) {
    String userId = hash == null ? null : sessions.get(hash);
    return userId == null ? null : users.get(userId);
  }

  private User userByEmail(String email) {
    for (User user : users.values()) {
      if (user.email.equalsIgnoreCase(String.valueOf(email).trim())) return user;
    }
    return null;
  }

  /** The account, if it is one of the user's (a practice's producers, a farmer's own). */
  private Account ownAccount(User user, String customerId) {
    return user.accounts.contains(customerId) ? accounts.get(customerId) : null;
  }

  private Questionnaire questionnaire(String type, String region) {
    if (type == null || region == null || !(type + region).matches("[A-Za-z0-9]+")) return null;
    Path file = Paths.get(DATA_DIR, "questionnaire_" + type + "_" + region + ".json");
    if (!Files.exists(file)) return null;
    try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
      return gson.fromJson(reader, Questionnaire.class);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Each dimension's risk, 0-100: the weighted sum of the scores of the chosen options over the
   * weighted sum of the highest option scores, over the dimension's answered radio questions.
   */
  private static Map<String, Integer> scores(Questionnaire questionnaire, Site site) {
    Map<String, Integer> scores = new HashMap<>();
    for (Dimension dimension : questionnaire.dimensions) {
      int sum = 0;
      int max = 0;
      for (Page page : dimension.pages) {
        for (Question question : page.questions) {
          Option chosen = question.isRadio() ? question.option(site.answers.get(question.id)) : null;
          if (chosen == null) continue;
          int highest = 0;
          for (Option option : question.options) highest = Math.max(highest, option.score);
          sum += question.weight * chosen.score;
          max += question.weight * highest;
        }
      }
      scores.put(dimension.chart, max == 0 ? 0 : (int) Math.round(100.0 * sum / max));
    }
    return scores;
  }

  private static Map<String, Object> accountJson(Account account) {
    return obj("user_id", account.user_id, "name", account.name, "country", account.country,
        "type", account.type, "region", account.region,
        "created_date", account.created_date, "last_update", account.last_update);
  }

  private Map<String, Object> siteJson(Site site) {
    Account account = accounts.get(site.customer_id);
    return obj("site_id", site.site_id, "user_id", site.customer_id, "name", site.name,
        "type", account.type, "region", account.region, "last_finished", site.last_finished);
  }

  private static Map<String, Object> questionJson(Question question, String value) {
    Map<String, Object> json = obj("id", question.id, "sort", question.sort, "question", question.question,
        "type", question.type, "weight", String.valueOf(question.weight),
        "answer_value", value, "answer_optimal", question.answer_optimal);
    if (question.isRadio()) {
      List<Object> options = new ArrayList<>();
      for (Option option : question.options) {
        options.add(obj("id", option.id, "score", String.valueOf(option.score), "text", option.text));
      }
      json.put("answer_options_array", options);
    }
    return json;
  }

  //----------------------------------------------------------------------------------------------
  // Small helpers
  //----------------------------------------------------------------------------------------------

  private static Map<String, Object> refuse(String message) {
    return obj("result", 0, "message", message);
  }

  /** A JSON object from key, value pairs, in order (null values are left out of the output). */
  private static Map<String, Object> obj(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    return map;
  }

  private static String string(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? null : element.getAsString();
  }

  private static String now() {
    return new SimpleDateFormat(DATE_PATTERN, Locale.ROOT).format(new Date());
  }

  private static boolean isBlank(String value) {
    return value == null || value.trim().isEmpty();
  }

  private static String orEmpty(String value) {
    return value == null ? "" : value;
  }

  private static String sha1(String text) {
    try {
      return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static String hex(byte[] bytes) {
    StringBuilder builder = new StringBuilder();
    for (byte b : bytes) builder.append(String.format("%02x", b));
    return builder.toString();
  }

  //----------------------------------------------------------------------------------------------
  // Store and data file types (field names as in the JSON files)
  //----------------------------------------------------------------------------------------------

  static class Seed {
    List<User> users;
    List<Account> accounts;
    List<Site> sites;
  }

  static class User {
    String id, email, password, password_sha1, usertype, name, country, phone, address, city, zip;
    /** Customer ids: a practice's producers, or a farmer's own account. */
    List<String> accounts;
  }

  static class Account {
    String user_id, name, country, type, region, phone, address, city, zip, created_date, last_update;
  }

  static class Site {
    String site_id, customer_id, name, sows, nursery, finisher, gdu, boar_stud;
    boolean for_test;
    /** "false" until the questionnaire was sent, then the date it was sent. */
    String last_finished;
    /** Question id → option id (radio) or text (input). */
    Map<String, String> answers;
  }

  static class Questionnaire {
    List<Dimension> dimensions;

    Question question(String id) {
      for (Dimension dimension : dimensions) {
        for (Page page : dimension.pages) {
          for (Question question : page.questions) {
            if (question.id.equals(id)) return question;
          }
        }
      }
      return null;
    }
  }

  static class Dimension {
    int id;
    String name;
    /** The chart score it feeds: internal (x), external (y), management (size), location (colour). */
    String chart;
    List<Page> pages;
  }

  static class Page {
    int page;
    List<Question> questions;
  }

  static class Question {
    String id, sort, type, question, answer_optimal;
    int weight;
    List<Option> options;

    boolean isRadio() {
      return "radio".equals(type);
    }

    Option option(String id) {
      for (Option option : options) {
        if (option.id.equals(id)) return option;
      }
      return null;
    }
  }

  static class Option {
    String id, text;
    int score;
  }
}
