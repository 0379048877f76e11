/*
 * Binary operator that casts both arguments to Method, passes them to EnumConverter.a and returns
 * the first, so the second is only an input to that call.
 */
package converter;

import cn.hutool.core.convert.impl.EnumConverter;

import java.lang.reflect.Method;
import java.util.function.BinaryOperator;

public final class MethodAccessibleOperator implements BinaryOperator {

    public final static MethodAccessibleOperator INSTANCE = new MethodAccessibleOperator();

    private MethodAccessibleOperator() {
    }

    @Override
    public final Object apply(Object a, Object b) {
        final Method method = (Method) a;
        EnumConverter.a(method, (Method) b);
        return method;
    }

}
