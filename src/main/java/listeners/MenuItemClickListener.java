package listeners;

import android.view.View;
import android.widget.AdapterView;

import com.belrito.theme3.activity.Theme3MainActivity;

/** A tap on a drawer menu row: the main screen selects the row's entry. */
public class MenuItemClickListener implements AdapterView.OnItemClickListener {

    public final Theme3MainActivity activity;

    public MenuItemClickListener(Theme3MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectItemAt(position);
    }
}
