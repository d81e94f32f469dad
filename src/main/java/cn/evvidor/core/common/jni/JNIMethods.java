/*
 * Annotation with string elements c and j, both empty by default. It is kept in class files but
 * cannot be read through reflection at runtime.
 */
package cn.evvidor.core.common.jni;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * JNI 注解
 */

@Retention(RetentionPolicy.CLASS)
public @interface JNIMethods {
    String c() default "";
    String j() default "";
}
