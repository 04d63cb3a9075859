/*
 * Stand-in for Realm Java's io.realm.annotations.PrimaryKey: marks the field that identifies a stored
 * object, so that copyToRealmOrUpdate and insertOrUpdate replace the stored object with the same key.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The primary key field of an entity; without it the field named {@code id} is the key. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
