/*
 * Sets the watched field's text colour back to the text_gray resource on every text change,
 * reading resources through the helper's context; the before and after hooks do nothing.
 */
package analytics;

import android.text.Editable;
import android.text.TextWatcher;

import com.belrito.R;
import com.belrito.base.view.BelritoEditText;

public class ColorResetTextWatcher implements TextWatcher {

    public final DialogHelper dialogHelper;
    public final BelritoEditText editText;

    public ColorResetTextWatcher(DialogHelper dialogHelper, BelritoEditText editText) {
        this.dialogHelper = dialogHelper;
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, deletions included, so any colour set on the field earlier is
        // replaced as soon as the customer types.
        editText.setTextColor(dialogHelper.context.getResources().getColor(R.color.text_gray));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
