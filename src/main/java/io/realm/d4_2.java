/*
 * Declares abstract accessors with no bodies, so each implementing class decides how values are
 * stored and read, and the interface itself holds no state and requires no order of calls. The
 * no-argument methods return values, and the one-argument methods take a value and return void.
 * The types used are String, primitive boolean, boxed Integer, Double and Boolean, java.util.Date,
 * a single ShippingProfile, and RealmList collections of strings, Media and related models such as
 * Collection, Variant, VariantType, OptionValue, Tag, Review and CartItem. Because the boxed types
 * can hold null, callers of methods returning Integer, Double or Boolean should be ready for a
 * missing value, while the methods taking or returning primitive boolean cannot carry null.
 */
package io.realm;

import com.belrito.base.model.Media;

import java.util.Date;

import model.CartItem;
import model.Collection;
import model.OptionValue;
import model.Review;
import model.ShippingProfile;
import model.Tag;
import model.Variant;
import model.VariantType;

/**
 * Field accessors for a Realm model with media, lists of related models and dates.
 */
public interface d4_2 {
    void A2(String value);

    void B2(String value);

    RealmList<Collection> C0();

    String D0();

    String E1();

    void E2(boolean value);

    void G0(RealmList<Variant> variants);

    Integer Gd();

    void Hd(boolean value);

    void J1(String value);

    String K();

    Double L2();

    void Ld(Integer value);

    void M(String value);

    void Mb(Double value);

    void N(String value);

    String N8();

    String O();

    void P(RealmList<Tag> tags);

    void Q(RealmList<String> values);

    void R0(String value);

    String R5();

    RealmList<OptionValue> S6();

    void Sb(String value);

    void Ta(String value);

    RealmList<String> U();

    boolean Ub();

    void Uc(String value);

    void W(boolean value);

    void W6(RealmList<Media> media);

    Boolean Wc();

    String X2();

    boolean Z();

    String a();

    RealmList<Tag> a0();

    void ac(RealmList<VariantType> variantTypes);

    void b(String value);

    void b4(String value);

    void b5(String value);

    Integer be();

    void c2(String value);

    void ca(Boolean value);

    String cc();

    void d1(String value);

    void d5(String value);

    void d9(String value);

    void e(String value);

    void e0(ShippingProfile shippingProfile);

    void e3(boolean value);

    void e7(RealmList<OptionValue> optionValues);

    void ec(Boolean value);

    String f0();

    String f5();

    String fe();

    String h();

    void h4(String value);

    String h5();

    String h7();

    Boolean hb();

    Date i();

    boolean i9();

    Date j();

    void k(Date value);

    void k7(String value);

    boolean k9();

    Boolean l();

    void l1(RealmList<Collection> collections);

    void lc(RealmList<String> values);

    void m(Date value);

    void m0(RealmList<Tag> tags);

    void m1(RealmList<CartItem> cartItems);

    String n();

    String n0();

    void o(Boolean value);

    void o9(RealmList<OptionValue> optionValues);

    String oa();

    void p(String value);

    RealmList<Variant> p1();

    void p8(Integer value);

    Double pa();

    void q7(String value);

    ShippingProfile r0();

    void r4(String value);

    void rb(Double value);

    String s();

    RealmList<CartItem> s0();

    RealmList<Media> sa();

    String sb();

    void t(String value);

    RealmList<VariantType> t4();

    RealmList<OptionValue> tb();

    String u3();

    String we();

    String y0();

    RealmList<Review> y5();

    RealmList<Tag> z0();

    RealmList<String> z3();

    void za(RealmList<Review> reviews);
}
