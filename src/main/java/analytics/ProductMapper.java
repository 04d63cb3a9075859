/*
 * Static, stateless conversions: each method builds fresh model objects from one server answer and
 * returns them, and storing them is left to the caller. The back-end mappers fill a new entity
 * field by field and mostly turn absent Boolean flags into false through Boolean.TRUE.equals. The
 * Storefront mappers decode global ids with ShopUtils.decodeGid and parse money strings with
 * ShopUtils.parseDoubleSafe. toProductItem is the one place a Storefront product is read, so
 * toProduct, toProductItems, mapAll and map all share its null rule and its sale-price rule.
 * toDetailProduct works one step later, from an already stored ProductItem.
 */
package analytics;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.data.GiftCardEntity;
import app.shopify.ApiModels;
import io.realm.RealmList;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.PopupDto;
import io.swagger.client.model.ProfileDto;
import io.swagger.client.model.ShopConfigDTO;
import io.swagger.client.model.ShowcaseEntryDto;
import io.swagger.client.model.ShowcaseItemDto;
import io.swagger.client.model.SocialMediaItemDto;
import io.swagger.client.model.ThemeConfigDTO;
import model.CartItem;
import model.CollectionTag;
import model.CategoryModel;
import model.CurrencyInfo;
import model.FeaturedItem;
import model.Image;
import model.MenuItem;
import model.Product;
import model.ProductItem;
import model.ProductItem3;
import model.ProductMetafield;
import model.ProfileConfig;
import model.ShareItem;
import model.ShopEntity;
import model.ThemeEntity;
import model.Variant;

/**
 * Turns what the servers answer into the app's stored models: the back end's configuration DTOs
 * (theme, shop, menus, pop-up, account settings, social links) and the Storefront's products,
 * collections, countries and gift cards.
 */
public final class ProductMapper {

    /**
     * Text colour given to both button kinds in toTheme when the theme has no background colour.
     */
    private static final String DEFAULT_BUTTON_TEXT = "#FFFFFF";

    private ProductMapper() {
    }

    // ------------------------------------------------------------------ back end

    /** The body of /authenticate: the shop, the build's environment and its platform. */
    public static AuthenticateDto toAuthenticateDto(String shop, AuthenticateDto.EnvironmentEnum environment, String platform) {
        // The setters are chained, each returning the DTO, so the request body is built in one
        // expression; nothing is checked here.
        return new AuthenticateDto().setShop(shop).setEnvironment(environment).setPlatform(platform);
    }

    /** The start-up pop-up, stored on the settings as JSON; null when there is none. */
    public static String toPopup(PopupDto popup) {
        // A null pop-up yields null rather than an empty JSON object, so no pop-up is stored.
        if (popup == null) {
            return null;
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", popup.getId());
        json.addProperty("title", popup.getTitle());
        json.addProperty("text", popup.getText());
        json.addProperty("imageUrl", popup.getImageUrl());
        json.addProperty("actionUrl", popup.getActionUrl());
        // Only an explicit false disables the pop-up: enabled null gives true, true gives true,
        // false gives false.
        json.addProperty("enabled", popup.getEnabled() == null || popup.getEnabled());
        return json.toString();
    }

    /**
     * The app's look. Buttons take the theme's primary and secondary colours (where the theme has
     * none, the colours DialogHelper's button styles use without a theme), with the background
     * colour (white when unset) as their text colour.
     */
    public static ThemeEntity toTheme(ThemeConfigDTO theme, String appId) {
        ThemeEntity entity = new ThemeEntity();
        entity.setAppId(appId);
        // With no theme, the entity carries only the app id and every other field keeps its
        // default.
        if (theme == null) {
            return entity;
        }
        // The enum from t() is stored by its value; when it is absent the menu layout is null.
        entity.setMenuLayout(theme.t() != null ? theme.t().getValue() : null);
        entity.setCheckoutTag(theme.getCheckoutTag());
        entity.setPrimaryColor(theme.getPrimaryColor());
        entity.setSecondaryColor(theme.getSecondaryColor());
        entity.setTextColor(theme.getTextColor());
        entity.setBackgroundColor(theme.getBackgroundColor());
        entity.setFontFamily(theme.getFont());
        entity.setProductTabsConfig(theme.getProductTabsConfig());
        // TextUtils.isEmpty treats null and "" alike. For example, a theme with a background
        // colour set gives both buttons that colour as text, while an empty background gives both
        // DEFAULT_BUTTON_TEXT.
        String buttonText = TextUtils.isEmpty(theme.getBackgroundColor()) ? DEFAULT_BUTTON_TEXT : theme.getBackgroundColor();
        // A missing primary colour falls back to a fixed colour for the button only;
        // setPrimaryColor above still receives the raw value, which may be null.
        entity.setPrimaryButtonColor(TextUtils.isEmpty(theme.getPrimaryColor()) ? "#F74962" : theme.getPrimaryColor());
        entity.setPrimaryButtonTextColor(buttonText);
        entity.setSecondaryButtonColor(TextUtils.isEmpty(theme.getSecondaryColor()) ? "#29D093" : theme.getSecondaryColor());
        entity.setSecondaryButtonTextColor(buttonText);
        entity.setVariantSelectorType(theme.getVariantSelectorType());
        entity.setInventoryPolicy(theme.getInventoryPolicy());
        return entity;
    }

    /** The shop's web and store settings. */
    public static ShopEntity toShop(ShopConfigDTO shop, String appId) {
        ShopEntity entity = new ShopEntity();
        entity.setAppId(appId);
        // As in toTheme: no config gives an entity holding only the app id.
        if (shop == null) {
            return entity;
        }
        entity.setDomain(shop.getDomain());
        entity.setName(shop.getName());
        entity.setCurrencyCode(shop.getCurrencyCode());
        entity.setCountryCode(shop.getCountryCode());
        entity.setEmail(shop.getEmail());
        entity.setPhone(shop.getPhone());
        // The web URL is read from h().
        entity.setWebUrl(shop.h());
        entity.setStorefrontAccessToken(shop.getStorefrontAccessToken());
        return entity;
    }

    /** The account screens' settings. */
    public static ProfileConfig toProfile(ProfileDto profile) {
        ProfileConfig config = new ProfileConfig();
        if (profile == null) {
            return config;
        }
        // Boolean.TRUE.equals maps null to false, so each account feature is on only when the back
        // end sends true.
        config.setLoginEnabled(Boolean.TRUE.equals(profile.getLoginEnabled()));
        config.setRegisterEnabled(Boolean.TRUE.equals(profile.getRegisterEnabled()));
        config.setPhoneRequired(Boolean.TRUE.equals(profile.getPhoneRequired()));
        // A list is always set, empty when the back end sends no fields, so readers of the config
        // need no null check.
        RealmList<String> fields = new RealmList<>();
        if (profile.getFields() != null) {
            fields.addAll(profile.getFields());
        }
        config.setFields(fields);
        return config;
    }

    /** One menu entry with its children; refId (what the entry opens) is kept as its menuId. */
    public static MenuItem toMenuItem(MenuDtoV2 menu) {
        MenuItem item = new MenuItem();
        item.setId(menu.getId());
        item.setParentMenuId(menu.getParentMenuId());
        item.setTitle(menu.getTitle());
        item.setName(menu.getTitle());
        // The type comes from the enum that A() returns, stored by its value, or null when absent.
        item.setType(menu.A() != null ? menu.A().getValue() : null);
        // The reference id is stored twice, as menuId and as refId, so code reading either field
        // sees what the entry opens.
        item.setMenuId(menu.getRefId());
        item.setRefId(menu.getRefId());
        item.setColor(menu.getColor());
        item.setIconUrl(menu.getIconUrl());
        item.setTextColor(menu.getTextColor());
        item.setSelectedColor(menu.getSelectedColor());
        item.setIconTintEnabled(Boolean.TRUE.equals(menu.getIconTintEnabled()));
        item.setAlignment(menu.getAlignment());
        // The back end's position becomes the entry's sequence.
        item.setSequence(menu.getPosition());
        RealmList<MenuItem> children = new RealmList<>();
        if (menu.getChildren() != null) {
            for (MenuDtoV2 child : menu.getChildren()) {
                if (child != null) {
                    // Recursion follows the DTO tree to any depth; null children are skipped, and
                    // siblings keep their order.
                    children.add(toMenuItem(child));
                }
            }
        }
        item.setChildren(children);
        return item;
    }

    /** One row of a showcase page (GET /api/showcasesV3) with its entries; a flag the back end leaves out is off. */
    public static ProductItem3 toShowcase(ShowcaseItemDto showcase) {
        ProductItem3 row = new ProductItem3();
        row.setId(showcase.getId());
        row.setShowcaseId(showcase.getShowcaseId());
        row.setType(showcase.getType());
        row.setTitle(showcase.getTitle());
        row.setRefId(showcase.getRefId());
        row.setDisplayMode(showcase.getDisplayMode());
        row.setImageRatio(showcase.getImageRatio());
        row.setSizeOption(showcase.getSizeOption());
        row.setActionUrl(showcase.getActionUrl());
        row.setCategoryId(showcase.getCategoryId());
        row.setSortKey(showcase.getSortKey());
        // Absent flags become false; hideWhenFinished and showLabel below are passed through as
        // the DTO gives them, without this test.
        row.setSortReversed(Boolean.TRUE.equals(showcase.getSortReversed()));
        row.setSeparatorStyle(showcase.getSeparatorStyle());
        // A missing separator image URL stays null rather than becoming an Image with no URL.
        row.setCustomSeparatorImage(toImage(showcase.getCustomSeparatorImage()));
        row.setTitleAlignment(showcase.getTitleAlignment());
        row.setSearchStyle(showcase.getSearchStyle());
        row.setCountdownEnd(showcase.getCountdownEnd());
        row.setCountdownColor(showcase.getCountdownColor());
        row.setHideWhenFinished(showcase.getHideWhenFinished());
        row.setShowLabel(showcase.getShowLabel());
        row.setStartDate(showcase.getStartDate());
        row.setEndDate(showcase.getEndDate());
        row.setPadded(Boolean.TRUE.equals(showcase.getPadded()));
        row.setFullWidth(Boolean.TRUE.equals(showcase.getFullWidth()));
        row.setTitleVisible(Boolean.TRUE.equals(showcase.getTitleVisible()));
        row.setItemTitleVisible(Boolean.TRUE.equals(showcase.getItemTitleVisible()));
        row.setPriceVisible(Boolean.TRUE.equals(showcase.getPriceVisible()));
        row.setClickable(Boolean.TRUE.equals(showcase.getClickable()));
        row.setBorderless(Boolean.TRUE.equals(showcase.getBorderless()));
        row.setPosition(showcase.getPosition());
        RealmList<FeaturedItem> items = new RealmList<>();
        // The items list is always set; entries are mapped one for one, in the back end's order.
        if (showcase.getItems() != null) {
            for (ShowcaseEntryDto entry : showcase.getItems()) {
                items.add(toFeaturedItem(entry));
            }
        }
        row.setItems(items);
        return row;
    }

    /** One entry of a showcase row: what it opens and its picture or video. */
    public static FeaturedItem toFeaturedItem(ShowcaseEntryDto entry) {
        FeaturedItem item = new FeaturedItem();
        item.setId(entry.getId());
        item.setType(entry.getType());
        item.setRefId(entry.getRefId());
        item.setTitle(entry.getTitle());
        item.setImage(toImage(entry.getImage()));
        item.setLink(entry.getLink());
        item.setDiscountCode(entry.getDiscountCode());
        item.setResizeMode(entry.getResizeMode());
        // openExternally is false unless sent as true, as is story; the video options around it
        // are passed on as given.
        item.setOpenExternally(Boolean.TRUE.equals(entry.getOpenExternally()));
        item.setShowControls(entry.getShowControls());
        item.setPlayOnLoad(entry.getPlayOnLoad());
        item.setRepeating(entry.getRepeating());
        item.setMuted(entry.getMuted());
        item.setStory(Boolean.TRUE.equals(entry.getStory()));
        item.setShowCloseButton(entry.getShowCloseButton());
        return item;
    }

    /**
     * Wraps a URL in an Image; null stays null, while an empty string still yields an Image.
     */
    private static Image toImage(String url) {
        if (url == null) {
            return null;
        }
        Image image = new Image();
        image.setUrl(url);
        return image;
    }

    /**
     * A social "fast action" of the main screen: its link opens the account on the service
     * (WhatsApp, Instagram, ...); {@code slot} (1 or 2) is its id.
     */
    public static ShareItem toSocialMedia(SocialMediaItemDto social, int slot) {
        ShareItem item = new ShareItem();
        item.setId(slot);
        // The type from b() is upper-cased with Locale.US, so matching in socialUrl ignores case
        // and does not depend on the device locale; a missing type becomes "".
        String type = social.b() == null ? "" : social.b().toUpperCase(Locale.US);
        // The account from a() is trimmed so stray spaces do not end up in the link; a missing
        // account becomes "".
        String account = social.a() == null ? "" : social.a().trim();
        item.setTitle(type);
        item.setName(type);
        item.setUrl(socialUrl(type, account));
        return item;
    }

    private static String socialUrl(String type, String account) {
        // A full http or https address is kept whatever the type, so the back end can send a ready
        // link.
        if (account.startsWith("http://") || account.startsWith("https://")) {
            return account;
        }
        switch (type) {
            case "WHATSAPP":
                return "https://wa.me/" + account.replaceAll("[^0-9]", "");
            case "INSTAGRAM":
                return "https://instagram.com/" + account;
            case "FACEBOOK":
            case "FACEBOOK_MESSENGER":
            case "MESSENGER":
                // All three Facebook-style types share the same link form.
                return "https://m.me/" + account;
            case "TELEGRAM":
                return "https://t.me/" + account;
            case "PHONE":
                return "tel:" + account;
            case "MAIL":
            case "EMAIL":
                return "mailto:" + account;
            // An unknown type, or an empty one, returns the account text unchanged, which may be
            // "".
            default:
                return account;
        }
    }

    // ------------------------------------------------------------------ Storefront

    /** {@link #toProductItem} under the name the product-by-handle read uses. */
    public static ProductItem toProduct(ApiModels.ProductItem product) {
        return toProductItem(product);
    }

    /** A Storefront product as the stored product the lists and the detail screen read; null for none. */
    public static ProductItem toProductItem(ApiModels.ProductItem product) {
        // A product without an id yields null; the list mappers below drop such products.
        if (product == null || product.getId() == null) {
            return null;
        }
        ProductItem item = new ProductItem();
        // The decoded id serves as both id and productId, and toVariant copies it onto each
        // variant.
        String id = ShopUtils.decodeGid(product.getId());
        item.setId(id);
        item.setProductId(id);
        item.setTitle(product.getTitle());
        item.setName(product.getTitle());
        item.setHandle(product.getHandle());
        item.setDescription(product.getDescription());
        item.setProductType(product.getProductType());
        // The online store URL fills storeUrl, url and shareLink alike, so it is null in all three
        // when the product is not published online.
        item.setStoreUrl(product.getOnlineStoreUrl());
        item.setUrl(product.getOnlineStoreUrl());
        item.setShareLink(product.getOnlineStoreUrl());
        RealmList<String> tags = new RealmList<>();
        if (product.getTags() != null) {
            tags.addAll(product.getTags());
        }
        item.setTags(tags);
        RealmList<ProductMetafield> metafields = new RealmList<>();
        if (product.getMetafields() != null) {
            for (ApiModels.Metafield field : product.getMetafields()) {
                // a metafield asked for that the product has not comes back as null
                if (field != null) {
                    ProductMetafield metafield = new ProductMetafield();
                    metafield.setNamespace(field.getNamespace());
                    metafield.setKey(field.getKey());
                    metafield.setValue(field.getValue());
                    metafields.add(metafield);
                }
            }
        }
        item.setMetafields(metafields);
        if (product.getFeaturedImage() != null) {
            item.setImageUrl(product.getFeaturedImage().getUrl());
        }
        // The list is always set, so the product has an empty list when the answer carries no
        // images.
        RealmList<model.ImageItem> images = new RealmList<>();
        if (product.getImages() != null && product.getImages().getEdges() != null) {
            for (ApiModels.ImageEdge edge : product.getImages().getEdges()) {
                model.ImageItem image = new model.ImageItem();
                image.setUrl(edge.getNode().getUrl());
                images.add(image);
            }
        }
        item.setImages(images);
        // Each range contributes its minimum variant price, so the list shows the cheapest
        // variant's prices.
        ApiModels.Money price = minPrice(product.getPriceRange());
        ApiModels.Money compareAt = minPrice(product.getCompareAtPriceRange());
        // Without a price range, neither currency nor prices are set.
        if (price != null) {
            item.setCurrency(price.getCurrencyCode());
            // With a higher compare-at price the product is on sale: price is the old price,
            // salePrice what it costs now.
            if (compareAt != null && ShopUtils.parseDoubleSafe(compareAt.getAmount()) > ShopUtils.parseDoubleSafe(price.getAmount())) {
                // For example, a compare-at price of "30.00" with a price of "20.00" gives price
                // 30.0 and salePrice 20.0.
                item.setPrice(ShopUtils.parseDoubleSafe(compareAt.getAmount()));
                item.setSalePrice(ShopUtils.parseDoubleSafe(price.getAmount()));
            } else {
                // An equal, lower or missing compare-at price leaves salePrice unset, and price
                // holds the current amount.
                item.setPrice(ShopUtils.parseDoubleSafe(price.getAmount()));
            }
        }
        RealmList<CartItem> variants = new RealmList<>();
        if (product.getVariants() != null && product.getVariants().getEdges() != null) {
            for (ApiModels.VariantEdge edge : product.getVariants().getEdges()) {
                if (edge != null && edge.getNode() != null) {
                    // Variants are mapped after the product's id and title are set above, because
                    // toVariant copies both from item.
                    variants.add(toVariant(edge.getNode(), item));
                }
            }
        }
        item.setVariants(variants);
        return item;
    }

    /**
     * A null range gives null, which callers read as no price.
     */
    private static ApiModels.Money minPrice(ApiModels.PriceRange range) {
        return range == null ? null : range.getMinVariantPrice();
    }

    private static CartItem toVariant(ApiModels.ProductVariantEntry node, ProductItem product) {
        CartItem variant = new CartItem();
        String id = ShopUtils.decodeGid(node.getId());
        variant.setId(id);
        variant.setVariantId(id);
        variant.setProductId(product.getId());
        variant.setProductName(product.getTitle());
        variant.setTitle(product.getTitle());
        variant.setVariantTitle(node.getTitle());
        variant.setVariantsName(node.getTitle());
        if (node.getPrice() != null) {
            // The amount is parsed once and stored as both priceAmount and priceValue, the
            // variant's current price.
            double amount = ShopUtils.parseDoubleSafe(node.getPrice().getAmount());
            variant.setCurrency(node.getPrice().getCurrencyCode());
            variant.setCurrencyCode(node.getPrice().getCurrencyCode());
            variant.setPriceAmount(amount);
            variant.setPriceValue(amount);
            // The same sale rule as for the product, applied per variant: a higher compare-at
            // amount becomes price and the current amount salePrice.
            if (node.getCompareAtPrice() != null && ShopUtils.parseDoubleSafe(node.getCompareAtPrice().getAmount()) > amount) {
                variant.setPrice(ShopUtils.parseDoubleSafe(node.getCompareAtPrice().getAmount()));
                variant.setSalePrice(amount);
            } else {
                variant.setPrice(amount);
            }
        }
        // The selected options become name and value pairs in their given order; toDetailProduct
        // derives option values and variant types from them.
        RealmList<CollectionTag> infos = new RealmList<>();
        if (node.getSelectedOptions() != null) {
            for (ApiModels.SelectedOption option : node.getSelectedOptions()) {
                CollectionTag info = new CollectionTag();
                info.setName(option.getName());
                info.setValue(option.getValue());
                infos.add(info);
            }
        }
        variant.setVariantInfos(infos);
        // Availability is passed on as given; toDetailProduct treats a null here as available.
        variant.setAvailableForSale(node.getAvailableForSale());
        return variant;
    }

    /** {@link #toProductItems} under the name the automatic showcase section uses. */
    public static RealmList<ProductItem> toProducts(List<ApiModels.ProductEdge> edges) {
        return toProductItems(edges);
    }

    /** The products of a page of product edges, in order; products that do not map are left out. */
    public static RealmList<ProductItem> toProductItems(List<ApiModels.ProductEdge> edges) {
        // Null edges give an empty list; a null edge, or a node that toProductItem turns into
        // null, is skipped, and the remaining products keep their order.
        RealmList<ProductItem> items = new RealmList<>();
        if (edges != null) {
            for (ApiModels.ProductEdge edge : edges) {
                ProductItem item = edge == null ? null : toProductItem(edge.getNode());
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * The products of a list of Storefront products (or product edges), priced in
     * {@code currencyCode} when given (the currency the @inContext country answered in).
     */
    public static RealmList<ProductItem> mapAll(List<?> products, String currencyCode) {
        RealmList<ProductItem> items = new RealmList<>();
        if (products == null) {
            return items;
        }
        for (Object entry : products) {
            // Entries may be edges or products: an edge is unwrapped, a product is used as is, and
            // anything else becomes null, which toProductItem then rejects.
            ApiModels.ProductItem product = entry instanceof ApiModels.ProductEdge
                    ? ((ApiModels.ProductEdge) entry).getNode()
                    : entry instanceof ApiModels.ProductItem ? (ApiModels.ProductItem) entry : null;
            ProductItem item = toProductItem(product);
            if (item != null) {
                // Only the currency code is replaced; the amounts stay as the Storefront gave
                // them. For example, a product priced in USD with currencyCode "EUR" is stored
                // with currency "EUR".
                if (!TextUtils.isEmpty(currencyCode)) {
                    item.setCurrency(currencyCode);
                }
                items.add(item);
            }
        }
        return items;
    }

    /** A Storefront product as the product model of the chat and recommendation screens. */
    public static Product map(ApiModels.ProductItem source) {
        // Going through toProductItem gives this model the same null handling and sale split as
        // the stored products.
        ProductItem item = toProductItem(source);
        if (item == null) {
            return null;
        }
        Product product = new Product();
        product.setId(item.getId());
        product.setShopifyId(item.getId());
        product.setTitle(item.getTitle());
        product.setHandle(item.getHandle());
        product.setDescription(item.getDescription());
        product.setProductType(item.getProductType());
        product.setVendor(source.getVendor());
        product.setImageUrl(item.getImageUrl());
        product.setTags(item.getTags());
        product.setMetafields(item.getMetafields());
        // Unknown availability counts as available; only an explicit false marks the product
        // unavailable.
        product.setAvailableForSale(source.getAvailableForSale() == null || source.getAvailableForSale());
        product.setCurrencyCode(item.getCurrency());
        // With price 30.0 and salePrice 20.0, price becomes 20.0 and originalPrice 30.0; without a
        // sale both are 30.0.
        Double now = item.getSalePrice() != null ? item.getSalePrice() : item.getPrice();
        product.setPrice(now);
        product.setOriginalPrice(item.getPrice());
        RealmList<Variant> variants = new RealmList<>();
        for (CartItem line : item.getVariants()) {
            Variant variant = new Variant();
            variant.setVariantId(line.getVariantId());
            variant.setTitle(line.getVariantTitle());
            // Each variant carries the price it sells at now, its sale price when it has one.
            variant.setPrice(line.getSalePrice() != null ? line.getSalePrice() : line.getPrice());
            variant.setCurrencyCode(line.getCurrencyCode());
            variants.add(variant);
        }
        product.setVariants(variants);
        return product;
    }

    /**
     * The detail model of a stored list product (one entity in the first commit's code: the
     * product screen opens the product that a list, a recommendation or a fetch by id stored):
     * prices, image, tags, variants with their options, and the variant types named by the
     * first variant's options, the photos, and each variant's availability (a variant whose
     * availability was not asked is offered); the product is available when a variant is.
     */
    public static Product toDetailProduct(ProductItem item) {
        Product product = new Product();
        product.setId(item.getId());
        product.setShopifyId(item.getId());
        product.setTitle(item.getTitle());
        product.setHandle(item.getHandle());
        product.setDescription(item.getDescription());
        product.setProductType(item.getProductType());
        product.setImageUrl(item.getImageUrl());
        product.setCollections(item.getCollections());
        product.setFavorite(item.isFavorite());
        RealmList<String> tags = new RealmList<>();
        if (item.getTags() != null) {
            tags.addAll(item.getTags());
        }
        product.setTags(tags);
        // Tags are joined with commas and no spaces: ["new","sale"] gives "new,sale", and no tags
        // give "".
        product.setTagsText(TextUtils.join(",", tags));
        product.setMetafields(item.getMetafields());
        product.setCurrencyCode(item.getCurrency());
        Double now = item.getSalePrice() != null ? item.getSalePrice() : item.getPrice();
        product.setPrice(now);
        product.setOriginalPrice(item.getPrice());
        if (now != null) {
            // The price text is formatted only when a price is known, in the stored currency.
            product.setPriceText(ShopUtils.formatCurrency(now, item.getCurrency()));
        }
        if (item.getSalePrice() != null && item.getPrice() != null) {
            // The compare-at text exists only for a product on sale, and shows the higher,
            // original price.
            product.setCompareAtPriceText(ShopUtils.formatCurrency(item.getPrice(), item.getCurrency()));
        }
        RealmList<com.belrito.base.model.Media> media = new RealmList<>();
        if (item.getImages() != null) {
            for (model.ImageItem image : item.getImages()) {
                // Each stored photo becomes an IMAGE media entry, in order, with null as its third
                // argument.
                media.add(new com.belrito.base.model.Media(image.getUrl(), "IMAGE", null));
            }
        }
        product.setMediaList(media);
        // A product with no variants starts as available; otherwise it starts unavailable and the
        // |= below makes it available once any variant is.
        boolean available = item.getVariants() == null || item.getVariants().isEmpty();
        RealmList<Variant> variants = new RealmList<>();
        RealmList<model.VariantType> types = new RealmList<>();
        if (item.getVariants() != null) {
            for (CartItem line : item.getVariants()) {
                Variant variant = new Variant();
                variant.setVariantId(line.getVariantId());
                variant.setTitle(line.getVariantTitle());
                variant.setPrice(line.getSalePrice() != null ? line.getSalePrice() : line.getPrice());
                variant.setCurrencyCode(line.getCurrencyCode());
                // Only an explicit FALSE makes a variant unavailable; null counts as available.
                variant.setAvailableForSale(!Boolean.FALSE.equals(line.getAvailableForSale()));
                available |= variant.isAvailableForSale();
                RealmList<model.OptionValue> options = new RealmList<>();
                if (line.getVariantInfos() != null) {
                    for (CollectionTag info : line.getVariantInfos()) {
                        model.OptionValue option = new model.OptionValue();
                        option.setValue(info.getValue());
                        options.add(option);
                        // variants stays empty until the first variant is added below, so only the
                        // first variant's option names become variant types. For example, Size=M
                        // and Color=Red on the first variant give the types [Size, Color], and
                        // later variants add only their option values.
                        if (variants.isEmpty()) {
                            model.VariantType type = new model.VariantType();
                            type.setName(info.getName());
                            types.add(type);
                        }
                    }
                }
                variant.setSelectedOptions(options);
                variants.add(variant);
            }
        }
        product.setVariants(variants);
        product.setVariantTypes(types);
        product.setAvailableForSale(available);
        return product;
    }

    /**
     * A Storefront collection as a category: the back end's category of the same collection
     * gives its name and image, the collection its id, title and handle.
     */
    /** {@link #toCategory} under the name the collections pages use. */
    public static CategoryModel mapCollection(ApiModels.ProductsResult collection, List<CategoryDto> categories) {
        return toCategory(collection, categories);
    }

    /** The collections among {@code nodes} (an answer to a read by ids) as categories, see {@link #toCategory}. */
    public static List<CategoryModel> toCategories(List<?> nodes, List<CategoryDto> categories) {
        // Only collection nodes are kept; nulls and nodes of other types are skipped, and the
        // collections keep their order.
        List<CategoryModel> result = new ArrayList<>();
        if (nodes != null) {
            for (Object node : nodes) {
                if (node instanceof ApiModels.ProductsResult) {
                    result.add(toCategory((ApiModels.ProductsResult) node, categories));
                }
            }
        }
        return result;
    }

    public static CategoryModel toCategory(ApiModels.ProductsResult collection, List<CategoryDto> categories) {
        CategoryModel category = new CategoryModel();
        // The decoded id is what the back end's category ids are compared with below.
        String id = ShopUtils.decodeGid(collection.getId());
        category.setId(id);
        category.setTitle(collection.getTitle());
        category.setName(collection.getTitle());
        category.setSearchHandle(collection.getHandle());
        // The collection's own image is the default, which a matching back-end category with an
        // image may replace.
        String imageUrl = collection.getImage() != null ? collection.getImage().getUrl() : null;
        if (categories != null) {
            for (CategoryDto dto : categories) {
                if (dto != null && dto.getCollectionId() != null
                        && ShopUtils.decodeBase64(dto.getCollectionId()).equals(id)) {
                    if (dto.getName() != null) {
                        // The category's name replaces the collection title as the display name,
                        // while the title field keeps the collection's title.
                        category.setName(dto.getName().toString());
                    }
                    // Only a non-empty image URL overrides the collection image, so a category
                    // without one keeps the collection's picture.
                    if (!TextUtils.isEmpty(dto.getImageUrl())) {
                        imageUrl = dto.getImageUrl();
                    }
                    break;
                }
            }
        }
        // With neither a collection image nor a category image, the category has no Image.
        if (imageUrl != null) {
            Image image = new Image();
            image.setUrl(imageUrl);
            category.setImage(image);
        }
        return category;
    }

    /** A country of the shop's localization with its currency; null for none. */
    public static CurrencyInfo toCurrencyInfo(ApiModels.CurrencyEntry country) {
        if (country == null) {
            return null;
        }
        CurrencyInfo info = new CurrencyInfo();
        info.code = country.getIsoCode();
        info.name = country.getName();
        // Without a currency, the code and symbol stay unset while the country's own code and name
        // are still filled.
        if (country.getCurrency() != null) {
            info.currencyCode = country.getCurrency().getIsoCode();
            info.symbol = country.getCurrency().getSymbol();
        }
        return info;
    }

    /**
     * The gift cards applied to the checkout, each with the code the customer entered for it
     * (among {@code codes}, the one ending in the card's last characters).
     */
    public static ArrayList<GiftCardEntity> toGiftCardEntities(List<ApiModels.AppliedGiftCard> cards, ArrayList<?> codes) {
        ArrayList<GiftCardEntity> entities = new ArrayList<>();
        // A null card list gives an empty list, never null.
        if (cards == null) {
            return entities;
        }
        for (ApiModels.AppliedGiftCard card : cards) {
            GiftCardEntity entity = new GiftCardEntity();
            // The card id is decoded like product ids.
            entity.setId(ShopUtils.decodeGid(card.getId()));
            String last = card.getLastCharacters();
            entity.setLastCharacters(last);
            // The match ignores case, and the first matching code wins. For example, the last
            // characters "ab12" match the code "GIFT-XYZ-AB12"; when no code matches, no code is
            // set.
            if (codes != null && last != null) {
                for (Object code : codes) {
                    if (code != null && code.toString().toLowerCase(Locale.US).endsWith(last.toLowerCase(Locale.US))) {
                        entity.setCode(code.toString());
                        break;
                    }
                }
            }
            // The currency code is taken from the amount used; the balance contributes only its
            // amount.
            if (card.getAmountUsed() != null) {
                entity.setAmountUsed(ShopUtils.parseDoubleSafe(card.getAmountUsed().getAmount()));
                entity.setCurrencyCode(card.getAmountUsed().getCurrencyCode());
            }
            if (card.getBalance() != null) {
                entity.setBalance(ShopUtils.parseDoubleSafe(card.getBalance().getAmount()));
            }
            entities.add(entity);
        }
        return entities;
    }
}
