/*
 * Maps a FooterElement onto one row of the "FooterElement" table. The static block declares the
 * ten columns, FooterElementColumnInfo resolves each one to a column index, and every getter and
 * setter reads or writes that index on the row held in proxyState. B7 fills columnInfo and
 * proxyState from the context returned by io.realm.a_2.o.get(), which copyOrUpdate loads with the
 * realm, row and column info just before it constructs a proxy. copyOrUpdate turns a FooterElement
 * into one of these proxies in one of four ways: it reuses an object already in a realm with the
 * same path, reuses a cached copy, updates the row with a matching id, or inserts a new row.
 * equals and hashCode identify a proxy by realm path, table name and object key.
 */
package io.realm;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.FooterElement;
import util.ProxyExceptions;

/**
 * Each instance reads and writes one stored row through proxyState, using the column positions in
 * columnInfo; both fields are set in B7.
 */
public class FooterElementRealmProxy extends FooterElement
        implements va.j_2 {

    /** Expected schema of the "FooterElement" table. */
    public static final OsObjectSchemaInfo SCHEMA_INFO;

    static {
        OsObjectSchemaInfo.b_2 builder = new OsObjectSchemaInfo.b_2("", "FooterElement", false, 10, 0);
        // id is the only property whose first boolean flag is true, and setId and copyOrUpdate
        // both treat id as the key column.
        builder.b("", "id", RealmFieldType.STRING, true, false, false);
        builder.b("", "applicationId", RealmFieldType.STRING, false, false, false);
        builder.b("", "applicationVersionId", RealmFieldType.STRING, false, false, false);
        builder.b("", "bodyHtml", RealmFieldType.STRING, false, false, false);
        builder.b("", "createDate", RealmFieldType.DATE, false, false, false);
        builder.b("", "link", RealmFieldType.STRING, false, false, false);
        // shopifyPageId is declared INTEGER and is handled as a Long: getLong to read, setLong or
        // Table.H to write, builder.o to copy. A type change here must be matched in all of those
        // places.
        builder.b("", "shopifyPageId", RealmFieldType.INTEGER, false, false, false);
        builder.b("", "title", RealmFieldType.STRING, false, false, false);
        builder.b("", "updateDate", RealmFieldType.DATE, false, false, false);
        builder.b("", "active", RealmFieldType.BOOLEAN, false, false, false);
        // FooterElementColumnInfo later looks up these same property names, so a name changed here
        // must change there too.
        SCHEMA_INFO = builder.d();
    }

    /**
     * Holds one column index per property, each resolved by name from the live schema. Adding a
     * property means adding a field here, a lookup in the constructor and a copy in b.
     */
    public static final class FooterElementColumnInfo extends va.c_2 {
        public long idIndex;
        public long applicationIdIndex;
        public long applicationVersionIdIndex;
        public long bodyHtmlIndex;
        public long createDateIndex;
        public long linkIndex;
        public long shopifyPageIdIndex;
        public long titleIndex;
        public long updateDateIndex;
        public long activeIndex;

        public FooterElementColumnInfo(OsSchemaInfo schemaInfo) {
            super(10, true);
            // Fetches the FooterElement object schema once and passes it to each a(...) call,
            // which receives the property name twice; each result is stored in the matching long
            // field.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.a("FooterElement");
            this.idIndex = a("id", "id", objectSchemaInfo);
            this.applicationIdIndex = a("applicationId", "applicationId", objectSchemaInfo);
            this.applicationVersionIdIndex = a("applicationVersionId", "applicationVersionId", objectSchemaInfo);
            this.bodyHtmlIndex = a("bodyHtml", "bodyHtml", objectSchemaInfo);
            this.createDateIndex = a("createDate", "createDate", objectSchemaInfo);
            this.linkIndex = a("link", "link", objectSchemaInfo);
            this.shopifyPageIdIndex = a("shopifyPageId", "shopifyPageId", objectSchemaInfo);
            this.titleIndex = a("title", "title", objectSchemaInfo);
            this.updateDateIndex = a("updateDate", "updateDate", objectSchemaInfo);
            this.activeIndex = a("active", "active", objectSchemaInfo);
        }

        /**
         * Copies every index from src to dst; both must be FooterElementColumnInfo, or the casts
         * throw ClassCastException. A field left out here would keep dst's old index for that
         * column.
         */
        @Override
        public final void b(va.c_2 src, va.c_2 dst) {
            final FooterElementColumnInfo srcInfo = (FooterElementColumnInfo) src;
            final FooterElementColumnInfo dstInfo = (FooterElementColumnInfo) dst;
            dstInfo.idIndex = srcInfo.idIndex;
            dstInfo.applicationIdIndex = srcInfo.applicationIdIndex;
            dstInfo.applicationVersionIdIndex = srcInfo.applicationVersionIdIndex;
            dstInfo.bodyHtmlIndex = srcInfo.bodyHtmlIndex;
            dstInfo.createDateIndex = srcInfo.createDateIndex;
            dstInfo.linkIndex = srcInfo.linkIndex;
            dstInfo.shopifyPageIdIndex = srcInfo.shopifyPageIdIndex;
            dstInfo.titleIndex = srcInfo.titleIndex;
            dstInfo.updateDateIndex = srcInfo.updateDateIndex;
            dstInfo.activeIndex = srcInfo.activeIndex;
        }
    }

    /**
     * Column indexes used by every accessor; set from context.c in B7.
     */
    public FooterElementColumnInfo columnInfo;
    /**
     * Set in B7: d holds the realm from context.a, c the row from context.b, and e and f the
     * context's d and e values. Jb returns this same object, and copyOrUpdate uses it to reach
     * another proxy's realm.
     */
    public l0_2<FooterElement> proxyState;

    public FooterElementRealmProxy() {
        proxyState.b();
    }

    /**
     * A non-null proxyState makes B7 return at once, so a proxy keeps the row and realm it first
     * received.
     */
    @Override
    public void B7() {
        if (this.proxyState != null) {
            return;
        }
        // The context must already be filled, as copyOrUpdate does before each new
        // FooterElementRealmProxy(). The cast assumes context.c is a FooterElementColumnInfo.
        final io.realm.a_2.b_2 context = (io.realm.a_2.b_2) io.realm.a_2.o.get();
        this.columnInfo = (FooterElementColumnInfo) context.c;
        l0_2<FooterElement> proxyState = new l0_2<FooterElement>(this);
        this.proxyState = proxyState;
        proxyState.d = context.a;
        proxyState.c = context.b;
        proxyState.e = context.d;
        proxyState.f = context.e;
    }

    @Override
    @SuppressWarnings("cast")
    public String getId() {
        // Each getter first calls proxyState.d.d() on the realm, then reads the row at the
        // property's column index. String getters return getString's result with no separate null
        // check.
        proxyState.d.d();
        return (java.lang.String) proxyState.c.getString(columnInfo.idIndex);
    }

    @Override
    public void setId(String value) {
        if (proxyState.b) {
            // The primary key is only written while the object is being created
            return;
        }
        // Outside that branch every call throws the exception built by ProxyExceptions.create,
        // even when value equals the current id.
        throw ProxyExceptions.create(proxyState.d, "Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String getTitle() {
        proxyState.d.d();
        return (java.lang.String) proxyState.c.getString(columnInfo.titleIndex);
    }

    @Override
    public void setTitle(String value) {
        // Every setter below follows one pattern. When proxyState.b is set, it writes through the
        // row's table by object key; otherwise it calls proxyState.d.d() and writes through the
        // row itself.
        if (proxyState.b) {
            // With proxyState.e false the value is dropped without error. copyOrUpdate sets
            // context.d, the source of e, to false in both of its paths, so proxies built there
            // skip writes in this branch.
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            // In the table branch a null always goes to Table.I, whatever the column type.
            // Non-null values go to a call chosen by type: J for strings, E for dates, H for the
            // Long column and D for the Boolean column, each with true as the last argument.
            if (value == null) {
                row.getTable().I(columnInfo.titleIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().J(columnInfo.titleIndex, row.getObjectKey(), value, true);
        } else {
            // The realm's d() runs before the row is touched, matching the getters.
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.titleIndex);
                return;
            }
            proxyState.c.setString(columnInfo.titleIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getApplicationVersionId() {
        proxyState.d.d();
        return (java.lang.String) proxyState.c.getString(columnInfo.applicationVersionIdIndex);
    }

    @Override
    public void setApplicationVersionId(String value) {
        if (proxyState.b) {
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            if (value == null) {
                row.getTable().I(columnInfo.applicationVersionIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().J(columnInfo.applicationVersionIdIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.applicationVersionIdIndex);
                return;
            }
            proxyState.c.setString(columnInfo.applicationVersionIdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getBodyHtml() {
        proxyState.d.d();
        return (java.lang.String) proxyState.c.getString(columnInfo.bodyHtmlIndex);
    }

    @Override
    public void setBodyHtml(String value) {
        if (proxyState.b) {
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            if (value == null) {
                row.getTable().I(columnInfo.bodyHtmlIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().J(columnInfo.bodyHtmlIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.bodyHtmlIndex);
                return;
            }
            proxyState.c.setString(columnInfo.bodyHtmlIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Date getCreateDate() {
        proxyState.d.d();
        // The Date, Long and Boolean getters test isNull first, so a stored null is returned as
        // null; only after that is the typed getter called.
        if (proxyState.c.isNull(columnInfo.createDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.c.getDate(columnInfo.createDateIndex);
    }

    @Override
    public void setCreateDate(Date value) {
        if (proxyState.b) {
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            if (value == null) {
                row.getTable().I(columnInfo.createDateIndex, row.getObjectKey(), true);
                return;
            }
            // Dates go to Table.E here and to setDate in the row branch; updateDate uses the same
            // calls.
            row.getTable().E(columnInfo.createDateIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.createDateIndex);
                return;
            }
            proxyState.c.setDate(columnInfo.createDateIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getLink() {
        proxyState.d.d();
        return (java.lang.String) proxyState.c.getString(columnInfo.linkIndex);
    }

    @Override
    public void setLink(String value) {
        if (proxyState.b) {
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            if (value == null) {
                row.getTable().I(columnInfo.linkIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().J(columnInfo.linkIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.linkIndex);
                return;
            }
            proxyState.c.setString(columnInfo.linkIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Long getShopifyPageId() {
        proxyState.d.d();
        if (proxyState.c.isNull(columnInfo.shopifyPageIdIndex)) {
            return null;
        }
        return (java.lang.Long) proxyState.c.getLong(columnInfo.shopifyPageIdIndex);
    }

    @Override
    public void setShopifyPageId(Long value) {
        if (proxyState.b) {
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            if (value == null) {
                row.getTable().I(columnInfo.shopifyPageIdIndex, row.getObjectKey(), true);
                return;
            }
            // value is passed on only after the null check, so a null Long never reaches Table.H
            // or setLong.
            row.getTable().H(columnInfo.shopifyPageIdIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.shopifyPageIdIndex);
                return;
            }
            proxyState.c.setLong(columnInfo.shopifyPageIdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String getApplicationId() {
        proxyState.d.d();
        return (java.lang.String) proxyState.c.getString(columnInfo.applicationIdIndex);
    }

    @Override
    public void setApplicationId(String value) {
        if (proxyState.b) {
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            if (value == null) {
                row.getTable().I(columnInfo.applicationIdIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().J(columnInfo.applicationIdIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.applicationIdIndex);
                return;
            }
            proxyState.c.setString(columnInfo.applicationIdIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Date getUpdateDate() {
        proxyState.d.d();
        if (proxyState.c.isNull(columnInfo.updateDateIndex)) {
            return null;
        }
        return (java.util.Date) proxyState.c.getDate(columnInfo.updateDateIndex);
    }

    @Override
    public void setUpdateDate(Date value) {
        if (proxyState.b) {
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            if (value == null) {
                row.getTable().I(columnInfo.updateDateIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().E(columnInfo.updateDateIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.updateDateIndex);
                return;
            }
            proxyState.c.setDate(columnInfo.updateDateIndex, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public Boolean getActive() {
        proxyState.d.d();
        if (proxyState.c.isNull(columnInfo.activeIndex)) {
            return null;
        }
        return (java.lang.Boolean) proxyState.c.getBoolean(columnInfo.activeIndex);
    }

    @Override
    public void setActive(Boolean value) {
        if (proxyState.b) {
            if (!proxyState.e) return;
            final va.l_2 row = proxyState.c;
            if (value == null) {
                row.getTable().I(columnInfo.activeIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().D(columnInfo.activeIndex, row.getObjectKey(), value, true);
        } else {
            proxyState.d.d();
            if (value == null) {
                proxyState.c.setNull(columnInfo.activeIndex);
                return;
            }
            proxyState.c.setBoolean(columnInfo.activeIndex, value);
        }
    }

    /**
     * Returns the proxyState field itself, not a copy.
     */
    @Override
    public l0_2<?> Jb() {
        return proxyState;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a plain FooterElement or any subclass is never equal to a
        // proxy, even for the same row.
        if (o == null || FooterElementRealmProxy.class != o.getClass()) return false;

        FooterElementRealmProxy aFooterElement = (FooterElementRealmProxy) o;

        // Two proxies are equal only when realm path, proxyState.d.A(), version ID, table name and
        // object key all match. Paths and table names are compared null-safely, so two nulls count
        // as equal.
        final String path = proxyState.d.i.c;
        final String otherPath = aFooterElement.proxyState.d.i.c;
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (proxyState.d.A() != aFooterElement.proxyState.d.A()) return false;
        // Proxies of one row whose realms report different getVersionID() values are unequal.
        if (!proxyState.d.k.getVersionID().equals(aFooterElement.proxyState.d.k.getVersionID())) return false;

        String tableName = proxyState.c.getTable().r();
        String otherTableName = aFooterElement.proxyState.c.getTable().r();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.c.getObjectKey() != aFooterElement.proxyState.c.getObjectKey()) return false;

        return true;
    }

    /**
     * Mixes only realm path, table name and object key, leaving out A() and the version ID. Equal
     * proxies still get equal hashes, because equals also requires these three values to match.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.d.i.c;
        String tableName = proxyState.c.getTable().r();
        long objKey = proxyState.c.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int. Key 5 folds to 5, so with null path and table name the
        // result is 31*(31*(31*17)) + 5 = 506452. Key 4294967297 (2^32+1) folds to 0, because its
        // high and low halves are both 1.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));

        return result;
    }

    /**
     * Returns, in order of preference: object itself when it is a va.j_2 for which b1_2.Fe is
     * false and its realm has the same path; a copy cached under object; when update is true, the
     * proxy of an existing row with the same id; or a newly inserted row. Every proxy it creates
     * is put in cache under the source object.
     */
    public static FooterElement copyOrUpdate(m0_2 realm, FooterElementColumnInfo columnInfo, FooterElement object, boolean update,
                                             Map<y0_2, va.j_2> cache, Set<x_2> flags) {
        if (object instanceof va.j_2 && !b1_2.Fe(object)) {
            final va.j_2 proxy = (va.j_2) object;
            if (proxy.Jb().d != null) {
                final io.realm.a_2 otherRealm = proxy.Jb().d;
                // An object whose realm's h differs from this realm's h is rejected with
                // IllegalArgumentException instead of being copied.
                if (otherRealm.h != realm.h) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // A matching path returns the object unchanged. A different path falls through,
                // and the object is copied field by field like any other source.
                if (otherRealm.i.c.equals(realm.i.c)) {
                    return object;
                }
            }
        }
        // Fetched before the cache check and filled only when a proxy is about to be constructed.
        final io.realm.a_2.b_2 r_context = (io.realm.a_2.b_2) io.realm.a_2.o.get();
        // cache is keyed by the source object, so a source reached twice with the same cache
        // yields one proxy.
        final va.j_2 cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (FooterElement) cachedRealmObject;
        }

        FooterElement realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.p.g(FooterElement.class);
            long pkColumnKey = columnInfo.idIndex;
            String primaryKeyValue = object.getId();
            long rowIndex;
            // A null id is looked up with table.i and a non-null one with table.j on the id
            // column; -1 means no row matched.
            if (primaryKeyValue == null) {
                rowIndex = table.i(pkColumnKey);
            } else {
                rowIndex = table.j(pkColumnKey, primaryKeyValue);
            }
            // No matching row turns the request into an insert by clearing canUpdate.
            if (rowIndex == -1L) {
                canUpdate = false;
            } else {
                // The context fields are set just before construction, and they are the same
                // fields B7 reads. The finally block calls r_context.a() even if construction
                // throws.
                try {
                    UncheckedRow row = table.t(rowIndex);
                    final List<String> excludeFields = Collections.emptyList();
                    r_context.a = realm;
                    r_context.b = row;
                    r_context.c = columnInfo;
                    r_context.d = false;
                    r_context.e = excludeFields;
                    realmObject = new FooterElementRealmProxy();
                    // Cached before the builder runs, so the proxy over the found row is what the
                    // method returns.
                    cache.put(object, (va.j_2) realmObject);
                } finally {
                    r_context.a();
                }
            }
        }

        // Update path: the builder is given all ten field values from object, id included, and
        // then P() is called; realmObject is the proxy made above.
        if (canUpdate) {
            Table table = realm.p.g(FooterElement.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            // Add all non-"object reference" fields
            builder.K(columnInfo.idIndex, object.getId());
            // Each builder call matches its property's type: K for strings, d for dates, o for the
            // Long and c for the Boolean. The update and insert lists must stay identical when a
            // property is added.
            builder.K(columnInfo.applicationIdIndex, object.getApplicationId());
            builder.K(columnInfo.applicationVersionIdIndex, object.getApplicationVersionId());
            builder.K(columnInfo.bodyHtmlIndex, object.getBodyHtml());
            builder.d(columnInfo.createDateIndex, object.getCreateDate());
            builder.K(columnInfo.linkIndex, object.getLink());
            builder.o(columnInfo.shopifyPageIdIndex, object.getShopifyPageId());
            builder.K(columnInfo.titleIndex, object.getTitle());
            builder.d(columnInfo.updateDateIndex, object.getUpdateDate());
            builder.c(columnInfo.activeIndex, object.getActive());
            builder.P();
        } else {
            final va.j_2 cachedRealmObject2 = cache.get(object);
            if (cachedRealmObject2 != null) {
                realmObject = (FooterElement) cachedRealmObject2;
            } else {
                Table table = realm.p.g(FooterElement.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, flags);

                // Add all non-"object reference" fields
                builder.K(columnInfo.idIndex, object.getId());
                builder.K(columnInfo.applicationIdIndex, object.getApplicationId());
                builder.K(columnInfo.applicationVersionIdIndex, object.getApplicationVersionId());
                builder.K(columnInfo.bodyHtmlIndex, object.getBodyHtml());
                builder.d(columnInfo.createDateIndex, object.getCreateDate());
                builder.K(columnInfo.linkIndex, object.getLink());
                builder.o(columnInfo.shopifyPageIdIndex, object.getShopifyPageId());
                builder.K(columnInfo.titleIndex, object.getTitle());
                builder.d(columnInfo.updateDateIndex, object.getUpdateDate());
                builder.c(columnInfo.activeIndex, object.getActive());

                // Create the underlying object and cache it
                UncheckedRow row = builder.N();
                final io.realm.a_2.b_2 r_context2 = (io.realm.a_2.b_2) io.realm.a_2.o.get();
                final f1_2 schema = realm.p;
                schema.a();
                // This proxy's column info comes from realm.p's g after schema.a(), not from the
                // columnInfo parameter.
                final va.c_2 schemaColumnInfo = schema.g.a(FooterElement.class);
                final List<String> excludeFields = Collections.emptyList();
                r_context2.a = realm;
                r_context2.b = row;
                r_context2.c = schemaColumnInfo;
                r_context2.d = false;
                r_context2.e = excludeFields;
                realmObject = new FooterElementRealmProxy();
                r_context2.a();
                cache.put(object, (va.j_2) realmObject);
            }
        }
        return realmObject;
    }
}
