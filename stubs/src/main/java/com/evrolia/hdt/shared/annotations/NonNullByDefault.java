// Stand-in for the host's shared annotations bundle, which is not served anywhere.
package com.evrolia.hdt.shared.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a type whose values are not null unless marked {@link Nullable}.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonNullByDefault {
}
