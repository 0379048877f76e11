/*
 * Splits strings into lists by a single character, a separator string or runs of whitespace,
 * optionally trimming pieces and dropping empty ones. All splitters share the max rule: 1 returns
 * the whole input as one piece, and 0 or less means no limit. Otherwise, once max - 1 pieces are
 * kept, the rest of the string becomes the last piece. Every piece passes through addTrimmed, and
 * splitByStringWithFlag hands empty or one-character separators to the whitespace or character
 * splitter.
 */
package text;

import cn.hutool.core.util.CharUtil;
import cn.hutool.core.util.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class StringSplitter {

    /**
     * @param str       字符串
     * @param separator 分割符(char)
     * @param max       最大字符串数
     * @param trim      是否片除前后空白字符
     * @param omitEmpty 是否省略空串
     */
    public static List<String> splitByChar(final String str, final char separator, final int max, final boolean trim, final boolean omitEmpty) {
        // Passes false for the flag, which the comparison negates, so separators match ignoring
        // case.
        return splitByCharWithFlag(str, separator, max, trim, omitEmpty, false);
    }

    /**
     * 分割字符串
     */
    public static String[] splitToArray(String str, String separator, int max, boolean trim, boolean omitEmpty) {
        return toArray(splitByString(str, separator, max, trim, omitEmpty));
    }

    /**
     * Example: ("a, b,,c", ',', 3, true, true) keeps "a", then "b" (trimmed), reaches 2 pieces and
     * stops, then adds the untouched tail ",c".
     */
    public static List<String> splitByCharWithFlag(final String str, final char separator, final int max, final boolean trim, final boolean omitEmpty, final boolean isSeparatorCaseSensitive) {
        // Empty input gives an empty list, not a list holding one empty string.
        if (StrUtil.isEmpty(str)) return new ArrayList<>(0);

        if (max == 1) { // 此时最多只需1条数据,直接加添加返回
            ArrayList<String> results = new ArrayList<>(1);
            addTrimmed(results, str, trim, omitEmpty);
            return results;
        }
        //初始化数组大小
        ArrayList<String> results = new ArrayList<>(max > 0 ? max : 16);
        int strlen = str.length();
        int pos = 0;
        int pre = 0;
        for (; pos < strlen; pos++) {
            if (CharUtil.equals(separator, str.charAt(pos), !isSeparatorCaseSensitive)) {
                addTrimmed(results, str.substring(pre, pos), trim, omitEmpty);
                pre = pos + 1;
                //当数组大小不足时,最后一条数据作为整体加入
                if (max > 0 && results.size() > max - 2) {
                    // Dropped empty pieces do not count toward the limit, since the check reads
                    // the list size after addTrimmed.
                    break;
                }
            }
        }
        // The tail after the last separator is always offered, so "a," yields "a" and "" unless
        // omitEmpty drops the empty piece.
        addTrimmed(results, str.substring(pre, strlen), trim, omitEmpty);
        return results;
    }

    /**
     * 按字符串指定分割（可以包含任意个字符）
     *
     * @param max             最大字符串数
     */
    public static List<String> splitByString(final String str, final String separator, final int max, final boolean trim, final boolean omitEmpty) {
        return splitByStringWithFlag(str, separator, max, trim, omitEmpty, false);
    }

    public static List<String> splitByStringWithFlag(final String str, final String separator, final int max, final boolean trim, final boolean omitEmpty, final boolean isSeparatorCaseSensitive) {
        if (StrUtil.isEmpty(str)) {
            return new ArrayList<>(0);
        }

        if (max == 1) { // 此时最多只需1条数据,直接加添加返回
            ArrayList<String> results = new ArrayList<>(1);
            addTrimmed(results, str, trim, omitEmpty);
            return results;
        }

        // An empty separator splits on whitespace instead, and that path always trims and omits
        // empties, whatever flags the caller passed.
        if (StrUtil.isEmpty(separator)) {
            return splitByWhitespace(str, max); // 按所有空白字符分割
        }

        if (separator.length() == 1) {    // 字符串分割只包含一个字符时,转换为字符分割
            return splitByCharWithFlag(str, separator.charAt(0), max, trim, omitEmpty, isSeparatorCaseSensitive);
        }

        // Example: "a::b::c" with "::" and no limit gives a, b, c; "a::" gives "a" and an empty
        // tail.
        List<String> results = new ArrayList<>();
        int strLen = str.length();
        int separatorLen = separator.length();
        int pos = 0;
        int pre = 0;
        //按separator分割
        while (pos < strLen && (pos = StrUtil.indexOf(str, separator, pre, !isSeparatorCaseSensitive)) > -1) {
            addTrimmed(results, str.substring(pre, pos), trim, omitEmpty);
            // The position skips the whole separator, so the next search starts just past it.
            pre = pos + separatorLen;
            //当数组大小不足时,最后一条数据作为整体加入
            if (max > 0 && results.size() > max - 2) {
                break;
            }
        }
        //加入最后的字符串
        addTrimmed(results, str.substring(pre, strLen), trim, omitEmpty);

        return results;
    }

    public static List<String> splitByWhitespace(String str, int max) {
        if (StrUtil.isEmpty(str)) {
            return new ArrayList<>(0);
        }
        if (max == 1) { // 此时最多只需1条数据,直接加添加返回
            ArrayList<String> results = new ArrayList<>(1);
            addTrimmed(results, str, true, true);
            return results;
        }

        List<String> results = new ArrayList<>();
        int strLen = str.length();
        int pos = 0;
        int pre = 0;
        //按空白分割
        while (pos < strLen) {
            char ch = str.charAt(pos);
            // Consecutive blanks yield empty pieces that are always discarded, so "a  b" gives a
            // and b.
            if (CharUtil.isBlankChar(ch)) {
                addTrimmed(results, str.substring(pre, pos), true, true);
                pre = pos + 1;
                //当数组大小不足时,最后一条数据作为整体加入
                if (max > 0 && results.size() > max - 2) {
                    break;
                }
            }
            pos++;
        }
        //加入最后的字符串
        addTrimmed(results, str.substring(pre, strLen), true, true);

        return results;
    }

    /**
     * 处理字符串分割后过虑添加数组
     * <p>
     * true 则片除前后空白字符
     * true 则未片除空白字特后的字符串为空则忽略
     */
    public static List<String> addTrimmed(List<String> results, String str, boolean trim, boolean omitEmpty) {
        if (trim) {
            str = StrUtil.trim(str);
        }
        // With omitEmpty, a piece is dropped only if it is empty after the optional trim, so " "
        // survives when trim is false.
        if (!omitEmpty || !str.isEmpty()) {
            results.add(str);
        }
        // Returns the same list it was given, so it can be chained.
        return results;
    }

    public static String[] toArray(List<String> data) {
        return data.toArray(new String[0]);
    }
}
