/*
 * Writes a GraphQL product selection set into the query's StringBuilder; ShowcaseCallback uses it
 * for product recommendations. Fields are appended strictly in call order, so each startField must
 * be followed by its own brace-delimited sub-selection before the next field starts. Nested parts
 * are delegated to other writers that append into the same builder: metafield, option, image and
 * variant query objects, MediaFragment and VariantFragment. Metafield identifiers come from
 * ShopUtils.collectProductMetafields, and the image transform size comes from ScreenSizeResolver,
 * both read each time define runs.
 */
package app.shopify2;

import com.belrito.BelritoApplication;

import analytics.ShopUtils;
import app.shopify.ApiModels;
import app.support.TypeConditionArguments;
import app.support.TypeConditionFields;
import app.support.VariantFragment;
import display.ScreenSizeResolver;
import fragments.MediaFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProductFieldsQuery implements ApiModels.ProductFields {

    public ProductFieldsQuery() {
    }

    public void define(final ApiModels.ProductQueryBuilder query) {
        // This priceRange selects only the minimum variant price, written as
        // priceRange{minVariantPrice{currencyCode,amount}}.
        query.startField("priceRange");
        query.builder.append('{');
        final StringBuilder priceRangeBuilder = query.builder;
        priceRangeBuilder.append("minVariantPrice").append('{').append("currencyCode").append(',');
        priceRangeBuilder.append("amount").append('}');
        query.builder.append('}');

        query.startField("compareAtPriceRange");
        query.builder.append('{');
        final StringBuilder compareAtPriceRangeBuilder = query.builder;
        compareAtPriceRangeBuilder.append("minVariantPrice").append('{').append("currencyCode").append(',');
        compareAtPriceRangeBuilder.append("amount").append('}');
        query.builder.append('}');

        // Scalar fields take no braces, so startField alone writes each one.
        query.startField("descriptionHtml");
        query.startField("totalInventory");
        query.startField("title");
        query.startField("handle");
        query.startField("onlineStoreUrl");
        query.startField("availableForSale");
        query.startField("tags");

        // The identifier list decides which metafields are requested, and it is collected again on
        // every define call.
        final List<ApiModels.MetafieldIdentifier> collectedMetaFields =
                ShopUtils.collectProductMetafields();

        query.startField("metafields");
        query.builder.append("(identifiers:");
        query.builder.append('[');

        // The prefix is empty for the first identifier and a comma afterwards, so identifiers A
        // and B yield (identifiers:[A,B]) and an empty list yields (identifiers:[]).
        String prefix = "";

        for (ApiModels.MetafieldIdentifier metafieldIdentifier : collectedMetaFields) {
            query.builder.append(prefix);
            metafieldIdentifier.appendTo(query.builder);
            prefix = ",";
        }

        query.builder.append(']');
        query.builder.append(')');

        query.builder.append('{');
        // Metafield sub-fields are written through a query object that wraps the same builder, so
        // they land inside the brace opened just above.
        final ApiModels.MetafieldQueryBuilder metafieldQuery =
                new ApiModels.MetafieldQueryBuilder(query.builder);
        metafieldQuery.field("namespace");
        metafieldQuery.field("key");
        metafieldQuery.field("value");
        metafieldQuery.field("type");
        metafieldQuery.field("description");
        query.builder.append('}');

        // Adds a type-conditioned selection whose arguments and fields come from the two singleton
        // providers.
        query.appendTypeCondition(TypeConditionArguments.INSTANCE, TypeConditionFields.INSTANCE);

        query.startField("options");
        new HashSet<>();
        query.builder.append('{');

        final ApiModels.ProductOptionFields optionFields =
                new ApiModels.ProductOptionFields(query.builder);
        optionFields.field("name");
        optionFields.field("values");

        query.builder.append('}');
        query.startField("productType");
        query.startField("vendor");
        query.startField("description");

        new HashSet<>();
        // This compareAtPriceRange selection asks for both the minimum and the maximum variant
        // price, each with amount and currencyCode.
        query.startField("compareAtPriceRange");
        query.builder.append('{');
        final StringBuilder fullCompareAtPriceRangeBuilder = query.builder;
        fullCompareAtPriceRangeBuilder.append("minVariantPrice").append('{').append("amount").append(',');
        fullCompareAtPriceRangeBuilder.append("currencyCode").append('}').append(',').append("maxVariantPrice");
        fullCompareAtPriceRangeBuilder.append('{').append("amount").append(',').append("currencyCode");
        fullCompareAtPriceRangeBuilder.append('}');
        query.builder.append('}');

        // priceRange is likewise selected with both minVariantPrice and maxVariantPrice, each
        // carrying currencyCode and amount.
        query.startField("priceRange");
        query.builder.append('{');
        final StringBuilder fullPriceRangeBuilder = query.builder;
        fullPriceRangeBuilder.append("minVariantPrice").append('{').append("amount").append(',');
        fullPriceRangeBuilder.append("currencyCode").append('}').append(',').append("maxVariantPrice");
        fullPriceRangeBuilder.append('{').append("currencyCode").append(',').append("amount");
        fullPriceRangeBuilder.append('}');
        query.builder.append('}');

        query.startField("media");
        final StringBuilder mediaBuilder = query.builder;
        // The argument set rejects a repeated argument name. Because the set is new, its first add
        // succeeds, the limit 250 is written and the field reads media(first:250).
        final Set<String> mediaArguments = new HashSet<>();
        final Integer mediaLimit = 250;
        boolean mediaHasArguments;
        if (mediaLimit != null) {
            if (!mediaArguments.add("first")) {
                throw new RuntimeException("Already specified argument " + "first");
            }

            mediaBuilder.append('(').append("first").append(':');
            query.builder.append(mediaLimit);
            mediaHasArguments = true;
        } else {
            mediaHasArguments = false;
        }

        // The closing parenthesis is written only when an argument list was opened above.
        if (mediaHasArguments) {
            mediaBuilder.append(')');
        }

        query.builder.append('{');

        // Connection fields are read through edges and node, so the selection becomes
        // media(first:250){edges{node{...}}}, with MediaFragment filling the node.
        final StringBuilder mediaEdgesBuilder = query.builder;
        mediaEdgesBuilder.append("edges");
        mediaEdgesBuilder.append('{');
        final MediaFragment mediaFragment = MediaFragment.INSTANCE;
        mediaEdgesBuilder.append("node");
        mediaEdgesBuilder.append('{');
        mediaFragment.write(new ApiModels.MediaFields(mediaEdgesBuilder));
        // These two braces close node and edges, and the following one closes the media selection.
        mediaEdgesBuilder.append('}').append('}');
        query.builder.append('}');

        query.startField("featuredImage");
        query.builder.append('{');
        final StringBuilder featuredImageBuilder = query.builder;
        final ApiModels.ImageQueryBuilder featuredImage =
                new ApiModels.ImageQueryBuilder(featuredImageBuilder);

        featuredImage.startField("id");
        featuredImage.startField("url");

        // UrlArguments writes the url field's argument list into the same builder.
        ApiModels.ImageQueryBuilder.UrlArguments transformArguments =
                featuredImage.new UrlArguments(featuredImageBuilder);

        ApiModels.ImageTransform imageTransform = new ApiModels.ImageTransform();
        // Both dimensions are resolved from the application instance when define runs, so the
        // resulting numbers are fixed into the query text.
        imageTransform.width = ScreenSizeResolver.resolve(BelritoApplication.instance);
        imageTransform.height = ScreenSizeResolver.resolve(BelritoApplication.instance);
        transformArguments.transform(imageTransform);

        // A false first flag means the arguments object opened a parenthesis, and it is closed
        // here.
        if (!transformArguments.first) {
            transformArguments.builder.append(')');
        }
        query.builder.append('}');

        // Images use the same first:250 argument pattern as media, and each node selects id plus
        // its url.
        query.startField("images");
        final StringBuilder imagesBuilder = query.builder;
        final Set<String> imagesArguments = new HashSet<>();
        final Integer imagesLimit = 250;
        boolean imagesHasArguments;

        if (imagesLimit != null) {
            if (!imagesArguments.add("first")) {
                throw new RuntimeException("Already specified argument " + "first");
            }

            imagesBuilder.append('(').append("first").append(':');
            query.builder.append(imagesLimit);
            imagesHasArguments = true;
        } else {
            imagesHasArguments = false;
        }

        if (imagesHasArguments) {
            imagesBuilder.append(')');
        }
        query.builder.append('{');

        final StringBuilder imageEdgesBuilder = query.builder;
        imageEdgesBuilder.append("edges");
        imageEdgesBuilder.append('{');
        imageEdgesBuilder.append("node");
        imageEdgesBuilder.append('{');

        final ApiModels.ImageQueryBuilder imageNode =
                new ApiModels.ImageQueryBuilder(imageEdgesBuilder);
        imageNode.startField("id");
        imageNode.url();
        // These close node and edges; the next brace closes images.
        imageEdgesBuilder.append('}').append('}');
        query.builder.append('}');
        // Variants follow the same pattern, with VariantFragment writing each variant node's
        // fields.
        query.startField("variants");

        final StringBuilder variantsBuilder = query.builder;
        final Set<String> variantsArguments = new HashSet<>();
        final Integer variantsLimit = 250;
        boolean variantsHasArguments;
        if (variantsLimit != null) {
            if (!variantsArguments.add("first")) {
                throw new RuntimeException("Already specified argument " + "first");
            }
            variantsBuilder.append('(').append("first").append(':');
            query.builder.append(variantsLimit);
            variantsHasArguments = true;
        } else {
            variantsHasArguments = false;
        }

        if (variantsHasArguments) {
            variantsBuilder.append(')');
        }

        query.builder.append('{');

        final StringBuilder variantEdgesBuilder = query.builder;
        variantEdgesBuilder.append("edges");
        variantEdgesBuilder.append('{');

        final VariantFragment variantFragment = VariantFragment.INSTANCE;
        variantEdgesBuilder.append("node");
        variantEdgesBuilder.append('{');

        variantFragment.define(new ApiModels.ProductVariantQuery(variantEdgesBuilder));
        variantEdgesBuilder.append('}').append('}');
        // Closes the variants selection, the last field this writer adds.
        query.builder.append('}');
    }
}
