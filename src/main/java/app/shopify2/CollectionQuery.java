/*
 * Writes a GraphQL selection for one collection, looked up by handle, into the QueryBuilder's
 * shared StringBuilder. It emits the field name, an optional (handle:"...") argument, then a brace
 * block that asks for handle, title and an image sub-block with url and id. When the handle is
 * null the argument list is left out entirely.
 */
package app.shopify2;

import app.shopify.ApiModels;
import app.shopify.ApiModels.QueryBuilder;
import app.shopify.ApiModels.QueryBuilderSpec;

import java.util.HashSet;

public final class CollectionQuery implements QueryBuilderSpec {

    public final String handle;

    @Override
    public void define(QueryBuilder queryBuilder) {

        String str = this.handle;
        queryBuilder.startField("collection");
        StringBuilder sb = queryBuilder.builder;
        boolean noArguments = true;
        // The set is new on each call and only "handle" is added, once, so the duplicate-argument
        // check always passes here.
        HashSet set = new HashSet();
        if (str != null) {
            if (!set.add("handle")) {
                throw new RuntimeException("Already specified argument handle");
            }
            noArguments = false;
            sb.append('(').append("handle").append(':');
            com.shopify.graphql.support.Query.appendQuotedString(queryBuilder.builder, str);
        }

        // close the argument list only if one was opened
        if (!noArguments) {
            sb.append(')');
        }

        queryBuilder.builder.append('{');
        StringBuilder fieldsBuilder;
        // The fields builder writes into the same StringBuilder as the outer query, so its text
        // lands inside the '{' just appended. Nested braces must stay balanced by hand.
        ApiModels.CollectionFields collectionFields = new ApiModels.CollectionFields(fieldsBuilder = queryBuilder.builder);
        collectionFields.addField("handle");
        collectionFields.addField("title");
        collectionFields.addField("image");
        fieldsBuilder.append('{');
        ApiModels.ImageQueryBuilder imageFields = new ApiModels.ImageQueryBuilder(fieldsBuilder);
        imageFields.url();
        imageFields.startField("id");
        fieldsBuilder.append('}');

        queryBuilder.builder.append('}');
    }

    public CollectionQuery(String str) {
        this.handle = str;
    }
}
