package app.data;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A gift card applied to the checkout, stored so the basket can show it and remove it again: the
 * code the customer typed (matched by its last characters), the amount used and the balance left.
 */
public class GiftCardEntity extends RealmObject {

    @PrimaryKey
    private String id;
    private String code;
    private String lastCharacters;
    private Double amountUsed;
    private Double balance;
    private String currencyCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLastCharacters() {
        return lastCharacters;
    }

    public void setLastCharacters(String lastCharacters) {
        this.lastCharacters = lastCharacters;
    }

    public Double getAmountUsed() {
        return amountUsed;
    }

    public void setAmountUsed(Double amountUsed) {
        this.amountUsed = amountUsed;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
