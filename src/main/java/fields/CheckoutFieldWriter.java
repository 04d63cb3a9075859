package fields;

import app.shopify.ApiModels;

import com.shopify.graphql.support.Query;

/**
 * The read of ShopifyApi.updateCheckoutField: the store's metaobject of one type and handle, with its
 * key/value fields: {@code metaobject(handle:{type:"...",handle:"..."}){id,type,handle,fields{key,value}}}.
 */
public final class CheckoutFieldWriter implements ApiModels.QueryBuilderSpec {
    public final String type;
    public final String handle;

    public CheckoutFieldWriter(String type, String handle) {
        this.type = type;
        this.handle = handle;
    }

    @Override
    public void define(ApiModels.QueryBuilder query) {
        query.startField("metaobject");
        query.builder.append("(handle:{type:");
        Query.appendQuotedString(query.builder, type);
        query.builder.append(",handle:");
        Query.appendQuotedString(query.builder, handle);
        query.builder.append("}){id,type,handle,fields{key,value}}");
    }
}
