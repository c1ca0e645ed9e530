// Stand-in for the Firebase Realtime Database SDK: on a model class, stored keys that have no
// matching property are ignored silently when the record is read (otherwise a warning is logged).
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
