/*
 * Turns any value into a collection of a configured type. The target collection class is created
 * from the stored type, and the value's elements are added as the stored element type. If anything
 * fails, the caller's default is returned.
 */
package converter;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.TypeUtil;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Optional;

import cn.hutool.core.convert.Converter;

public class CollectionConverter implements Converter<Collection<?>> {

    public final Type type;
    public final Type elementType;

    /**
     * The element type comes from the first type argument of the given type; for example, a
     * List<String> type yields String.
     */
    public CollectionConverter(Type type) {
        this(type, TypeUtil.getTypeArgument(type));
    }

    public CollectionConverter(Type type, Type elementType) {
        this.type = type;
        this.elementType = elementType;
    }

    @Override
    public Collection<?> convert(Object value, Collection<?> defaultValue) throws IllegalArgumentException {
        // A null result from toCollection and any RuntimeException both yield defaultValue, so the
        // declared IllegalArgumentException never leaves this method.
        try {
            return Optional.<Collection<?>>ofNullable(toCollection(value)).orElse(defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public Collection<?> toCollection(Object value) {
        final Class<?> collectionType = TypeUtil.getClass(type);
        final Collection<Object> collection = CollUtil.create(collectionType);
        CollUtil.addAll(collection, value, elementType);
        return collection;
    }
}
