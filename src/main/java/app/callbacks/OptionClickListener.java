/*
 * Handles four kinds of option clicks picked at construction. Kind 0 returns the chosen shipping
 * rate to the caller, kind 1 goes back from the size guide, and kind 2 sends a negative review
 * vote. Any other kind applies the price range typed in a range filter page. The range path
 * normalises both fields to two decimals and caps them at maxValue. It writes the result back into
 * the fields, then builds a FilterItem whose value reads "min:max". It replaces the old price
 * filter in the filters activity, marks filters as changed and goes back.
 */
package app.callbacks;

import android.content.Intent;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonFiltersActivity;
import com.belrito.base.activity.CommonSelectShippingActivity;
import com.belrito.base.activity.SizeGuideActivity;
import com.belrito.base.adapter.ReviewListAdapter;
import com.belrito.base.fragment.filters.FilterRangeTypeFragment;

import android.os.Bundle;
import model.FilterItem;
import model.FeatureFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public OptionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                CommonSelectShippingActivity activity = (CommonSelectShippingActivity) this.target;
                Intent intent = activity.getIntent();
                Bundle bundle = new Bundle();
                // The rate is put in a Bundle under the same key as the intent extra, and the
                // result is returned with code 500.
                bundle.putSerializable("shipppingRate", activity.selectedShippingRate);
                activity.setResult(500, intent.putExtra("shipppingRate", bundle));
                activity.finish();
                return;
            case 1:
                ((SizeGuideActivity) this.target).onBackPressed();
                return;
            case 2:
                ReviewListAdapter.ReviewHolder holder = (ReviewListAdapter.ReviewHolder) this.target;
                // Both vote buttons are disabled and dimmed to half alpha, so the review cannot be
                // voted on again while this row is shown.
                holder.positiveButton.setEnabled(false);
                holder.positiveButton.setAlpha(0.5f);
                holder.negativeButton.setEnabled(false);
                holder.negativeButton.setAlpha(0.5f);
                ReviewListAdapter owner = holder.adapter;
                // false is the vote direction for this negative button; the review is looked up by
                // the holder's stored position.
                ReviewListAdapter.sendVote(owner, owner.host, owner.reviews.get(holder.position), false);
                return;
            default:
                FilterRangeTypeFragment activity2 = (FilterRangeTypeFragment) this.target;
                FilterItem filterItem = new FilterItem();
                // The new item copies name, key, id and type from the filter's first option, so
                // the filter needs at least one option.
                filterItem.name = activity2.filter.options.get(0).name;
                filterItem.key = activity2.filter.options.get(0).key;
                filterItem.filterId = activity2.filter.options.get(0).filterId;
                filterItem.type = activity2.filter.options.get(0).type;
                // An empty field falls back to the range bound, and commas become dots, e.g. typed
                // "12,5" becomes "12.5" and an empty min with minValue 10.0 becomes "10.0".
                String replace = !TextUtils.isEmpty(activity2.minInput.getText()) ? activity2.minInput.getText().toString().replace(",", ".") : String.valueOf(activity2.minValue).replace(",", ".");
                // Dashes also become dots, so a typed "-3" is read as ".3", which is 0.3.
                String replace2 = replace.replace("-", ".");
                String replace3 = !TextUtils.isEmpty(activity2.maxInput.getText()) ? activity2.maxInput.getText().toString().replace(",", ".") : String.valueOf(activity2.maxValue).replace(",", ".");
                String replace4 = replace3.replace("-", ".");
                // Text that is not a number, such as "." alone, falls back like an empty field.
                try {
                    Float.parseFloat(replace2);
                } catch (NumberFormatException e) {
                    replace2 = String.valueOf(activity2.minValue);
                }
                try {
                    Float.parseFloat(replace4);
                } catch (NumberFormatException e) {
                    replace4 = String.valueOf(activity2.maxValue);
                }
                // An en-US locale keeps the dot as decimal separator whatever the device locale,
                // e.g. 12.5 formats as "12.50".
                String string = String.format(new Locale("en", "US"), "%.2f", Float.valueOf(Float.parseFloat(replace2)));
                String string2 = String.format(new Locale("en", "US"), "%.2f", Float.valueOf(Float.parseFloat(replace4)));
                if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
                    try {
                        // A value above maxValue is replaced by maxValue; only the upper bound is
                        // enforced, e.g. 150 with maxValue 99 becomes "99.00".
                        if (Float.parseFloat(string) > activity2.maxValue) {
                            activity2.minInput.setText(String.format(new Locale("en", "US"), "%.2f", activity2.maxValue));
                        } else {
                            activity2.minInput.setText(string);
                        }
                        if (Float.parseFloat(string2) > activity2.maxValue) {
                            activity2.maxInput.setText(String.format(new Locale("en", "US"), "%.2f", activity2.maxValue));
                        } else {
                            activity2.maxInput.setText(string2);
                        }
                    } catch (Exception unused) {
                    }
                }
                if (!TextUtils.isEmpty(activity2.minInput.getText())) {
                    // The fields are read back so the stored value and label use the capped text
                    // rather than the pre-cap strings.
                    string = String.format(new Locale("en", "US"), "%.2f", Float.valueOf(Float.parseFloat(activity2.minInput.getText().toString().replace(",", "."))));
                }
                if (!TextUtils.isEmpty(activity2.maxInput.getText())) {
                    string2 = String.format(new Locale("en", "US"), "%.2f", Float.valueOf(Float.parseFloat(activity2.maxInput.getText().toString().replace(",", "."))));
                }
                // The value always uses dots, e.g. "12.50:40.00", while the label swaps to commas
                // around the currency symbol, e.g. symbol + "12,50 - " + symbol + "40,00".
                filterItem.value = string.replace(",", ".") + ":" + string2.replace(",", ".");
                filterItem.label = BelritoApplication.instance.getCurrency().symbol + string.replace(".", ",") + " - " + BelritoApplication.instance.getCurrency().symbol + string2.replace(".", ",");
                ((CommonFiltersActivity) activity2.getActivity()).removeFilter(activity2.filter);
                // In storefront mode every selected item keyed "filter.v.price" is removed, so
                // only the new range stays selected.
                if (FeatureFlags.usesStorefrontFilters()) {
                    // Collect the old price filters first so the list is not changed while iterating it
                    ArrayList arrayList = new ArrayList();
                    Iterator<FilterItem> it = ((CommonFiltersActivity) activity2.getActivity()).selectedFilters.iterator();
                    while (it.hasNext()) {
                        FilterItem next = it.next();
                        if (next.key.equals("filter.v.price")) {
                            arrayList.add(next);
                        }
                    }
                    Iterator it2 = arrayList.iterator();
                    while (it2.hasNext()) {
                        ((CommonFiltersActivity) activity2.getActivity()).selectedFilters.remove((FilterItem) it2.next());
                    }
                }
                // Outside storefront mode the item is added only when both fields are set and the
                // rounded min differs from minValue or the rounded max differs from maxValue plus
                // one. For example, with minValue 10 a min of 15.00 rounds to 15 ≠ 10, so the item
                // is added.
                if (!FeatureFlags.usesStorefrontFilters()) {
                    if (!TextUtils.isEmpty(activity2.minInput.getText()) && !TextUtils.isEmpty(activity2.maxInput.getText())) {
                        if (Math.round(Float.parseFloat(String.valueOf(activity2.minInput.getText()))) != activity2.minValue.intValue() || Math.round(Float.parseFloat(String.valueOf(activity2.maxInput.getText()))) != activity2.maxValue.intValue() + 1) {
                            ((CommonFiltersActivity) activity2.getActivity()).selectedFilters.add(filterItem);
                        }
                    }
                } else {
                    ((CommonFiltersActivity) activity2.getActivity()).selectedFilters.add(filterItem);
                }
                ((CommonFiltersActivity) activity2.getActivity()).filtersChanged = true;
                // The changed flag is set before going back so the filters activity sees the new
                // selection when the page closes.
                activity2.getActivity().onBackPressed();
                return;
        }
    }
}
