/*
 * Checks ProductMapper, which turns Storefront API JSON and back-end DTOs into the stored models
 * the screens read: products with their variants, theme settings, applied gift cards and social
 * links. Each test builds its input from a literal JSON string and calls one mapper method.
 * Storefront wrappers get their input through the json helper, and generated DTOs get theirs
 * through Gson. The tests then assert on the mapped fields one by one and share no state.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.data.GiftCardEntity;
import app.shopify.ApiModels;
import io.swagger.client.model.SocialMediaItemDto;
import io.swagger.client.model.ThemeConfigDTO;
import model.CartItem;
import model.ProductItem;
import model.ThemeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the servers answer becomes the stored models the screens read. */
@RunWith(RobolectricTestRunner.class)
public class ProductMapperTest {

    /**
     * Lets the JSON literals use single quotes so they need no escaping inside Java strings. Every
     * single quote becomes a double quote, so a value that itself contains an apostrophe would be
     * changed too.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text.replace('\'', '"')).getAsJsonObject();
    }

    @Test
    public void aStorefrontProductOnSaleKeepsBothPricesAndItsVariants() {
        // The product is on sale: its compareAtPriceRange minimum is 25.0 and its priceRange
        // minimum is 20.0. It has one variant edge carrying a single selected option.
        ApiModels.ProductItem product = new ApiModels.ProductItem(json("{'id':'gid://shopify/Product/1','title':'Shirt',"
                + "'handle':'shirt','tags':['new'],'featuredImage':{'url':'https://img/shirt.png'},"
                + "'priceRange':{'minVariantPrice':{'amount':'20.0','currencyCode':'EUR'}},"
                + "'compareAtPriceRange':{'minVariantPrice':{'amount':'25.0','currencyCode':'EUR'}},"
                + "'variants':{'edges':[{'node':{'id':'gid://shopify/ProductVariant/11','title':'M',"
                + "'price':{'amount':'20.0','currencyCode':'EUR'},'selectedOptions':[{'name':'Size','value':'M'}]}}]}}"));
        ProductItem item = ProductMapper.toProductItem(product);
        assertEquals("gid://shopify/Product/1", item.getId());
        // The compare-at amount becomes the list price (25.0) and the current amount becomes the
        // sale price (20.0).
        assertEquals(25.0, item.getPrice(), 0.0);
        assertEquals(20.0, item.getSalePrice(), 0.0);
        assertEquals("EUR", item.getCurrency());
        assertEquals("https://img/shirt.png", item.getImageUrl());
        CartItem variant = item.getVariants().get(0);
        assertEquals("gid://shopify/ProductVariant/11", variant.getVariantId());
        assertEquals("M", variant.getVariantInfos().get(0).getValue());
        // The variant's JSON has no compareAtPrice, and its sale price is expected to stay null.
        assertNull(variant.getSalePrice());
        // A null product maps to null rather than to an empty item.
        assertNull(ProductMapper.toProductItem(null));
    }

    @Test
    public void theThemeColoursTheButtons() {
        ThemeConfigDTO dto = new Gson().fromJson("{\"menuLayout\":\"TAB_MENU\",\"primaryColor\":\"#112233\","
                + "\"secondaryColor\":\"#445566\",\"font\":\"Open Sans\"}", ThemeConfigDTO.class);
        ThemeEntity theme = ProductMapper.toTheme(dto, "app1");
        assertEquals("TAB_MENU", theme.getMenuLayout());
        assertEquals("#112233", theme.getPrimaryButtonColor());
        assertEquals("#445566", theme.getSecondaryButtonColor());
        // The DTO carries no button text colour, yet the mapped theme has white, #FFFFFF, for the
        // primary button text.
        assertEquals("#FFFFFF", theme.getPrimaryButtonTextColor());
        assertEquals("Open Sans", theme.getFontFamily());
    }

    @Test
    public void appliedGiftCardsFindTheCodeTheCustomerTyped() {
        ApiModels.AppliedGiftCard card = new ApiModels.AppliedGiftCard(json("{'id':'gid://shopify/AppliedGiftCard/5',"
                + "'lastCharacters':'x9k2','amountUsed':{'amount':'10.00','currencyCode':'USD'},'balance':{'amount':'5.00','currencyCode':'USD'}}"));
        // The applied card exposes only its last characters, x9k2. Matching them against the typed
        // codes ignores case, so the card resolves to CCCC-DDDD-X9K2 and not to AAAA-BBBB-1111.
        ArrayList<GiftCardEntity> cards = ProductMapper.toGiftCardEntities(Collections.singletonList(card),
                new ArrayList<>(Arrays.asList("AAAA-BBBB-1111", "CCCC-DDDD-X9K2")));
        assertEquals("CCCC-DDDD-X9K2", cards.get(0).getCode());
        // Amounts arrive as decimal strings, so "10.00" becomes 10.0 and the balance "5.00"
        // becomes 5.0.
        assertEquals(10.0, cards.get(0).getAmountUsed(), 0.0);
        assertEquals(5.0, cards.get(0).getBalance(), 0.0);
    }

    @Test
    public void socialAccountsBecomeLinks() {
        SocialMediaItemDto whatsapp = new Gson().fromJson("{\"account\":\"+90 555 111\",\"type\":\"WHATSAPP\"}", SocialMediaItemDto.class);
        // For a WhatsApp account the plus sign and spaces are removed before the number is
        // appended, so "+90 555 111" becomes wa.me/90555111.
        assertEquals("https://wa.me/90555111", ProductMapper.toSocialMedia(whatsapp, 1).getUrl());
        SocialMediaItemDto instagram = new Gson().fromJson("{\"account\":\"shop\",\"type\":\"instagram\"}", SocialMediaItemDto.class);
        // The type is given here in lower case and still matches; the account name is appended to
        // the site's base URL.
        assertEquals("https://instagram.com/shop", ProductMapper.toSocialMedia(instagram, 2).getUrl());
    }
}
