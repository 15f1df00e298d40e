package lib.ys.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeUtil {

    private TypeUtil() {
    }

    /**
     * The first class among the type arguments that clz (or a superclass) gives its superclass
     * which is a bound's subtype, e.g. the holder class of a generic base; bound when none is given.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<? extends T> resolveArgType(Class<?> clz, Class<T> bound) {
        for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (arg instanceof Class && bound.isAssignableFrom((Class<?>) arg)) {
                        return (Class<? extends T>) arg;
                    }
                }
            }
        }
        return bound;
    }
}
