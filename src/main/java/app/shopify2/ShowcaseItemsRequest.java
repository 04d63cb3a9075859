/*
 * Type token that captures ArrayList<ShowcaseItemDto> for generic deserialisation; the constructor
 * ignores its argument.
 */
package app.shopify2;

import typetoken.TypeToken;

import io.swagger.client.model.ShowcaseItemDto;

import java.util.ArrayList;

public class ShowcaseItemsRequest extends TypeToken<ArrayList<ShowcaseItemDto>> {
    public ShowcaseItemsRequest(AppInitializer appInitializer) {}
}
