package de.galvotia.combat;

import android.content.Context;

import de.galvotia.combat.base.BaseParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

/** Static helpers for tests that do not extend AppTestCase. */
public final class Helpers {

  private Helpers() {
  }

  /** A parser's constructor: it parses the reply at once and answers the callback. */
  public interface Parse {
    void run(Context context, String json, BaseParser.OnParserCallback callback) throws Exception;
  }

  /** What the parser handed to onSuccess (json may quote with '); onError fails the test. */
  public static Object parse(Parse parser, String json) throws Exception {
    Object[] result = new Object[1];
    parser.run(RuntimeEnvironment.getApplication(), json.replace('\'', '"'), new BaseParser.OnParserCallback() {
      @Override
      public void onSuccess(Object obj) {
        result[0] = obj;
      }

      @Override
      public void onError(String error) {
        throw new AssertionError(error);
      }
    });
    return result[0];
  }

  /** A radio question with optimal answer 'a', answered value (none if null), offering options. */
  public static String radio(String id, String value, String options) {
    return "{'id':'" + id + "','type':'radio','answer_optimal':'a'"
        + (value == null ? "" : ",'answer_value':'" + value + "'") + ",'answer_options_array':" + options + "}";
  }

  public static List<String> risks(String html) {
    return find(html, "<b>Risk (.*?)</b>");
  }

  /** Group 1 of every match of regex in text. */
  public static List<String> find(String text, String regex) {
    List<String> found = new ArrayList<>();
    Matcher matcher = Pattern.compile(regex).matcher(text);
    while (matcher.find()) {
      found.add(matcher.group(1));
    }
    return found;
  }
}
