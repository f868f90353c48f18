/*
 * Holds the single UTF-8 charset used for string and byte conversions.
 */
package app.charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Charsets {
    public static final Charset utf8Charset = StandardCharsets.UTF_8;
}
