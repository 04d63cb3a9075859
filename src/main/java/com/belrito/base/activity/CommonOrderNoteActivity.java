package com.belrito.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belrito.BelritoApplication;
import com.belrito.R;

import analytics.ShopUtils;
import app.callbacks.ResultHandlerTask;
import app.shopify.ApiModels;
import app.shopify2.CheckoutSummaryQuery;
import app.shopify2.UpdateNoteHandler;

/**
 * The order note screen of the basket: the note of the current checkout, edited and saved with
 * {@code checkoutAttributesUpdateV2} through UpdateNoteHandler. ResultHandlerTask closes the screen with RESULT_OK when the
 * note is saved, or shows the store's error.
 */
public class CommonOrderNoteActivity extends BelritoBaseActivity {

    public RelativeLayout loadingLayout;
    public EditText noteEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_order_note);
        loadingLayout = findViewById(R.id.loadingLayout);
        noteEditText = findViewById(R.id.noteEditText);
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout != null && checkout.getNote() != null) {
            noteEditText.setText(checkout.getNote());
        }
        findViewById(R.id.saveNoteButton).setOnClickListener(v -> saveNote());
    }

    /** Sends the note; without a checkout there is nothing to attach it to. */
    public void saveNote() {
        ApiModels.Basket checkout = BelritoApplication.instance.checkout;
        if (checkout == null || checkout.getId() == null) {
            new ResultHandlerTask(this, false, null, 0).run();
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        String note = String.valueOf(noteEditText.getText());
        ApiModels.GraphQlMutation mutation = ApiModels.mutation(ShopUtils.allContextList(), m -> {
            m.startField("checkoutAttributesUpdateV2");
            m.builder.append("(checkoutId:");
            com.shopify.graphql.support.Query.appendQuotedString(m.builder, checkout.getId().toString());
            m.builder.append(",input:{note:");
            com.shopify.graphql.support.Query.appendQuotedString(m.builder, note);
            m.builder.append("}){checkout{");
            new CheckoutSummaryQuery().define(new ApiModels.QueryBuilder2(m.builder));
            m.builder.append("},checkoutUserErrors{code,field,message}}");
        });
        // UpdateNoteHandler puts the saved note on the held checkout and reports (true, note), or
        // (false, message); ResultHandlerTask closes the screen or shows the message.
        BelritoApplication.instance.graphClient().mutateGraph(mutation).enqueue(new UpdateNoteHandler(mutation,
                (success, results) -> runOnUiThread(new ResultHandlerTask(this, success, results, 0))));
    }
}
