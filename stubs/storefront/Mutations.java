/*
 * Answers the Storefront API's customer, cart and checkout mutations against the stub's own JSON
 * store: each call changes that store directly and returns a payload with the API's error lists,
 * and nothing reaches a real shop, mailbox or payment processor.
 */
package storefront;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static storefront.StorefrontStub.amount;
import static storefront.StorefrontStub.list;
import static storefront.StorefrontStub.str;

/**
 * STAND-IN part of the Shopify Storefront API stand-in (StorefrontStub): the mutations. Customer
 * tokens, accounts and addresses, carts and checkouts change the stand-in's store for the run; bad
 * input answers userErrors / customerUserErrors / checkoutUserErrors as the API does.
 */
final class Mutations {
    private static final List<String> ADDRESS_KEYS = Arrays.asList("firstName", "lastName", "company", "address1",
            "address2", "city", "province", "country", "zip", "phone");

    private final StorefrontStub stub;

    private Mutations(StorefrontStub stub) {
        this.stub = stub;
    }

    /** The payload of one mutation field, or null for a field the Mutation type does not have. */
    static JsonElement resolve(StorefrontStub stub, GraphQl.Selection s) {
        return new Mutations(stub).run(s);
    }

    private JsonElement run(GraphQl.Selection s) {
        switch (s.name) {
            case "customerAccessTokenCreate": return tokenCreate(s.obj("input"));
            case "customerAccessTokenRenew": return tokenRenew(s.str("customerAccessToken"));
            case "customerAccessTokenDelete": return tokenDelete(s.str("customerAccessToken"));
            case "customerCreate": return customerCreate(s.obj("input"));
            case "customerUpdate": return customerUpdate(s.str("customerAccessToken"), s.obj("customer"));
            case "customerRecover": return customerRecover(s.str("email"));
            case "customerAddressCreate": return addressCreate(s.str("customerAccessToken"), s.obj("address"));
            case "customerAddressUpdate": return addressUpdate(s.str("customerAccessToken"), s.str("id"), s.obj("address"));
            case "customerAddressDelete": return addressDelete(s.str("customerAccessToken"), s.str("id"));
            case "customerDefaultAddressUpdate": return defaultAddress(s.str("customerAccessToken"), s.str("addressId"));
            case "cartCreate": return cartCreate(s.obj("input"));
            case "cartLinesAdd":
            case "cartLinesUpdate":
            case "cartLinesRemove":
            case "cartDiscountCodesUpdate":
            case "cartNoteUpdate":
            case "cartBuyerIdentityUpdate":
            case "cartAttributesUpdate":
                return cartChange(s);
            case "checkoutCreate": return checkoutCreate(s.obj("input"));
            case "checkoutLineItemsAdd":
            case "checkoutLineItemsReplace":
            case "checkoutLineItemsUpdate":
            case "checkoutLineItemsRemove":
            case "checkoutDiscountCodeApplyV2":
            case "checkoutDiscountCodeRemove":
            case "checkoutGiftCardsAppend":
            case "checkoutGiftCardRemoveV2":
            case "checkoutShippingAddressUpdateV2":
            case "checkoutEmailUpdateV2":
            case "checkoutCustomerAssociateV2":
            case "checkoutCustomerDisassociateV2":
            case "checkoutShippingLineUpdate":
            case "checkoutAttributesUpdateV2":
            case "checkoutCompleteFree":
            case "checkoutCompleteWithCreditCardV2":
            case "checkoutCompleteWithTokenizedPaymentV3":
                return checkoutChange(s);
            default: return null;
        }
    }

    private static int quantity(JsonObject input) {
        return input.has("quantity") && !input.get("quantity").isJsonNull() ? input.get("quantity").getAsInt() : 1;
    }

    private static JsonObject sub(JsonObject object, String key) {
        return object.has(key) && object.get(key).isJsonObject() ? object.getAsJsonObject(key) : new JsonObject();
    }

    private JsonObject error(String type, String message, String code, String... field) {
        return stub.newObject(type, "field", field.length == 0 ? null : Arrays.asList(field), "message", message, "code", code);
    }

    private static JsonArray errors(JsonObject... errors) {
        JsonArray array = new JsonArray();
        for (JsonObject error : errors) array.add(error);
        return array;
    }

    /** userErrors carry no code in the schema; they repeat the typed errors' field and message. */
    private JsonArray plain(JsonArray typed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : typed) out.add(stub.newObject("UserError", "field", e.getAsJsonObject().get("field"), "message", e.getAsJsonObject().get("message")));
        return out;
    }

    // ---------------------------------------------------------------- customer

    private JsonObject newToken(JsonObject customer) {
        String token = StorefrontStub.randomToken();
        JsonObject entry = stub.newObject("CustomerAccessToken", "accessToken", token,
                "expiresAt", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString(),
                "customerId", str(customer, "id"));
        stub.customerTokens().put(token, entry);
        return entry;
    }

    private JsonObject customerByEmail(String email) {
        for (JsonObject customer : list(stub.store().get("customers"))) {
            if (email != null && str(customer, "email").equalsIgnoreCase(email.trim())) return customer;
        }
        return null;
    }

    private JsonObject tokenCreate(JsonObject input) {
        JsonObject customer = customerByEmail(str(input, "email"));
        JsonArray errors = new JsonArray();
        JsonObject token = null;
        if (customer == null || !str(customer, "password").equals(str(input, "password"))) {
            errors.add(error("CustomerUserError", "Unidentified customer", "UNIDENTIFIED_CUSTOMER"));
        } else {
            token = newToken(customer);
        }
        return stub.newObject("CustomerAccessTokenCreatePayload", "customerAccessToken", token,
                "customerUserErrors", errors, "userErrors", plain(errors));
    }

    private JsonObject tokenRenew(String accessToken) {
        JsonObject entry = accessToken == null ? null : stub.customerTokens().get(accessToken);
        JsonArray errors = new JsonArray();
        if (entry == null || stub.customerOf(accessToken) == null) {
            errors.add(error("UserError", "access token does not exist", null, "customerAccessToken"));
            entry = null;
        } else {
            entry.addProperty("expiresAt", Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
        }
        return stub.newObject("CustomerAccessTokenRenewPayload", "customerAccessToken", entry, "userErrors", plain(errors));
    }

    private JsonObject tokenDelete(String accessToken) {
        JsonObject entry = accessToken == null ? null : stub.customerTokens().remove(accessToken);
        JsonArray errors = new JsonArray();
        if (entry == null) errors.add(error("UserError", "access token does not exist", null, "customerAccessToken"));
        return stub.newObject("CustomerAccessTokenDeletePayload", "deletedAccessToken", entry == null ? null : accessToken,
                "deletedCustomerAccessTokenId", entry == null ? null : "gid://shopify/CustomerAccessToken/" + accessToken.hashCode(),
                "userErrors", plain(errors));
    }

    /** Checks the fields of a customer input; the field path starts with the argument's name. */
    private JsonArray checkCustomer(JsonObject input, String argument, JsonObject self) {
        JsonArray errors = new JsonArray();
        String email = str(input, "email");
        if (email != null) {
            JsonObject owner = customerByEmail(email);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(error("CustomerUserError", "Email is invalid", "INVALID", argument, "email"));
            else if (owner != null && owner != self) errors.add(error("CustomerUserError", "Email has already been taken", "TAKEN", argument, "email"));
        }
        String password = str(input, "password");
        if (password != null && password.length() < 5) {
            errors.add(error("CustomerUserError", "Password is too short (minimum is 5 characters)", "TOO_SHORT", argument, "password"));
        }
        String phone = str(input, "phone");
        if (phone != null && !phone.matches("\\+?[0-9 ()-]{6,}")) errors.add(error("CustomerUserError", "Phone is invalid", "INVALID", argument, "phone"));
        return errors;
    }

    private JsonObject customerCreate(JsonObject input) {
        JsonArray errors = checkCustomer(input, "input", null);
        if (str(input, "email") == null) errors.add(error("CustomerUserError", "Email can't be blank", "BLANK", "input", "email"));
        if (str(input, "password") == null) errors.add(error("CustomerUserError", "Password can't be blank", "BLANK", "input", "password"));
        JsonObject customer = null;
        if (errors.size() == 0) {
            customer = stub.newObject("Customer", "id", stub.newId("Customer"), "email", str(input, "email"),
                    "password", str(input, "password"), "firstName", str(input, "firstName"), "lastName", str(input, "lastName"),
                    "phone", str(input, "phone"), "acceptsMarketing", input.has("acceptsMarketing") && input.get("acceptsMarketing").getAsBoolean(),
                    "createdAt", StorefrontStub.now(), "updatedAt", StorefrontStub.now(), "tags", new ArrayList<>(),
                    "defaultAddressId", null, "addresses", new ArrayList<>(), "orders", new ArrayList<>());
            stub.store().getAsJsonArray("customers").add(customer);
            stub.index(customer);
        }
        return stub.newObject("CustomerCreatePayload", "customer", customer, "customerUserErrors", errors, "userErrors", plain(errors));
    }

    private JsonObject customerUpdate(String accessToken, JsonObject input) {
        JsonObject customer = stub.customerOf(accessToken);
        JsonArray errors = customer == null ? errors(error("CustomerUserError", "Customer access token is invalid", "TOKEN_INVALID", "customerAccessToken"))
                : checkCustomer(input, "customer", customer);
        JsonObject token = null;
        if (errors.size() == 0) {
            for (String key : Arrays.asList("email", "password", "firstName", "lastName", "phone", "acceptsMarketing")) {
                if (input.has(key)) customer.add(key, input.get(key));
            }
            customer.addProperty("updatedAt", StorefrontStub.now());
            if (input.has("password")) {
                stub.customerTokens().remove(accessToken);
                token = newToken(customer);
            }
        }
        return stub.newObject("CustomerUpdatePayload", "customer", errors.size() == 0 ? customer : null,
                "customerAccessToken", token, "customerUserErrors", errors, "userErrors", plain(errors));
    }

    /**
     * Only checks that the email belongs to a stored customer and sends nothing, whereas Shopify
     * emails the customer a password-reset link.
     */
    private JsonObject customerRecover(String email) {
        JsonArray errors = customerByEmail(email) == null
                ? errors(error("CustomerUserError", "Could not find customer", "UNIDENTIFIED_CUSTOMER", "email")) : new JsonArray();
        return stub.newObject("CustomerRecoverPayload", "customerUserErrors", errors, "userErrors", plain(errors));
    }

    /** A MailingAddress from an input, with the country code looked up among the shop's countries. */
    private JsonObject address(JsonObject into, JsonObject input, JsonArray errors, String argument) {
        JsonObject address = into == null ? stub.newObject("MailingAddress", "id", stub.newId("MailingAddress")) : into;
        for (String key : ADDRESS_KEYS) {
            if (input.has(key)) address.add(key, input.get(key));
            else if (!address.has(key)) address.add(key, JsonNull.INSTANCE);
        }
        String country = str(address, "country");
        String code = null;
        for (JsonObject c : list(stub.store().getAsJsonObject("localization").get("availableCountries"))) {
            if (country != null && (str(c, "name").equalsIgnoreCase(country) || str(c, "isoCode").equalsIgnoreCase(country))) {
                code = str(c, "isoCode");
                address.addProperty("country", str(c, "name"));
            }
        }
        if (country != null && code == null) errors.add(error("CustomerUserError", "Country is not supported", "NOT_SUPPORTED", argument, "country"));
        address.addProperty("countryCode", code);
        if (!address.has("provinceCode")) address.add("provinceCode", JsonNull.INSTANCE);
        return address;
    }

    private JsonObject findAddress(JsonObject customer, String id) {
        for (JsonObject address : list(customer.get("addresses"))) if (str(address, "id").equals(id)) return address;
        return null;
    }

    private JsonObject addressCreate(String accessToken, JsonObject input) {
        JsonObject customer = stub.customerOf(accessToken);
        JsonArray errors = new JsonArray();
        JsonObject address = null;
        if (customer == null) {
            errors.add(error("CustomerUserError", "Customer access token is invalid", "TOKEN_INVALID", "customerAccessToken"));
        } else {
            address = address(null, input, errors, "address");
            if (errors.size() == 0) {
                customer.getAsJsonArray("addresses").add(address);
                if (str(customer, "defaultAddressId") == null) customer.addProperty("defaultAddressId", str(address, "id"));
            }
        }
        return stub.newObject("CustomerAddressCreatePayload", "customerAddress", errors.size() == 0 ? address : null,
                "customerUserErrors", errors, "userErrors", plain(errors));
    }

    private JsonObject addressUpdate(String accessToken, String id, JsonObject input) {
        JsonObject customer = stub.customerOf(accessToken);
        JsonArray errors = new JsonArray();
        JsonObject address = null;
        if (customer == null) {
            errors.add(error("CustomerUserError", "Customer access token is invalid", "TOKEN_INVALID", "customerAccessToken"));
        } else if ((address = findAddress(customer, id)) == null) {
            errors.add(error("CustomerUserError", "Address does not exist", "NOT_FOUND", "id"));
        } else {
            JsonObject changed = address(address.deepCopy(), input, errors, "address");
            if (errors.size() == 0) for (String key : changed.keySet()) address.add(key, changed.get(key));
        }
        return stub.newObject("CustomerAddressUpdatePayload", "customerAddress", errors.size() == 0 ? address : null,
                "customerUserErrors", errors, "userErrors", plain(errors));
    }

    private JsonObject addressDelete(String accessToken, String id) {
        JsonObject customer = stub.customerOf(accessToken);
        JsonArray errors = new JsonArray();
        JsonObject address = null;
        if (customer == null) {
            errors.add(error("CustomerUserError", "Customer access token is invalid", "TOKEN_INVALID", "customerAccessToken"));
        } else if ((address = findAddress(customer, id)) == null) {
            errors.add(error("CustomerUserError", "Address does not exist", "NOT_FOUND", "id"));
        } else {
            customer.getAsJsonArray("addresses").remove(address);
            if (id.equals(str(customer, "defaultAddressId"))) {
                List<JsonObject> left = list(customer.get("addresses"));
                customer.addProperty("defaultAddressId", left.isEmpty() ? null : str(left.get(0), "id"));
            }
        }
        return stub.newObject("CustomerAddressDeletePayload", "deletedCustomerAddressId", errors.size() == 0 ? id : null,
                "customerUserErrors", errors, "userErrors", plain(errors));
    }

    private JsonObject defaultAddress(String accessToken, String id) {
        JsonObject customer = stub.customerOf(accessToken);
        JsonArray errors = new JsonArray();
        if (customer == null) {
            errors.add(error("CustomerUserError", "Customer access token is invalid", "TOKEN_INVALID", "customerAccessToken"));
        } else if (findAddress(customer, id) == null) {
            errors.add(error("CustomerUserError", "Address does not exist", "NOT_FOUND", "addressId"));
        } else {
            customer.addProperty("defaultAddressId", id);
        }
        return stub.newObject("CustomerDefaultAddressUpdatePayload", "customer", errors.size() == 0 ? customer : null,
                "customerUserErrors", errors, "userErrors", plain(errors));
    }

    // ---------------------------------------------------------------- discounts, gift cards

    private JsonObject discount(String code) {
        for (JsonObject d : list(stub.store().get("discountCodes"))) if (code != null && str(d, "code").equalsIgnoreCase(code.trim())) return d;
        return null;
    }

    private BigDecimal discountOff(JsonObject d, BigDecimal subtotal) {
        if (d == null) return BigDecimal.ZERO;
        BigDecimal off = d.has("percentage") ? subtotal.multiply(d.get("percentage").getAsBigDecimal()).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                : new BigDecimal(str(d, "amount"));
        return off.min(subtotal);
    }

    private JsonObject giftCard(String code) {
        for (JsonObject g : list(stub.store().get("giftCards"))) if (code != null && str(g, "code").equalsIgnoreCase(code.trim())) return g;
        return null;
    }

    private JsonObject variant(String id) {
        JsonObject variant = id == null ? null : stub.node(id);
        return variant != null && "ProductVariant".equals(str(variant, "__typename")) ? variant : null;
    }

    // ---------------------------------------------------------------- cart

    private JsonObject cartLine(JsonObject input) {
        return stub.newObject("CartLine", "id", stub.newId("CartLine"), "merchandiseId", str(input, "merchandiseId"),
                "quantity", input.has("quantity") ? input.get("quantity").getAsInt() : 1,
                "attributes", input.has("attributes") ? input.get("attributes") : new JsonArray(), "discountAllocations", new JsonArray(),
                "cost", null);
    }

    private void checkLines(JsonArray lines, JsonArray errors, String argument) {
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i).getAsJsonObject();
            if (line.has("merchandiseId") && variant(str(line, "merchandiseId")) == null) {
                errors.add(error("CartUserError", "The merchandise with id " + str(line, "merchandiseId") + " does not exist.", "INVALID",
                        argument, String.valueOf(i), "merchandiseId"));
            } else if (line.has("quantity") && line.get("quantity").getAsInt() < 0) {
                errors.add(error("CartUserError", "The quantity must be zero or more.", "INVALID", argument, String.valueOf(i), "quantity"));
            }
        }
    }

    private JsonObject cartCreate(JsonObject input) {
        JsonArray errors = new JsonArray();
        JsonArray lines = input.has("lines") ? input.getAsJsonArray("lines") : new JsonArray();
        checkLines(lines, errors, "lines");
        JsonObject cart = null;
        if (errors.size() == 0) {
            String token = StorefrontStub.randomToken();
            cart = stub.newObject("Cart", "id", "gid://shopify/Cart/" + token, "checkoutUrl", "https://belrito-test.myshopify.com/cart/c/" + token,
                    "createdAt", StorefrontStub.now(), "updatedAt", StorefrontStub.now(), "note", str(input, "note"),
                    "attributes", input.has("attributes") ? input.get("attributes") : new JsonArray(),
                    "buyerIdentity", buyerIdentity(new JsonObject(), sub(input, "buyerIdentity")), "lines", new JsonArray(),
                    "discountCodes", new JsonArray(), "discountAllocations", new JsonArray(), "cost", null, "totalQuantity", 0);
            for (JsonElement line : lines) addLine(cart, line.getAsJsonObject());
            if (input.has("discountCodes")) setCodes(cart, input.getAsJsonArray("discountCodes"));
            recalcCart(cart);
            stub.carts().put(str(cart, "id"), cart);
        }
        return stub.newObject("CartCreatePayload", "cart", cart, "userErrors", errors);
    }

    private JsonObject buyerIdentity(JsonObject into, JsonObject input) {
        JsonObject identity = into.has("__typename") ? into : stub.newObject("CartBuyerIdentity", "email", null, "phone", null,
                "countryCode", null, "customerToken", null);
        for (String key : Arrays.asList("email", "phone", "countryCode")) if (input.has(key)) identity.add(key, input.get(key));
        if (input.has("customerAccessToken")) identity.add("customerToken", input.get("customerAccessToken"));
        return identity;
    }

    private void addLine(JsonObject cart, JsonObject input) {
        for (JsonObject line : list(cart.get("lines"))) {
            if (str(line, "merchandiseId").equals(str(input, "merchandiseId"))) {
                line.addProperty("quantity", line.get("quantity").getAsInt() + (input.has("quantity") ? input.get("quantity").getAsInt() : 1));
                return;
            }
        }
        cart.getAsJsonArray("lines").add(cartLine(input));
    }

    private void setCodes(JsonObject cart, JsonArray codes) {
        JsonArray out = new JsonArray();
        for (JsonElement code : codes) out.add(stub.newObject("CartDiscountCode", "code", code.getAsString(), "applicable", discount(code.getAsString()) != null));
        cart.add("discountCodes", out);
    }

    private JsonObject cartChange(GraphQl.Selection s) {
        JsonObject cart = stub.carts().get(s.str("cartId"));
        JsonArray errors = new JsonArray();
        if (cart == null) {
            errors.add(error("CartUserError", "The specified cart does not exist.", "INVALID", "cartId"));
        } else {
            switch (s.name) {
                case "cartLinesAdd":
                    checkLines(s.list("lines"), errors, "lines");
                    if (errors.size() == 0) for (JsonElement line : s.list("lines")) addLine(cart, line.getAsJsonObject());
                    break;
                case "cartLinesUpdate": {
                    checkLines(s.list("lines"), errors, "lines");
                    for (JsonElement element : s.list("lines")) {
                        JsonObject input = element.getAsJsonObject();
                        JsonObject line = null;
                        for (JsonObject l : list(cart.get("lines"))) if (str(l, "id").equals(str(input, "id"))) line = l;
                        if (line == null) {
                            errors.add(error("CartUserError", "The line with id " + str(input, "id") + " does not exist.", "INVALID", "lines", "id"));
                        } else if (errors.size() == 0) {
                            if (input.has("quantity")) line.add("quantity", input.get("quantity"));
                            if (input.has("merchandiseId")) line.add("merchandiseId", input.get("merchandiseId"));
                            if (input.has("attributes")) line.add("attributes", input.get("attributes"));
                            if (line.get("quantity").getAsInt() == 0) cart.getAsJsonArray("lines").remove(line);
                        }
                    }
                    break;
                }
                case "cartLinesRemove":
                    for (JsonElement id : s.list("lineIds")) {
                        JsonObject line = null;
                        for (JsonObject l : list(cart.get("lines"))) if (str(l, "id").equals(id.getAsString())) line = l;
                        if (line == null) errors.add(error("CartUserError", "The line with id " + id.getAsString() + " does not exist.", "INVALID", "lineIds"));
                        else cart.getAsJsonArray("lines").remove(line);
                    }
                    break;
                case "cartDiscountCodesUpdate": setCodes(cart, s.list("discountCodes")); break;
                case "cartNoteUpdate": cart.addProperty("note", s.str("note")); break;
                case "cartAttributesUpdate": cart.add("attributes", s.list("attributes")); break;
                default:
                    if (s.obj("buyerIdentity").has("customerAccessToken") && stub.customerOf(str(s.obj("buyerIdentity"), "customerAccessToken")) == null) {
                        errors.add(error("CartUserError", "Customer access token is invalid", "INVALID", "buyerIdentity", "customerAccessToken"));
                    } else {
                        buyerIdentity(cart.getAsJsonObject("buyerIdentity"), s.obj("buyerIdentity"));
                    }
            }
            cart.addProperty("updatedAt", StorefrontStub.now());
            recalcCart(cart);
        }
        String payload = Character.toUpperCase(s.name.charAt(0)) + s.name.substring(1) + "Payload";
        return stub.newObject(payload, "cart", cart, "userErrors", errors);
    }

    private void recalcCart(JsonObject cart) {
        BigDecimal subtotal = BigDecimal.ZERO;
        int quantity = 0;
        for (JsonObject line : list(cart.get("lines"))) {
            JsonObject variant = variant(str(line, "merchandiseId"));
            BigDecimal each = amount(variant.get("price"));
            BigDecimal total = each.multiply(BigDecimal.valueOf(line.get("quantity").getAsInt()));
            line.add("cost", stub.newObject("CartLineCost", "amountPerQuantity", stub.money(each),
                    "compareAtAmountPerQuantity", variant.get("compareAtPrice").isJsonNull() ? null : variant.get("compareAtPrice"),
                    "subtotalAmount", stub.money(total), "totalAmount", stub.money(total)));
            subtotal = subtotal.add(total);
            quantity += line.get("quantity").getAsInt();
        }
        JsonObject applied = null;
        for (JsonObject code : list(cart.get("discountCodes"))) if (applied == null && code.get("applicable").getAsBoolean()) applied = discount(str(code, "code"));
        BigDecimal off = discountOff(applied, subtotal);
        JsonArray allocations = new JsonArray();
        if (off.signum() > 0) allocations.add(stub.newObject("CartCodeDiscountAllocation", "code", str(applied, "code"), "discountedAmount", stub.money(off)));
        cart.add("discountAllocations", allocations);
        // Tax here is one flat store-wide rate applied to the discounted subtotal, whereas Shopify
        // works tax out from the buyer's location and the shop's tax settings.
        BigDecimal taxRate = stub.store().get("taxRate").getAsBigDecimal();
        BigDecimal tax = subtotal.subtract(off).multiply(taxRate);
        cart.add("cost", stub.newObject("CartCost", "subtotalAmount", stub.money(subtotal), "totalAmount", stub.money(subtotal.subtract(off).add(tax)),
                "totalTaxAmount", stub.money(tax), "totalDutyAmount", null, "checkoutChargeAmount", stub.money(subtotal.subtract(off).add(tax)),
                "subtotalAmountEstimated", false, "totalAmountEstimated", false));
        cart.addProperty("totalQuantity", quantity);
    }

    // ---------------------------------------------------------------- checkout

    private JsonObject lineItem(JsonObject input) {
        JsonObject variant = variant(str(input, "variantId"));
        JsonObject product = stub.node(str(variant, "productId"));
        return stub.newObject("CheckoutLineItem", "id", stub.newId("CheckoutLineItem"), "title", str(product, "title"),
                "quantity", quantity(input), "variantId", str(variant, "id"),
                "customAttributes", input.has("customAttributes") ? input.get("customAttributes") : new JsonArray(),
                "discountAllocations", new JsonArray(), "unitPrice", variant.get("price"));
    }

    private void checkLineItems(JsonArray items, JsonArray errors, String... path) {
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            List<String> field = new ArrayList<>(Arrays.asList(path));
            field.add(String.valueOf(i));
            JsonObject variant = item.has("variantId") ? variant(str(item, "variantId")) : null;
            if (item.has("variantId") && variant == null) {
                field.add("variantId");
                errors.add(error("CheckoutUserError", "Variant is invalid", "INVALID", field.toArray(new String[0])));
            } else if (variant != null && item.has("quantity") && item.get("quantity").getAsInt() > 0
                    && (!variant.get("availableForSale").getAsBoolean() || item.get("quantity").getAsInt() > variant.get("quantityAvailable").getAsInt())) {
                field.add("quantity");
                errors.add(error("CheckoutUserError", "Not enough items available. Only " + variant.get("quantityAvailable").getAsInt() + " left.",
                        "NOT_ENOUGH_IN_STOCK", field.toArray(new String[0])));
            }
        }
    }

    private JsonObject checkoutCreate(JsonObject input) {
        JsonArray errors = new JsonArray();
        JsonArray items = input.has("lineItems") ? input.getAsJsonArray("lineItems") : new JsonArray();
        checkLineItems(items, errors, "input", "lineItems");
        String email = str(input, "email");
        if (email != null && !email.contains("@")) errors.add(error("CheckoutUserError", "Email is invalid", "INVALID", "input", "email"));
        JsonObject checkout = null;
        if (errors.size() == 0) {
            String token = StorefrontStub.randomToken();
            String id = "gid://shopify/Checkout/" + token + "?key=" + StorefrontStub.randomToken();
            JsonObject identity = stub.newObject("CheckoutBuyerIdentity", "countryCode", sub(input, "buyerIdentity").has("countryCode")
                    ? sub(input, "buyerIdentity").get("countryCode") : new com.google.gson.JsonPrimitive("US"));
            checkout = stub.newObject("Checkout", "id", id, "webUrl", "https://belrito-test.myshopify.com/checkouts/" + token,
                    "ready", true, "requiresShipping", true, "email", email, "note", str(input, "note"),
                    "customAttributes", input.has("customAttributes") ? input.get("customAttributes") : new JsonArray(),
                    "createdAt", StorefrontStub.now(), "updatedAt", StorefrontStub.now(), "completedAt", null, "currencyCode", stub.money(BigDecimal.ZERO).get("currencyCode"),
                    "taxExempt", false, "taxesIncluded", false, "shippingAddress", null, "shippingLine", null,
                    "lineItems", new JsonArray(), "discountApplications", new JsonArray(), "appliedGiftCards", new JsonArray(),
                    "lineItemsSubtotalPrice", null, "subtotalPrice", null, "totalTax", null, "totalPrice", null, "paymentDue", null,
                    "totalDuties", null, "orderStatusUrl", null, "order", null, "buyerIdentity", identity, "customerId", null,
                    "discountCode", null, "giftCardCodes", new JsonArray());
            for (JsonElement item : items) if (quantity(item.getAsJsonObject()) > 0) checkout.getAsJsonArray("lineItems").add(lineItem(item.getAsJsonObject()));
            if (input.has("shippingAddress")) {
                JsonObject address = address(null, input.getAsJsonObject("shippingAddress"), new JsonArray(), "shippingAddress");
                checkout.add("shippingAddress", address);
            }
            recalc(checkout);
            stub.index(checkout);
        }
        return stub.newObject("CheckoutCreatePayload", "checkout", checkout, "checkoutUserErrors", errors,
                "userErrors", plain(errors), "queueToken", null);
    }

    private JsonObject checkoutChange(GraphQl.Selection s) {
        JsonObject checkout = stub.node(s.str("checkoutId"));
        if (checkout != null && !"Checkout".equals(str(checkout, "__typename"))) checkout = null;
        JsonArray errors = new JsonArray();
        JsonObject payment = null;
        JsonObject customer = null;
        if (checkout == null) {
            errors.add(error("CheckoutUserError", "Checkout does not exist", "INVALID", "checkoutId"));
        } else if (!checkout.get("completedAt").isJsonNull()) {
            errors.add(error("CheckoutUserError", "Checkout is already completed.", "ALREADY_COMPLETED", "checkoutId"));
        } else {
            switch (s.name) {
                case "checkoutLineItemsAdd":
                case "checkoutLineItemsReplace": {
                    checkLineItems(s.list("lineItems"), errors, "lineItems");
                    if (errors.size() > 0) break;
                    JsonArray lines = s.name.endsWith("Replace") ? new JsonArray() : checkout.getAsJsonArray("lineItems");
                    for (JsonElement item : s.list("lineItems")) {
                        JsonObject input = item.getAsJsonObject();
                        JsonObject same = null;
                        for (JsonObject line : list(lines)) if (str(line, "variantId").equals(str(stub.node(str(input, "variantId")), "id"))) same = line;
                        if (same != null) same.addProperty("quantity", same.get("quantity").getAsInt() + quantity(input));
                        else if (quantity(input) > 0) lines.add(lineItem(input));
                    }
                    checkout.add("lineItems", lines);
                    break;
                }
                case "checkoutLineItemsUpdate":
                    for (JsonElement item : s.list("lineItems")) {
                        JsonObject input = item.getAsJsonObject();
                        JsonObject line = null;
                        for (JsonObject l : list(checkout.get("lineItems"))) if (str(l, "id").equals(str(input, "id"))) line = l;
                        if (line == null) {
                            errors.add(error("CheckoutUserError", "Line item does not exist", "LINE_ITEM_NOT_FOUND", "lineItems", "id"));
                        } else {
                            if (input.has("quantity")) line.add("quantity", input.get("quantity"));
                            if (input.has("variantId") && variant(str(input, "variantId")) != null) line.add("variantId", input.get("variantId"));
                            if (line.get("quantity").getAsInt() <= 0) checkout.getAsJsonArray("lineItems").remove(line);
                        }
                    }
                    break;
                case "checkoutLineItemsRemove":
                    for (JsonElement id : s.list("lineItemIds")) {
                        JsonObject line = null;
                        for (JsonObject l : list(checkout.get("lineItems"))) if (str(l, "id").equals(id.getAsString())) line = l;
                        if (line == null) errors.add(error("CheckoutUserError", "Line item does not exist", "LINE_ITEM_NOT_FOUND", "lineItemIds"));
                        else checkout.getAsJsonArray("lineItems").remove(line);
                    }
                    break;
                case "checkoutDiscountCodeApplyV2":
                    if (discount(s.str("discountCode")) == null) {
                        errors.add(error("CheckoutUserError", "Discount code Unable to find a valid discount matching the code entered",
                                "DISCOUNT_NOT_FOUND", "discountCode"));
                    } else {
                        checkout.addProperty("discountCode", str(discount(s.str("discountCode")), "code"));
                    }
                    break;
                case "checkoutDiscountCodeRemove":
                    checkout.add("discountCode", JsonNull.INSTANCE);
                    break;
                case "checkoutGiftCardsAppend":
                    for (JsonElement code : s.list("giftCardCodes")) {
                        JsonObject card = giftCard(code.getAsString());
                        if (card == null) errors.add(error("CheckoutUserError", "Gift card code is invalid", "GIFT_CARD_NOT_FOUND", "giftCardCodes"));
                        else if (!checkout.getAsJsonArray("giftCardCodes").contains(card.get("code"))) checkout.getAsJsonArray("giftCardCodes").add(card.get("code"));
                    }
                    break;
                case "checkoutGiftCardRemoveV2": {
                    JsonElement remove = null;
                    for (JsonElement code : checkout.getAsJsonArray("giftCardCodes")) {
                        if (str(giftCard(code.getAsString()), "id").equals(s.str("appliedGiftCardId"))) remove = code;
                    }
                    if (remove == null) errors.add(error("CheckoutUserError", "Gift card does not exist", "GIFT_CARD_NOT_FOUND", "appliedGiftCardId"));
                    else checkout.getAsJsonArray("giftCardCodes").remove(remove);
                    break;
                }
                case "checkoutShippingAddressUpdateV2": {
                    JsonArray addressErrors = new JsonArray();
                    JsonObject address = address(null, s.obj("shippingAddress"), addressErrors, "shippingAddress");
                    for (JsonElement e : addressErrors) {
                        errors.add(error("CheckoutUserError", str(e.getAsJsonObject(), "message"), str(e.getAsJsonObject(), "code"), "shippingAddress", "country"));
                    }
                    if (str(address, "country") == null) errors.add(error("CheckoutUserError", "Country can't be blank", "BLANK", "shippingAddress", "country"));
                    if (errors.size() == 0) {
                        checkout.add("shippingAddress", address);
                        checkout.add("shippingLine", JsonNull.INSTANCE);
                    }
                    break;
                }
                case "checkoutEmailUpdateV2":
                    if (s.str("email") == null || !s.str("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        errors.add(error("CheckoutUserError", "Email is invalid", "INVALID", "email"));
                    } else {
                        checkout.addProperty("email", s.str("email"));
                    }
                    break;
                case "checkoutCustomerAssociateV2":
                    customer = stub.customerOf(s.str("customerAccessToken"));
                    if (customer == null) {
                        errors.add(error("CheckoutUserError", "Customer access token is invalid", "INVALID", "customerAccessToken"));
                    } else {
                        checkout.add("customerId", customer.get("id"));
                        if (checkout.get("email").isJsonNull()) checkout.add("email", customer.get("email"));
                    }
                    break;
                case "checkoutCustomerDisassociateV2":
                    checkout.add("customerId", JsonNull.INSTANCE);
                    break;
                case "checkoutShippingLineUpdate": {
                    JsonObject rate = null;
                    for (JsonObject r : list(stub.store().get("shippingRates"))) if (str(r, "handle").equals(s.str("shippingRateHandle"))) rate = r;
                    if (checkout.get("shippingAddress").isJsonNull()) {
                        errors.add(error("CheckoutUserError", "Shipping address is required", "INVALID", "shippingRateHandle"));
                    } else if (rate == null) {
                        errors.add(error("CheckoutUserError", "Shipping rate is not available", "INVALID", "shippingRateHandle"));
                    } else {
                        checkout.add("shippingLine", rate);
                    }
                    break;
                }
                case "checkoutAttributesUpdateV2": {
                    JsonObject input = s.obj("input");
                    if (input.has("note")) checkout.add("note", input.get("note"));
                    if (input.has("customAttributes")) checkout.add("customAttributes", input.get("customAttributes"));
                    break;
                }
                default:
                    payment = complete(checkout, s, errors);
            }
            checkout.addProperty("updatedAt", StorefrontStub.now());
            recalc(checkout);
        }
        String payload = Character.toUpperCase(s.name.charAt(0)) + s.name.substring(1) + "Payload";
        // checkoutLineItemsReplace is the one checkout change whose userErrors are the typed
        // CheckoutUserErrors (with their code) and that has no checkoutUserErrors.
        JsonObject out = s.name.equals("checkoutLineItemsReplace")
                ? stub.newObject(payload, "checkout", checkout, "userErrors", errors)
                : stub.newObject(payload, "checkout", checkout, "checkoutUserErrors", errors, "userErrors", plain(errors));
        if (s.name.startsWith("checkoutComplete") && !s.name.equals("checkoutCompleteFree")) out.add("payment", payment == null ? JsonNull.INSTANCE : payment);
        if (s.name.startsWith("checkoutCustomer")) out.add("customer", customer == null ? JsonNull.INSTANCE : customer);
        return stub.typed(payload, out);
    }

    /** Completes a checkout: checks what it needs, then places the order (and the payment, when paid by card). */
    private JsonObject complete(JsonObject checkout, GraphQl.Selection s, JsonArray errors) {
        BigDecimal due = amount(checkout.get("paymentDue"));
        if (checkout.getAsJsonArray("lineItems").size() == 0) errors.add(error("CheckoutUserError", "Checkout has no line items", "EMPTY", "checkoutId"));
        if (checkout.get("email").isJsonNull()) errors.add(error("CheckoutUserError", "Email can't be blank", "BLANK", "email"));
        if (checkout.get("requiresShipping").getAsBoolean() && checkout.get("shippingLine").isJsonNull()) errors.add(error("CheckoutUserError", "Shipping line can't be blank", "BLANK", "shippingLine"));
        JsonObject input = s.obj("payment");
        if (s.name.equals("checkoutCompleteFree")) {
            if (due.signum() > 0) errors.add(error("CheckoutUserError", "Checkout is not free", "INVALID", "checkoutId"));
        } else if (!input.has("paymentAmount") || !paysDue(input.getAsJsonObject("paymentAmount"), due)) {
            errors.add(error("CheckoutUserError", "Payment amount does not match the amount due", "INVALID", "payment", "paymentAmount"));
        }
        if (errors.size() > 0) return null;
        // The order is placed and the payment marked ready within this one call, whereas Shopify
        // processes a card or tokenized payment asynchronously and clients poll until the payment
        // and order are ready.
        JsonObject order = placeOrder(checkout);
        if (s.name.equals("checkoutCompleteFree")) return null;
        JsonObject payment = stub.newObject("Payment", "id", stub.newId("Payment"), "ready", true, "test", input.has("test") && input.get("test").getAsBoolean(),
                "errorMessage", null, "amount", stub.money(due), "billingAddress", input.has("billingAddress") ? address(null, input.getAsJsonObject("billingAddress"), new JsonArray(), "billingAddress") : null,
                "idempotencyKey", str(input, "idempotencyKey"), "checkoutId", str(checkout, "id"), "creditCard", null, "transaction", null, "nextActionUrl", null);
        stub.index(payment);
        return order == null ? null : payment;
    }

    /** Whether a payment amount, in the shop currency or a presentment one, pays what is due. */
    private boolean paysDue(JsonObject amount, BigDecimal due) {
        BigDecimal rate = stub.rate(str(amount, "currencyCode"));
        BigDecimal shown = due.multiply(rate).setScale(2, RoundingMode.HALF_UP);
        return new BigDecimal(str(amount, "amount")).compareTo(shown) == 0;
    }

    private JsonObject placeOrder(JsonObject checkout) {
        int number = 1000;
        for (JsonObject customer : list(stub.store().get("customers"))) number += customer.getAsJsonArray("orders").size();
        number += list(stub.store().get("guestOrders")).size() + 1;
        String id = stub.newId("Order");
        JsonArray lines = new JsonArray();
        for (JsonObject line : list(checkout.get("lineItems"))) {
            BigDecimal total = amount(line.get("unitPrice")).multiply(BigDecimal.valueOf(line.get("quantity").getAsInt()));
            lines.add(stub.newObject("OrderLineItem", "title", str(line, "title"), "quantity", line.get("quantity"), "currentQuantity", line.get("quantity"),
                    "variantId", str(line, "variantId"), "originalTotalPrice", stub.money(total), "discountedTotalPrice", stub.money(total),
                    "customAttributes", line.get("customAttributes")));
        }
        JsonObject order = stub.newObject("Order", "id", id, "name", "#" + number, "orderNumber", number, "processedAt", StorefrontStub.now(),
                "financialStatus", "PAID", "fulfillmentStatus", "UNFULFILLED", "canceledAt", null, "cancelReason", null,
                "email", checkout.get("email"), "phone", null, "statusUrl", "https://belrito-test.myshopify.com/orders/" + id.replaceAll(".*/", "") + "/status",
                "customerUrl", null, "totalPrice", checkout.get("totalPrice"), "subtotalPrice", checkout.get("subtotalPrice"),
                "totalTax", checkout.get("totalTax"), "totalShippingPrice", checkout.get("shippingLine").isJsonNull() ? stub.money(BigDecimal.ZERO) : checkout.getAsJsonObject("shippingLine").get("price"),
                "totalRefunded", stub.money(BigDecimal.ZERO), "currencyCode", checkout.get("currencyCode"),
                "shippingAddress", checkout.get("shippingAddress"), "lineItems", lines, "discountApplications", checkout.get("discountApplications"),
                "successfulFulfillments", new JsonArray());
        stub.index(order);
        for (JsonObject line : list(checkout.get("lineItems"))) {
            JsonObject variant = variant(str(line, "variantId"));
            int left = variant.get("quantityAvailable").getAsInt() - line.get("quantity").getAsInt();
            variant.addProperty("quantityAvailable", Math.max(0, left));
            if (left <= 0) variant.addProperty("availableForSale", false);
        }
        JsonObject customer = stub.node(str(checkout, "customerId"));
        if (customer != null) customer.getAsJsonArray("orders").add(order);
        else {
            if (!stub.store().has("guestOrders")) stub.store().add("guestOrders", new JsonArray());
            stub.store().getAsJsonArray("guestOrders").add(order);
        }
        checkout.add("order", order);
        checkout.addProperty("completedAt", StorefrontStub.now());
        checkout.addProperty("orderStatusUrl", str(order, "statusUrl"));
        return order;
    }

    /** Works out a checkout's totals, discount, gift cards and payment due from its lines. */
    private void recalc(JsonObject checkout) {
        BigDecimal subtotal = BigDecimal.ZERO;
        List<JsonObject> lines = list(checkout.get("lineItems"));
        for (JsonObject line : lines) subtotal = subtotal.add(amount(line.get("unitPrice")).multiply(BigDecimal.valueOf(line.get("quantity").getAsInt())));
        JsonObject discount = discount(str(checkout, "discountCode"));
        BigDecimal off = discountOff(discount, subtotal);
        JsonArray applications = new JsonArray();
        JsonObject application = null;
        if (discount != null) {
            JsonObject value = discount.has("percentage") ? stub.newObject("PricingPercentageValue", "percentage", discount.get("percentage").getAsDouble())
                    : stub.money(new BigDecimal(str(discount, "amount")));
            application = stub.newObject("DiscountCodeApplication", "code", str(discount, "code"), "applicable", true, "allocationMethod", "ACROSS",
                    "targetSelection", "ALL", "targetType", "LINE_ITEM", "value", value);
            applications.add(application);
        }
        BigDecimal left = off;
        for (int i = 0; i < lines.size(); i++) {
            JsonObject line = lines.get(i);
            JsonArray allocations = new JsonArray();
            if (application != null && subtotal.signum() > 0) {
                BigDecimal lineTotal = amount(line.get("unitPrice")).multiply(BigDecimal.valueOf(line.get("quantity").getAsInt()));
                BigDecimal share = i == lines.size() - 1 ? left : off.multiply(lineTotal).divide(subtotal, 2, RoundingMode.HALF_UP);
                left = left.subtract(share);
                allocations.add(stub.newObject("DiscountAllocation", "allocatedAmount", stub.money(share), "discountApplication", application));
            }
            line.add("discountAllocations", allocations);
        }
        BigDecimal afterDiscount = subtotal.subtract(off);
        BigDecimal shipping = checkout.get("shippingLine").isJsonNull() ? BigDecimal.ZERO : amount(checkout.getAsJsonObject("shippingLine").get("price"));
        // Same flat store-wide tax rate as for carts, here rounded to cents, rather than Shopify's
        // location-based tax calculation.
        BigDecimal tax = afterDiscount.multiply(stub.store().get("taxRate").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
        BigDecimal total = afterDiscount.add(shipping).add(tax);
        BigDecimal due = total;
        JsonArray cards = new JsonArray();
        for (JsonElement code : checkout.getAsJsonArray("giftCardCodes")) {
            JsonObject card = giftCard(code.getAsString());
            BigDecimal used = amount(card.get("balance")).min(due);
            due = due.subtract(used);
            String text = str(card, "code");
            cards.add(stub.newObject("AppliedGiftCard", "id", str(card, "id"), "lastCharacters", text.substring(Math.max(0, text.length() - 4)),
                    "balance", stub.money(amount(card.get("balance")).subtract(used)), "amountUsed", stub.money(used),
                    "presentmentAmountUsed", stub.money(used)));
        }
        checkout.add("appliedGiftCards", cards);
        checkout.add("discountApplications", applications);
        checkout.add("lineItemsSubtotalPrice", stub.money(subtotal));
        checkout.add("subtotalPrice", stub.money(afterDiscount));
        checkout.add("totalTax", stub.money(tax));
        checkout.add("totalPrice", stub.money(total));
        checkout.add("paymentDue", stub.money(due));
        boolean requiresShipping = false;
        for (JsonObject line : lines) requiresShipping |= variant(str(line, "variantId")).get("requiresShipping").getAsBoolean();
        checkout.addProperty("requiresShipping", requiresShipping);
    }
}
