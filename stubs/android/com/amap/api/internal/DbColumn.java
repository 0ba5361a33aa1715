// Stand-in neighbour of the Amap SDK fragments in src/main/java/com/amap/api/internal (the
// SDK's private classes are in no served jar): the column a field is stored in; type 2 is an
// integer column, any other type text.
package com.amap.api.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface DbColumn {
    String name();

    int type();
}
