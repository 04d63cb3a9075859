/*
 * Holds the single rate number Gson reads from the response, and a() returns it, possibly null.
 */
package io.swagger.client.model;

import com.google.gson.annotations.SerializedName;

/**
 * The converted amount.
 */
public class CurrencyRateResponseDto {
    @SerializedName("rate")
    private Double rate = null;

    public Double a() {
        return rate;
    }
}
