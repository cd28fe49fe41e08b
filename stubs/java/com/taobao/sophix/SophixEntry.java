// Stand-in for Sophix (com.taobao.sophix, Alibaba Cloud hot fix), which no registry serves: names the real
// application class of a SophixApplication.
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a nested class of the SophixApplication subclass; value is the real application class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<? extends android.app.Application> value();
}
