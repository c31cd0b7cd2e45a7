/*
 * Binds the contact menu entries to list rows. Each row shows the title string found through the
 * menu's resource id for that entry. The entry list comes from the caller, while the resource
 * lookup uses a menu instance this adapter picks by locale itself.
 */
package com.samsung.android.bixbywatch.presentation.contactus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.contactus.menu.ContactUsMenu;
import com.samsung.android.bixbywatch.util.PLog;

import java.util.List;

public class ContactUsItemAdapter extends RecyclerView.Adapter {
	private static final String TAG = "ContactUsItemAdapter";
	private ContactUsMenu contactUsMenu;
	private Context context;

	private List<ContactUsMenu.Menu> itemList;

	ContactUsItemAdapter(Context context, List<ContactUsMenu.Menu> itemList) {
		// This is a separate menu instance, picked by the same locale rule as the activity's. It
		// is used only to map entries to title resources.
		contactUsMenu = ContactUsUtil.getContactUsMenu();
		this.context = context;
		this.itemList = itemList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_contact_us_item, viewGroup, false);
		ContactUsItemViewHolder vh = new ContactUsItemViewHolder(view);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Each row is resolved from position to entry, then to a string resource id through
		// getMenuResId, then to text through the context.
		ContactUsMenu.Menu menu = itemList.get(position);
		String title = context.getString(contactUsMenu.getMenuResId(menu));

		PLog.d(TAG, "onBindViewHolder", "Title: " + title);
		TextView titleView = ((ContactUsItemViewHolder) viewHolder).getTitleView();
		titleView.setText(title);
	}

	@Override
	public int getItemCount() {
		// The row count follows the list passed in. An empty list shows no rows.
		return itemList.size();
	}
}
