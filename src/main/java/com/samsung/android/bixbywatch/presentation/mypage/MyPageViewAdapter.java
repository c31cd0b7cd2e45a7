/*
 * Builds the rows of a RecyclerView list that shows a nickname and address entries, picking a
 * layout and view holder for each row from the view type stored in its MyPageListItem.
 * getItemViewType reports the item's own type. onCreateViewHolder inflates the matching layout and
 * wires the row's click to the MyPageContract callback. onBindViewHolder casts the holder back to
 * that same class and fills its text and icon. The context captured while creating holders is
 * reused when binding, which works because RecyclerView creates a holder before it binds one.
 */
package com.samsung.android.bixbywatch.presentation.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.mypage.address.AddressViewHolder;
import com.samsung.android.bixbywatch.presentation.mypage.nickname.NicknameViewHolder;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.List;

public class MyPageViewAdapter extends RecyclerView.Adapter {

    private static final String TAG = "MyPageViewAdapter";

    /**
     * View type codes stored in each MyPageListItem; the NOT_EXIST variants reuse the general
     * layout with a fixed icon instead of the dedicated nickname or address layout.
     */
    public static final int VIEW_TYPE_NICKNAME = 0;
    public static final int VIEW_TYPE_NICKNAME_NOT_EXIST = 1;
    public static final int VIEW_TYPE_ADDRESS = 2;
    public static final int VIEW_TYPE_ADDRESS_NOT_EXIST = 3;

    /**
     * Taken from the parent in onCreateViewHolder and kept for loading strings and drawables in
     * onBindViewHolder; it stays null until the first holder is created.
     */
    private Context context;
    /**
     * Held by reference, not copied; getItemCount and both position lookups read it directly, so
     * any change to the list needs a matching RecyclerView notify call from its owner.
     */
    private List<MyPageListItem> items;
    private MyPageContract callback;

    public MyPageViewAdapter(List<MyPageListItem> items, MyPageContract callback) {
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();

        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VIEW_TYPE_NICKNAME: {
                View view = inflater.inflate(R.layout.list_my_page_nickname_item, parent, false);
                // When the account check returns false the row is disabled and gets no click
                // listener, so tapping the nickname row does nothing.
                if (MyPageUtil.isSupportSamsungAccount(context)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.launchSamsungAccountMyInfo();
                        }
                    });
                } else {
                    view.setEnabled(false);
                }

                viewHolder = new NicknameViewHolder(view);
                break;
            }
            case VIEW_TYPE_NICKNAME_NOT_EXIST: {
                View view = inflater.inflate(R.layout.list_my_page_general_item, parent, false);
                if (MyPageUtil.isSupportSamsungAccount(context)) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            callback.launchSamsungAccountMyInfo();
                        }
                    });
                } else {
                    view.setEnabled(false);
                }

                viewHolder = new GeneralViewHolder(view);
                break;
            }
            // Address rows open the place screen with no account check, unlike the nickname rows
            // above.
            case VIEW_TYPE_ADDRESS: {
                View view = inflater.inflate(R.layout.list_my_page_address_item, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.launchSamsungAccountPlace();
                    }
                });

                viewHolder = new AddressViewHolder(view);
                break;
            }
            case VIEW_TYPE_ADDRESS_NOT_EXIST: {
                View view = inflater.inflate(R.layout.list_my_page_general_item, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callback.launchSamsungAccountPlace();
                    }
                });

                viewHolder = new GeneralViewHolder(view);
                break;
            }
            // Unknown view types still get a general row, so the method never returns null. That
            // row has no click listener, and onBindViewHolder leaves it unbound because its switch
            // has no default.
            default: {
                View view = inflater.inflate(R.layout.list_my_page_general_item, parent, false);
                viewHolder = new GeneralViewHolder(view);
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder, int position) {
        MyPageListItem item = items.get(position);
        PLog.v(TAG, "onBindViewHolder", "viewType: " + item.getViewType());

        // The casts below rely on getItemViewType having returned this same value when the holder
        // was created; for example, an item of type 2 got an AddressViewHolder from the address
        // layout, so the cast to AddressViewHolder holds.
        switch (item.getViewType()) {
            case VIEW_TYPE_NICKNAME: {
                NicknameViewHolder viewHolder = (NicknameViewHolder) holder;
                viewHolder.getTitleView().setText(item.getTitle());
                viewHolder.getValueView().setText(item.getValue());
                break;
            }
            case VIEW_TYPE_NICKNAME_NOT_EXIST: {
                GeneralViewHolder viewHolder = (GeneralViewHolder) holder;
                viewHolder.getIconView().setImageDrawable(context.getDrawable(
                        R.drawable.my_page_ic_nickname));
                viewHolder.getTitleView().setText(item.getTitle());
                viewHolder.getValueView().setText(item.getValue());
                break;
            }
            case VIEW_TYPE_ADDRESS: {
                AddressViewHolder viewHolder = (AddressViewHolder) holder;

                // type must not be null, since equals is called on it. It is compared with the
                // localized home and work strings, so a home entry gets the home icon and any
                // other value gets the location icon.
                String type = item.getType();
                if (type.equals(context.getString(R.string.bixby_my_page_address_type_home))){
                    viewHolder.getIconView().setImageDrawable(context.getDrawable(
                            R.drawable.my_page_ic_home));
                } else if (type.equals(context.getString(R.string.bixby_my_page_address_type_work))){
                    viewHolder.getIconView().setImageDrawable(context.getDrawable(
                            R.drawable.my_page_ic_location_others));
                } else { // 'Others' type
                    viewHolder.getIconView().setImageDrawable(context.getDrawable(
                            R.drawable.my_page_ic_location_others));
                }

                viewHolder.getTitleView().setText(item.getTitle());
                // The type string is shown as text as well as being used above to pick the icon.
                viewHolder.getTypeView().setText(item.getType());
                viewHolder.getValueView().setText(item.getValue());
                break;
            }
            case VIEW_TYPE_ADDRESS_NOT_EXIST: {
                GeneralViewHolder viewHolder = (GeneralViewHolder) holder;
                viewHolder.getIconView().setImageDrawable(context.getDrawable(
                        R.drawable.my_page_ic_location_others));
                viewHolder.getTitleView().setText(item.getTitle());
                viewHolder.getValueView().setText(item.getValue());
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the item's stored type unchanged; this is the viewType RecyclerView later passes to
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        MyPageListItem item = items.get(position);
        return item.getViewType();
    }

    /**
     * Holder for the shared general layout used by both NOT_EXIST rows and by unknown types; it
     * looks up its three views once, so binding does no findViewById calls.
     */
    public class GeneralViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView value;

        public GeneralViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.list_my_page_general_icon);
            title = view.findViewById(R.id.list_my_page_general_title);
            value = view.findViewById(R.id.list_my_page_general_value);
        }

        public ImageView getIconView() {
            return icon;
        }

        public TextView getTitleView() {
            return title;
        }

        public TextView getValueView() {
            return value;
        }
    }
}
