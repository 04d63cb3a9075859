/*
 * Builds menu rows from a mixed list of MenuItem and CustomMenu objects, inflating a new row on
 * every getView call. A MenuItem row is styled as selected or normal by comparing its id with
 * selectedId. A GROUP row also gets one child view per shown child, and these are displayed only
 * when the group's id is in expandedIds. A child click posts an event through
 * MenuItemClickListener. selectedId, selectedChildId and expandedIds are public state read during
 * getView, so changes to them reach only rows built afterwards.
 */
package menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrito.base.view.BelritoTextView;

import model.CustomMenu;
import model.FontType;
import model.MenuItem;

import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;

import com.bumptech.glide.Glide;

import analytics.SessionManager;
import analytics.ShopUtils;

import com.belrito.R;

public class MenuAdapter extends BaseAdapter {

    public Context context;
    /**
     * selectedId is compared with top-level menu ids; selectedChildId with a child's tag,
     * parentId followed by id.
     */
    public String selectedId = "";
    public String selectedChildId = "";

    /**
     * Read once in the constructor from the stored settings. When false, children of type
     * SHOPNEY_MESSAGE get no view.
     */
    public Boolean showMessageMenu = false;

    /**
     * Each entry is a MenuItem or a CustomMenu. getView ignores any other type and returns the row
     * with its layout defaults.
     */
    public ArrayList<Object> items;
    /**
     * Ids of the GROUP items whose children are shown; getView checks each group's getId against
     * this list.
     */
    public ArrayList<String> expandedIds=new ArrayList<>();

    public MenuAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        // The Realm is closed in finally, so a failing settings read still releases it.
        Realm realm = Realm.getDefaultInstance();
        try {
            showMessageMenu = SessionManager.getSettings(realm).isMessageMenuEnabled();
        } finally {
            realm.close();
        }
        this.items = items;
    }

    /**
     * Text colour and, when tinting is enabled, the icon tint come from getSelectedColor, and the
     * icon comes from the selected-state URL. With no URL the icon is set to GONE.
     * Color.parseColor throws IllegalArgumentException on an unparseable colour string.
     */
    public final void applySelectedStyle(MenuItem menuItem, BelritoTextView menuNameTv, ImageView menuIconIv){
        menuNameTv.setTextColor(Color.parseColor(menuItem.getSelectedColor()));
        if (ShopUtils.getMenuIconUrl(menuItem, true) != null) {
            menuIconIv.setVisibility(View.VISIBLE);
            Glide.with(context).load(ShopUtils.getMenuIconUrl(menuItem, true)).into(menuIconIv);
            if (menuItem.isIconTintEnabled()) {
                menuIconIv.setColorFilter(Color.parseColor(menuItem.getSelectedColor()), PorterDuff.Mode.SRC_IN);
            } else {
                menuIconIv.setColorFilter(null);
            }
        } else {
            menuIconIv.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps as applySelectedStyle, but with getTextColor and the normal-state icon URL.
     */
    public final void applyNormalStyle(MenuItem menuItem, BelritoTextView menuNameTv, ImageView menuIconIv){
        menuNameTv.setTextColor(Color.parseColor(menuItem.getTextColor()));
        if (ShopUtils.getMenuIconUrl(menuItem, false) != null) {
            menuIconIv.setVisibility(View.VISIBLE);
            Glide.with(context).load(ShopUtils.getMenuIconUrl(menuItem, false)).into(menuIconIv);
            if (menuItem.isIconTintEnabled()) {
                menuIconIv.setColorFilter(Color.parseColor(menuItem.getTextColor()), PorterDuff.Mode.SRC_IN);
            } else {
                menuIconIv.setColorFilter(null);
            }
        } else {
            menuIconIv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change if items is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // The recycled view argument is discarded in favour of a fresh inflation, so every row
        // starts from the layout's defaults.
        view = (LinearLayout) inflater.inflate(R.layout.item_menu_theme3, viewGroup, false);

        LinearLayout gravityLayout = view.findViewById(R.id.gravityLy);
        BelritoTextView menuNameTv = (BelritoTextView) view.findViewById(R.id.menu_item_tv);
        ImageView arrowIv = view.findViewById(R.id.arrow);
        ImageView menuIconIv = view.findViewById(R.id.menuIconIv);
        menuNameTv.setFont(this.context, ShopUtils.getFontResourceId(this.context, FontType.DEFAULT.toString()));

        menuNameTv.setGravity(Gravity.CENTER);
        // Default text width is 180 dp; a GROUP row with a normal-state icon narrows it to 164 dp
        // below.
        menuNameTv.setMaxWidth(ShopUtils.dpToPixels(this.context, 180));

        LinearLayout collapseMenuLy = view.findViewById(R.id.collapseMenuLy);

        if (items.get(i) instanceof MenuItem) {
            // A MenuItem that is no longer valid in Realm gets no title, style or listener, and
            // the inflated row is returned as it is.
            if (RealmObject.isValid((MenuItem) items.get(i))) {

                // Top-level rows match selection on getId, while child rows match on the
                // parentId+id tag.
                if (selectedId.equals(((MenuItem) items.get(i)).getId())) {
                    applySelectedStyle((MenuItem) items.get(i), menuNameTv, menuIconIv);
                } else {
                    applyNormalStyle((MenuItem) items.get(i), menuNameTv, menuIconIv);
                }

                gravityLayout.setGravity(ShopUtils.alignToGravity(((MenuItem) items.get(i)).getAlignment()));
                view.setContentDescription(((MenuItem) items.get(i)).getTitle());
                menuNameTv.setText(((MenuItem) items.get(i)).getTitle());
                arrowIv.setVisibility(View.GONE);
                // Only GROUP items get children and an arrow; every other type hides both.
                if (((MenuItem) items.get(i)).getType().equals("GROUP")) {

                    // arrow color
                    if(((MenuItem) items.get(i)).isIconTintEnabled()) {
                        arrowIv.setColorFilter(Color.parseColor(((MenuItem) items.get(i)).getTextColor()), PorterDuff.Mode.SRC_IN);
                    } else {
                        arrowIv.setColorFilter(null);
                    }

                    if(ShopUtils.getMenuIconUrl(((MenuItem) items.get(i)), false) != null) {
                        menuNameTv.setMaxWidth(ShopUtils.dpToPixels(this.context, 164));
                    }

                    // children that get a view, in the order of collapseMenuLy's child views
                    ArrayList<MenuItem> shownChildren = new ArrayList<>();
                    // Child views are built for every group, expanded or not. Collapsing only
                    // hides collapseMenuLy.
                    for (MenuItem childItem : (RealmList<MenuItem>) ((MenuItem) items.get(i)).getChildren()) {
                        // A child with a null type is never skipped.
                        if(childItem.getType() != null && childItem.getType().equals("SHOPNEY_MESSAGE") && !showMessageMenu){
                            continue;
                        }

                        LinearLayout childMenuItem = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.item_child_menu_type3, collapseMenuLy, false);
                        // Parent "12" and child "5" give the tag "125".
                        // The main screen builds selectedChildId the same way.
                        childMenuItem.setTag(childItem.getParentId() + childItem.getId());
                        BelritoTextView childMenuNameTv = childMenuItem.findViewById(R.id.child_menu_item_tv);
                        ImageView childMenuIconIv = childMenuItem.findViewById(R.id.childMenuIconIv);
                        childMenuNameTv.setText(childItem.getTitle());
                        childMenuNameTv.setFont(this.context, ShopUtils.getFontResourceId(this.context, FontType.DEFAULT.toString()));

                        collapseMenuLy.addView(childMenuItem);
                        childMenuItem.setGravity(ShopUtils.alignToGravity(childItem.getAlignment()));

                        // The click posts the child item itself, not its parent group.
                        childMenuItem.setOnClickListener(new MenuItemClickListener(this, childItem));
                        // Adding to shownChildren in the same step as addView keeps index j of
                        // collapseMenuLy's children pointing at the matching item in the loop
                        // below.
                        shownChildren.add(childItem);
                    }
                    // Expanded groups show an up arrow and visible, styled children. Collapsed
                    // groups show a down arrow, hide collapseMenuLy and leave the children
                    // unstyled.
                    if (expandedIds.contains(((MenuItem) items.get(i)).getId())) {
                        arrowIv.setVisibility(View.VISIBLE);
                        arrowIv.setImageDrawable(this.context.getResources().getDrawable(R.drawable.up_arrow));
                        collapseMenuLy.setVisibility(View.VISIBLE);

                        for (int j=0;j<collapseMenuLy.getChildCount(); j++){
                            LinearLayout childMenuItem = (LinearLayout) collapseMenuLy.getChildAt(j);
                            BelritoTextView childMenuNameTv = childMenuItem.findViewById(R.id.child_menu_item_tv);
                            ImageView childMenuIconIv = childMenuItem.findViewById(R.id.childMenuIconIv);

                            // getTag returns the string set in the loop above, so only the child
                            // whose concatenated ids equal selectedChildId gets the selected
                            // style.
                            if(selectedChildId.equals(childMenuItem.getTag())){
                                applySelectedStyle(shownChildren.get(j), childMenuNameTv, childMenuIconIv);
                            } else {
                                applyNormalStyle(shownChildren.get(j), childMenuNameTv, childMenuIconIv);
                            }
                        }
                    } else {
                        arrowIv.setVisibility(View.VISIBLE);
                        arrowIv.setImageDrawable(this.context.getResources().getDrawable(R.drawable.down_arrow));
                        collapseMenuLy.setVisibility(View.GONE);
                    }

                } else {
                    collapseMenuLy.setVisibility(View.GONE);
                    arrowIv.setVisibility(View.GONE);

                }
            }
        }else if(items.get(i) instanceof CustomMenu){

            collapseMenuLy.setVisibility(View.GONE);
            arrowIv.setVisibility(View.GONE);
            // CustomMenu rows borrow the alignment and text colour of items.get(0), which must be
            // a MenuItem or the cast throws ClassCastException. The icon is always hidden.
            gravityLayout.setGravity(ShopUtils.alignToGravity(((MenuItem) items.get(0)).getAlignment()));
            menuIconIv.setVisibility(View.GONE);

            view.setContentDescription(((CustomMenu) items.get(i)).title);
            menuNameTv.setTextColor(Color.parseColor(((MenuItem) items.get(0)).getTextColor()));
            menuNameTv.setText(((CustomMenu) items.get(i)).title);

        }
        return view;
    }
}
