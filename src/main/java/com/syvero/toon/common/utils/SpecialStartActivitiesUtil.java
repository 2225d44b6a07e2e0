/*
 * Picks the first public constructor whose single parameter accepts the view and calls it;
 * getConstructors gives no fixed order, so with several matching constructors which one runs isn't
 * fixed.
 */
package com.syvero.toon.common.utils;

import java.lang.reflect.Constructor;

/**
 * Builds a presenter class for its view: the presenter's one-argument constructor that takes the
 * view is called.
 */
public class SpecialStartActivitiesUtil {

    private static final SpecialStartActivitiesUtil INSTANCE = new SpecialStartActivitiesUtil();

    public static SpecialStartActivitiesUtil getInstance() {
        return INSTANCE;
    }

    public Object getCurrentVersionObj(Class<?> cls, Object view) {
        for (Constructor<?> constructor : cls.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length == 1 && types[0].isInstance(view)) {
                try {
                    // A failing constructor or an access problem becomes IllegalStateException
                    // with its cause kept.
                    return constructor.newInstance(view);
                } catch (Exception e) {
                    throw new IllegalStateException("can't build " + cls.getName(), e);
                }
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no constructor for " + view.getClass().getName());
    }
}
