package de.galvotia.combat.api;

/**
 * Endpoint paths, form keys and fixed values of the web API. The paths are relative to
 * getBaseUrl(), which AsyncClient puts in front of them.
 */
public class ConstantURL {

  /**
   * The server address is a setting, the system property "combat.api.url", read at each call so
   * that it can be changed at run time (tests point it at a server on a free port).
   */
  public static final String BASE_URL_PROPERTY = "combat.api.url";
  public static final String BASE_URL_DEFAULT = "http://localhost:8080/";

  public static String getBaseUrl() {
    return System.getProperty(BASE_URL_PROPERTY, BASE_URL_DEFAULT);
  }

  // Endpoints
  public static final String LOGIN = "api/login";
  public static final String CREATE_USER = "api/create_user";
  public static final String CREATE_PRODUCER = "api/create_producer";
  public static final String GET_SITES = "api/get_sites";
  public static final String CREATE_SITE = "api/create_site";
  public static final String DELETE_SITE = "api/delete_site";
  public static final String GET_BUBBLE_GRAPH_DATA = "api/get_bubble_graph_data";
  public static final String GET_QUESTIONS = "api/get_questions";
  public static final String RECEIVE_ANSWERS = "api/receive_answers";
  public static final String EDIT_QUESTION = "api/edit_question";

  // Sent with every request
  public static final String LANG_CODE = "lang_code";

  // Login
  public static final String USER_ID = "user_id";
  public static final String LOGIN_PASSWORD = "password";
  /**
   * Put before the plain password in the login form; it tells the server to compare the SHA-1 of
   * what follows with the SHA-1 it stored at registration.
   */
  public static final String PASSWORD_SHA1 = "sha1:";

  // Registration
  public static final String NAME = "name";
  public static final String EMAIL = "email";
  public static final String PASSWORD = "password";
  public static final String PHONE = "phone";
  public static final String COUNTRY = "country";
  public static final String ADDRESS = "address";
  public static final String CITY = "city";
  public static final String ZIP = "zip";
  public static final String VENDOR_KEY = "vendor_key";
  public static final String VENDOR_KEY_VALUE = "combat-android";

  // Create producer
  public static final String PRODUCER_USER_HASH = "hash";
  public static final String PRODUCER_NAME = "name";
  public static final String PRODUCER_PHONE = "phone";
  public static final String PRODUCER_ADDRESS = "address";
  public static final String PRODUCER_CITY = "city";
  public static final String PRODUCER_ZIP = "zip";

  // Sites
  public static final String SITES_USER_HASH = "hash";
  public static final String SITES_CUSTOMER_ID = "customer_id";

  // Create site
  public static final String SITE_USER_HASH = "hash";
  public static final String SITE_CUSTOMER_ID = "customer_id";
  public static final String SITE_NAME = "name";
  public static final String SITE_SOWS = "sows";
  public static final String SITE_NURSERY = "nursery";
  public static final String SITE_FINISHER = "finisher";
  public static final String SITE_GDU = "gdu";
  public static final String SITE_BOAR_STUD = "boar_stud";
  public static final String SITE_FOR_TEST = "for_test";

  // Delete site
  public static final String DELETE_USER_HASH = "hash";
  public static final String DELETE_CUSTOMER_ID = "customer_id";
  public static final String DELETE_SITE_ID = "site_id";

  // Bubble graph
  public static final String GET_BUBBLE_TYPE = "type";
  public static final String GET_BUBBLE_REGION = "region";
  public static final String GET_BUBBLE_USER_HASH = "hash";
  public static final String GET_BUBBLE_CUSTOMER_ID = "customer_id";
  public static final String GET_BUBBLE_DATA = "data";
  public static final String GET_BUBBLE_ALL = "all";

  // Questions and answers
  public static final String TYPE = "type";
  public static final String REGION = "region";
  public static final String TYPE_PRRS = "PRRS";
  public static final String REGION_EUROPE = "EUROPE";
  public static final String SITE_ID = "site_id";
  public static final String QUESTIONS_USER_HASH = "hash";
  public static final String QUESTIONS_CUSTOMER_ID = "customer_id";
  public static final String QUESTIONS_HISTORY = "history";
  public static final String ANSWERS_DATA = "answers";
  public static final String ANSWERS_DATA_ID = "question_id";
  public static final String ANSWERS_DATA_ANSWER = "answer";
  public static final String ANSWERS_DATA_IP = "ip";
  public static final String ANSWERS_DATA_DATE = "date";

  // Edit one answer
  public static final String EDIT_QUESTION_USER_HASH = "hash";
  public static final String EDIT_QUESTION_SITE_ID = "site_id";
  public static final String EDIT_QUESTION_QUESTION_ID = "question_id";
  public static final String EDIT_QUESTION_ANSWER_ID = "answer_id";
  public static final String EDIT_QUESTION_VALUE = "value";
}
