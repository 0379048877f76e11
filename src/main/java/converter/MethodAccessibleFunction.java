/*
 * Function that casts its argument to a Method, passes it to EnumConverter.d and returns that same
 * Method, so it can be mapped over a stream of methods.
 */
package converter;

import cn.hutool.core.convert.impl.EnumConverter;

import java.lang.reflect.Method;
import java.util.function.Function;

public final class MethodAccessibleFunction implements Function {

    public final static MethodAccessibleFunction INSTANCE = new MethodAccessibleFunction();

    private MethodAccessibleFunction() {
    }

    @Override
    public final Object apply(Object object) {
        final Method method = (Method) object;
        EnumConverter.d(method);
        return method;
    }

}
