/*
 * RecyclerView touch listener that records where a gesture starts. Once the movement is more
 * horizontal than vertical, it asks the parent views not to intercept the touch, so the horizontal
 * list keeps the swipe. It never consumes events itself.
 */
package analytics;

import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalSwipeGuard implements RecyclerView.OnItemTouchListener {

    public float startX = 0;
    public float startY = 0;

    public HorizontalSwipeGuard(ShowcaseBinder binder) {
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        Log.i("scrolll action ", "" + e.getAction());

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = e.getX();
                startY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("scrolll yatay m\u0131 ", "Yatay: " + Math.abs(e.getX() - startX) + " Dikey :" + Math.abs(e.getY() - startY));
                // Example: a move of 40 px across and 10 px down gives 40 > 10, so the parent is
                // blocked. A move of 10 across and 40 down leaves the parent free to intercept.
                if (Math.abs(e.getX() - startX) > Math.abs(e.getY() - startY)) {
                    if (rv.getParent() != null)
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Returning false lets the RecyclerView handle every event normally.
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
