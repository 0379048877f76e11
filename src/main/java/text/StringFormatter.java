/*
 * Fills "{}" placeholders in a pattern with arguments in order, converting each with
 * StrUtil.utf8Str; for example ("{} and {}", 1, 2) gives "1 and 2". Extra arguments are dropped,
 * and placeholders beyond the arguments stay as literal text. A blank pattern or no arguments
 * returns the pattern unchanged.
 */
package text;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;

/**
 * 格式化字符串
 */
public class StringFormatter {

    public static String format(String pattern, Object... objects) {
        if (StrUtil.isBlank(pattern) || ArrayUtil.isEmpty(objects)) {
            return pattern;
        }
        final int length = pattern.length();
        final StringBuilder builder = new StringBuilder(50 + length);
        int start = 0;

        for (int i = 0; i < objects.length; i++) {
            final int index = pattern.indexOf("{}", start);
            if (index == -1) {
                // A pattern with no placeholder at all is returned as is, without copying.
                if (start == 0) {
                    return pattern;
                }
                builder.append(pattern, start, length);
                return builder.toString();
            }

            // "\{}" prints a literal "{}" and reuses the same argument (i--), while "\\{}" prints
            // one backslash followed by the argument.
            if (index > 0
                    && pattern.charAt(index - 1) == '\\') {
                if (index > 1
                        && pattern.charAt(index - 2) == '\\') {
                    //Find double escape character
                    builder.append(pattern, start, index - 1);
                    builder.append(StrUtil.utf8Str(objects[i]));
                    start = index + 2;
                } else {
                    //If escape character are found, not displayed
                    i--;
                    builder.append(pattern, start, index - 1);
                    builder.append('{');
                    start = index + 1;

                }
            } else {
                //Plain placeholder
                builder.append(pattern, start, index);
                builder.append(StrUtil.utf8Str(objects[i]));
                start = index + 2;
            }
        }

        //将链接位于最后一次结果串的后面

        builder.append(pattern, start, pattern.length());
        return builder.toString();
    }
}
