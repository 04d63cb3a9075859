/*
 * Builds a conversion request from an amount plus source and target currency codes, set through
 * the chainable setters a(), b() and c() respectively.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The request of the currency rate: an amount and two currency codes.
 */
public class CurrencyRateDto {
    /**
     * This is a boxed Double, so an amount that is never set stays null instead of 0.0.
     */
    @SerializedName("amount")
    private Double amount = null;

    @SerializedName("from")
    private String from = null;

    @SerializedName("to")
    private String to = null;

    public CurrencyRateDto a(Double amount) {
        this.amount = amount;
        return this;
    }

    public CurrencyRateDto b(String from) {
        this.from = from;
        return this;
    }

    public CurrencyRateDto c(String to) {
        this.to = to;
        return this;
    }
}
