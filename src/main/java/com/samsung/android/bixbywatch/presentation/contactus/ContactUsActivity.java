/*
 * Shows a list of support options and turns each tap into a launch. The menu is chosen by locale
 * when the activity is built, its supported entries become the list rows, and the click handler
 * reads the same list by position. Each tap maps its entry to an intent and an event id. It logs
 * the event under this screen's id and then starts the intent, if there is one.
 */
package com.samsung.android.bixbywatch.presentation.contactus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.samsung.android.bixbywatch.BaseAppBarDefaultActivity;
import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.presentation.contactus.menu.ContactUsMenu;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.DividerRecyclerViewItemDecorator;
import com.samsung.android.bixbywatch.util.widget.RecyclerViewItemClickListener;
import com.samsung.android.bixbywatch.util.widget.RoundedCorner.RoundedCornerRecyclerView;

public class ContactUsActivity extends BaseAppBarDefaultActivity {
	private static final String TAG = "ContactUsActivity";

	/**
	 * Screen id sent with every click log. It starts as "571" and onCreate switches it to "572"
	 * when the title is the help string.
	 */
	private String loggingScreenId = "571";

	private ContactUsMenu contactUsMenu;

	public ContactUsActivity() {
		// The menu is picked once, by locale, through ContactUsUtil.getContactUsMenu. The adapter
		// rows and the click handler both read getSupportedMenus from this one instance.
		contactUsMenu = ContactUsUtil.getContactUsMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PLog.i(TAG, "onCreate", ">> Enter");

		setContents(R.layout.activity_contact_us);

		setTitle(ContactUsUtil.getContactUsTitle(this));

		// getContactUsTitle returns the help string only for a US locale, so this test selects the
		// US screen id for logging.
		if (ContactUsUtil.getContactUsTitle(this).equals(getString(R.string.bixby_contact_us_help))) {
			loggingScreenId = "572";
		}

		setAppBarExpended(false);

		RoundedCornerRecyclerView recyclerView = findViewById(R.id.contact_us_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(getDecorator());
		// The adapter shows this exact list, so a clicked position indexes the same entries the
		// user sees.
		recyclerView.setAdapter(new ContactUsItemAdapter(this, contactUsMenu.getSupportedMenus()));

		recyclerView.addOnItemTouchListener(new RecyclerViewItemClickListener(this, recyclerView, new RecyclerViewItemClickListener.OnItemClickListener() {

			@Override
			public void onItemClicked(View view, int position) {
				// Position maps straight to the supported-menu list. This assumes the list does
				// not change between binding and clicking.
				ContactUsMenu.Menu clickedMenu = contactUsMenu.getSupportedMenus().get(position);
				PLog.d(TAG, "onItemClicked", clickedMenu.toString());

				// Both stay null unless a case sets them. EmailCustomerService sets only saId, so
				// it logs "5716" and launches nothing.
				Intent intent = null;
				String saId = null;
				switch(clickedMenu) {
					case AskQuestion:
						// getServiceUrl builds a support web URL, and the request type picks its
						// targetUrl path. The next two cases differ only in that type and the
						// event id.
						String askQuestionUrl = ContactUsUtil.getServiceUrl(getApplicationContext(), ContactUsUtil.RequestType.ContactUs);
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(askQuestionUrl));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						saId = "5713";
						break;
					case MyQuestions:
						String myQuestionUrl = ContactUsUtil.getServiceUrl(getApplicationContext(), ContactUsUtil.RequestType.MyQuestion);
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(myQuestionUrl));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						saId = "5711";
						break;
					case Faq:
						String faqUrl = ContactUsUtil.getServiceUrl(getApplicationContext(), ContactUsUtil.RequestType.Faq);
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						saId = "5712";
						break;
					case CallCustomerService:
						final String customerPhoneNumber = contactUsMenu.getCustomerServicePhoneNumber();
						// With no phone number this returns before logging, so neither an event
						// nor a dialer launch happens.
						if (customerPhoneNumber != null && !customerPhoneNumber.isEmpty()) {
							intent = new Intent(Intent.ACTION_DIAL);
							intent.setData(Uri.parse("tel:" + customerPhoneNumber));
							saId = "5714";
						} else {
							return;
						}
						break;
					case EmailCustomerService:
						saId = "5716";
						break;
					case Community:
						// When the required app version is installed, a fixed web page opens in a
						// browser. Otherwise the user is sent to the store listing from
						// getSamsungPlusMarketLink.
						if (ContactUsUtil.isSamsungPlusSupported(getApplicationContext())) {
							intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ownershubsamsung.com" +
									"/permalink/v2?activity=home" +
									"&fragment=community" +
									"&pageUrl=https%3A%2F%2Fus.community.samsung.com%2Ft5%2FBixby%2Fct-p%2FBixby"));
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
						} else {
							intent = ContactUsUtil.getSamsungPlusMarketLink();
						}
						saId = "5715";
						break;
					case ReportProblem:
						// This is an explicit action limited to one package, so it launches only
						// when the supported version is installed. Otherwise the store listing
						// opens.
						if (ContactUsUtil.isSamsungPlusSupported(getApplicationContext())) {
							intent = new Intent("com.samsung.oep.CONTACT_US");
							intent.setPackage("com.samsung.oh");
						} else {
							intent = ContactUsUtil.getSamsungPlusMarketLink();
						}
						saId = "5717";
						break;
				}

				// Entries that set no event id, and any with an empty one, skip logging.
				if (!TextUtils.isEmpty(saId)) {
					SaLogUtil.getInstance().insertSALog(loggingScreenId, saId);
				}
				if (intent != null) {
					// The launch goes through the application context rather than the activity,
					// and Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a
					// non-activity context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					SimpleUtil.startActivitySafe(getApplicationContext(), intent);
				}
			}

			// Long clicks are ignored.
			@Override
			public void onItemLongClicked(View view, int position) {

			}
		}));

		PLog.i(TAG, "onCreate", "<< Leave");
	}

	/**
	 * The divider uses the same dimension for both its start and end margins.
	 */
	private DividerRecyclerViewItemDecorator getDecorator() {
		DividerRecyclerViewItemDecorator dividerItemDecoration = new DividerRecyclerViewItemDecorator(this);
		int offsetSidesMargin = getResources().getDimensionPixelSize(R.dimen.contact_us_list_item_margin_start_end);
		dividerItemDecoration.setLayoutMargin(offsetSidesMargin, offsetSidesMargin);

		return dividerItemDecoration;
	}
}
