package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Format;


import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Shared static helpers: StringBuilder chains, short log calls and a few
 * small forwarding operations.
 */
public class MessageBuilder {

    // =========================================================================
    // String / StringBuilder construction helpers
    // =========================================================================

    /** prefix + value, built with the given capacity */
    public static String concatStringInt(int capacity, String prefix, int value) {
        // Capacity only sizes the initial buffer. Longer results still grow the builder.
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    /** prefix + val1 + mid + val2, built with the given capacity */
    public static String concatMixedInts(int capacity, String prefix, int val1, String mid, int val2) {
        return new StringBuilder(capacity).append(prefix).append(val1).append(mid).append(val2).toString();
    }

    /** prefix + value, built with the given capacity */
    public static String concatStringLong(int capacity, String prefix, long value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    /** (value - offset) * scale + target */
    public static float scaleAndOffset(float value, float offset, float scale, float target) {
        // Example: value 5, offset 1, scale 2, target 10 gives (5-1)*2+10 = 18.
        return (value - offset) * scale + target;
    }

    /** sum of four ints */
    public static int sumInts(int a, int b, int c, int d) {
        // The sum wraps on int overflow, for example Integer.MAX_VALUE + 1 + 0 + 0 becomes
        // Integer.MIN_VALUE.
        return a + b + c + d;
    }

    /** str1 + value + str2, built with the given capacity */
    public static String concatStringLongString(int capacity, String str1, long value, String str2) {
        return new StringBuilder(capacity).append(str1).append(value).append(str2).toString();
    }

    /** a + b + c, built with the given capacity */
    public static String concatThreeStrings(int capacity, String a, String b, String c) {
        return new StringBuilder(capacity).append(a).append(b).append(c).toString();
    }

    /** Appends recyclerView.toString() to the builder and returns its contents. */
    public static String appendViewText(RecyclerView recyclerView, StringBuilder sb) {
        // The builder keeps the appended text after this returns.
        sb.append(recyclerView.toString());
        return sb.toString();
    }

    /** value + intVal */
    public static String concatInt(String value, int intVal) {
        return value + intVal;
    }

    /** value + uri */
    public static String concatUri(String value, android.net.Uri uri) {
        // A null uri gives "null".
        return value + uri;
    }

    /** value + fragment + suffix */
    public static String concatFragment(String value, Fragment fragment, String suffix) {
        return value + fragment + suffix;
    }

    /** first + second */
    public static String concatTwo(String first, String second) {
        return first + second;
    }

    /** first + second + third */
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /** String.valueOf(str).length() + offset */
    public static int lengthPlusInt(String str, int offset) {
        // A null str is read as "null", so lengthPlusInt(null, 2) returns 4 + 2 = 6.
        return String.valueOf(str).length() + offset;
    }

    /** Appends the parser's position description and text, then returns the builder's contents. */
    public static String appendPositionAndGet(XmlPullParser parser, StringBuilder sb, String text) {
        // The caller's builder is changed. The position text comes before the given text.
        sb.append(parser.getPositionDescription());
        sb.append(text);
        return sb.toString();
    }

    /** new builder starting with the given char */
    public static StringBuilder newBuilderWithChar(char prefix) {
        // append(char) adds the character itself, not its numeric code.
        return new StringBuilder().append(prefix);
    }

    /** new builder holding a + val1 + b + val2 */
    public static StringBuilder newBuilderMixedInts(int capacity, String a, int val1, String b, int val2) {
        return new StringBuilder(capacity).append(a).append(val1).append(b).append(val2);
    }

    /** new builder holding str1 + value + str2 */
    public static StringBuilder newBuilderStringLong(int capacity, String str1, long value, String str2) {
        return new StringBuilder(capacity).append(str1).append(value).append(str2);
    }

    /** new builder holding a + b + c + d */
    public static StringBuilder newBuilderFourStrings(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d);
    }

    /** new builder starting with prefix */
    public static StringBuilder newBuilderWithString(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /** new builder holding prefix + value + suffix */
    public static StringBuilder newBuilderStringIntString(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    /** new builder holding first + second */
    public static StringBuilder newBuilderTwoStrings(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    // =========================================================================
    // Builder-to-String
    //
    // These append to the given StringBuilder and return its contents.
    // =========================================================================

    /** appends a, b */
    public static String appendTwoAndGet(StringBuilder sb, String a, String b) {
        // These append helpers change the caller's builder, so repeated calls on the same builder
        // accumulate.
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /** appends a, b, c */
    public static String appendThreeAndGet(StringBuilder sb, String a, String b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb.toString();
    }

    /** appends a, b, c, d */
    public static String appendFourAndGet(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    // =========================================================================
    // Boolean / state helpers
    // =========================================================================

    // =========================================================================
    // RemoteException factory
    // =========================================================================

    /** Hands the message and throwable to Log.e, then returns a new, empty RemoteException. */
    public static RemoteException createRemoteException(String message, Throwable e) {
        // The returned exception carries neither the message nor e. Only Log.e receives them, and the
        // caller must throw the result.
        Log.e("Ads", message, e);
        return new RemoteException();
    }

    // =========================================================================
    // Builder factory
    // =========================================================================

    /** Returns a new Format.Builder with setId(capacity) applied. */
    public static Format.Builder createBuilderWithInt(int capacity) {
        Format.Builder builder = new Format.Builder();
        builder.setId(capacity);
        return builder;
    }

    // =========================================================================
    // Parcel read
    // =========================================================================

    /**
     * Reads a strong binder from the parcel as an interface, then recycles the parcel.
     */
    public static com.google.android.gms.dynamic.IObjectWrapper readBinderInterface(Parcel parcel) {
        com.google.android.gms.dynamic.IObjectWrapper result =
                com.google.android.gms.dynamic.IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The parcel is recycled before returning and must not be read or reused afterward.
        parcel.recycle();
        return result;
    }

    // =========================================================================
    // Collections helpers
    // =========================================================================

    /**
     * Puts four key/value pairs into the map.
     */
    public static void putAllInts(int value0, HashMap map,
                                   String key0, int value1,
                                   String key1, int value2,
                                   String key2, int value3,
                                   String key3) {
        // The values are autoboxed to Integer. When keys repeat, the later pair overwrites the
        // earlier one, so key3 wins over all.
        map.put(key0, value0);
        map.put(key1, value1);
        map.put(key2, value2);
        map.put(key3, value3);
    }

    // =========================================================================
    // Logging and appending helpers
    // =========================================================================

    /** logs key + value as a warning */
    public static void logWarnWithBuilder(int capacity, String key, int value, String tag) {
        // The message is built before logging, even when warnings are not shown.
        String built = new StringBuilder(capacity).append(key).append(value).toString();
        Log.w(tag, built);
    }

    /** appends the fragment and logs the builder as debug */
    public static void appendFragmentAndLog(StringBuilder sb, Fragment f, String tag) {
        // The fragment's toString() is appended, and the builder keeps the text after logging.
        sb.append(f);
        Log.d(tag, sb.toString());
    }

    /** appends id and logs the builder as a warning */
    public static void appendStringLongAndLog(StringBuilder sb, long id, String tag) {
        sb.append(id);
        Log.w(tag, sb.toString());
    }

    /** appends prefix, value, suffix */
    public static void appendStringLongString(StringBuilder sb, String prefix, long value, String suffix) {
        sb.append(prefix);
        sb.append(value);
        sb.append(suffix);
    }

    /** appends a, b, c, d */
    public static void appendFourStrings(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
    }

    // =========================================================================
    // Misc helpers
    // =========================================================================

    /**
     * (item.hashCode() + idx) * base
     */
    public static int hashCodeScaled(String item, int idx, int base) {
        // The result wraps on int overflow. Example: "a" hashes to 97, so idx 3 and base 31 give
        // (97+3)*31 = 3100.
        return (item.hashCode() + idx) * base;
    }
}
